/*
 * Browses folders together with both video and audio files, and lets its holder open a given
 * folder, go up one level or return to the storage root.
 */
package com.obroria.playerxtreme.presentation.fragments;

import com.obroria.playerxtreme.model.bo.Folder;

import java.io.File;

/** Folders and all media files, browsed in place. */
public class BrowseFragment extends AbstractFragment {

    public BrowseFragment() {
        super(true, true);
    }

    public static BrowseFragment newInstance() {
        return new BrowseFragment();
    }

    public void populateFolderNavigation(Folder folder) {
        // Opens the folder's path through openFolder, so it loads at once only while resumed.
        openFolder(new File(folder.getPath()));
    }

    public boolean populateParentData() {
        // Returns false at the root, where nothing changes.
        return moveUp();
    }

    public void resetRoot() {
        // Returns the list to the storage root.
        openFolder(root);
    }
}
