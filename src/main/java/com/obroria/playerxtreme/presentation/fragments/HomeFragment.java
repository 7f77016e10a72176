package com.obroria.playerxtreme.presentation.fragments;

import android.os.Bundle;
import android.widget.ListView;

import com.obroria.playerxtreme.presentation.activities.FileManagerActivity;

import java.io.File;

/** The storage root's folders and videos; a tapped folder opens in the browse list. */
public class HomeFragment extends AbstractFragment {

    public HomeFragment() {
        super(true, false);
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileManagerActivity activity = (FileManagerActivity) requireActivity();
        if (!activity.isReadPermissionGranted())
            activity.requestReadPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        FileManagerActivity activity = (FileManagerActivity) requireActivity();
        activity.showLibraryMenu(true);
        activity.showAddButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        FileManagerActivity activity = (FileManagerActivity) requireActivity();
        activity.showLibraryMenu(false);
        activity.invalidateOptionsMenu();
    }

    @Override
    protected void openFolder(File folder) {
        ((FileManagerActivity) requireActivity()).onFolderOpen(folder.getPath());
    }

    /** Multiple-choice mode: several rows can be checked. */
    public void setSelectionFlag(boolean selectionFlag) {
        getListView().setChoiceMode(selectionFlag ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        showEntries();
    }

    /** Leaves selection mode and returns true; false when it was not on. */
    public boolean backButtonPressed() {
        if (getListView().getChoiceMode() != ListView.CHOICE_MODE_MULTIPLE)
            return false;
        setSelectionFlag(false);
        return true;
    }

    /** Creates an empty "New folder" (numbered when the name is taken) in the list's folder. */
    public void newItemInserted() {
        File folder = new File(currentFolder, "New folder");
        for (int number = 2; folder.exists(); number++)
            folder = new File(currentFolder, "New folder " + number);
        folder.mkdir();
        loadFolder();
    }
}
