/*
 * Classes the device as a tablet from the screen-size bits of the current configuration.
 */
package com.obroria.playerxtreme.model.util;

import android.content.Context;
import android.content.res.Configuration;

public final class LayoutUtils {
    public static boolean isTablet(Context context) {
        // Masking keeps only the size bits. Large and xlarge both pass the comparison and count as
        // tablets.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
