package com.obroria.playerxtreme.presentation.fragments;

import java.io.File;

/** A browse list whose opened folder is kept as the drive path. */
public class DriveFragment extends BrowseFragment {
    private static String drivePath = null;

    public static DriveFragment newInstance() {
        return new DriveFragment();
    }

    public static String getDrivePath() {
        return drivePath;
    }

    @Override
    protected void openFolder(File folder) {
        super.openFolder(folder);
        drivePath = folder.getPath();
    }
}
