/*
 * An empty Fragment subclass with no views, state or behavior of its own.
 */
package com.obroria.playerxtreme.presentation.fragments.network;

import androidx.fragment.app.Fragment;

public class StreamUrlFragment extends Fragment {
}
