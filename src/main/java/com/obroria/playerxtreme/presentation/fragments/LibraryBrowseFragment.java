/*
 * An empty Fragment subclass that adds no views, state or behavior.
 */
package com.obroria.playerxtreme.presentation.fragments;

import androidx.fragment.app.Fragment;

public class LibraryBrowseFragment extends Fragment {
}
