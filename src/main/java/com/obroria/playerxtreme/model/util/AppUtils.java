/*
 * Reports whether a package is installed on the device. It relies on the application context, so
 * the Application must already be created.
 */
package com.obroria.playerxtreme.model.util;

import android.content.pm.PackageManager;

import com.obroria.playerxtreme.PlayerExtremeApp;

public final class AppUtils {
    public static boolean isAppInstalled(String packageName) {
        try {
            // Throws NameNotFoundException for an unknown package, which becomes false. Flags 0
            // asks for no extra package details.
            PlayerExtremeApp.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
