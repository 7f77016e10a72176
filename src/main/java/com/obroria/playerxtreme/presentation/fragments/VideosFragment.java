/*
 * Passes two fixed flags to its base class and maps popChild to the base's moveUp, returning that
 * result unchanged.
 */
package com.obroria.playerxtreme.presentation.fragments;

/** Folders and videos, browsed in place. */
public class VideosFragment extends AbstractFragment {

    public VideosFragment() {
        super(true, false);
    }

    public static VideosFragment newInstance() {
        return new VideosFragment();
    }

    public boolean popChild() {
        return moveUp();
    }
}
