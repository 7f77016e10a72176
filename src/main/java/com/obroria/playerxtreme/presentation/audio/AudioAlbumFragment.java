/*
 * Provides an empty fragment that adds nothing to Fragment.
 */
package com.obroria.playerxtreme.presentation.audio;

import androidx.fragment.app.Fragment;

public class AudioAlbumFragment extends Fragment {
}
