/*
 * Browses folders and audio files only, using AbstractFragment's listing and sorting.
 */
package com.obroria.playerxtreme.presentation.audio;

import com.obroria.playerxtreme.presentation.fragments.AbstractFragment;

/** Folders and audio files, browsed in place. */
public class AudioBrowserFragment extends AbstractFragment {

    public AudioBrowserFragment() {
        // Videos off, audio on.
        super(false, true);
    }

    public void selectSection(int section) {
        // Scrolls the list to that position.
        setSelection(section);
    }
}
