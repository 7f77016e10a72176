/*
 * Shows a dialog that explains the storage permission. Its Settings button opens the system
 * details screen for this app, where the user can grant the permission by hand.
 */
package com.obroria.playerxtreme.model.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

public final class Permissions {
    /** Explains why the storage permission is needed and leads to the app's system settings. */
    public static void createDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Storage permission")
                .setMessage("The app needs to read your storage to list and play your videos and music. Allow it in the app's settings.")
                .setPositiveButton("Settings", (dialog, which) -> activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton("Cancel", null)
                .show();
    }
}
