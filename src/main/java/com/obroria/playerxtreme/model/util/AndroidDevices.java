/*
 * Maps the running SDK level to its constant name in Build.VERSION_CODES using reflection. It
 * falls back to "API n" when no constant matches.
 */
package com.obroria.playerxtreme.model.util;

import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class AndroidDevices {
    /** The name of the running SDK level in Build.VERSION_CODES, e.g. "VANILLA_ICE_CREAM". */
    public static String getOsVersionName() {
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            try {
                // Skips CUR_DEVELOPMENT, the placeholder for unreleased builds. If two names share
                // a value, the one getFields lists first wins.
                if (Modifier.isStatic(field.getModifiers()) && !field.getName().equals("CUR_DEVELOPMENT") && field.getInt(null) == Build.VERSION.SDK_INT)
                    return field.getName();
            } catch (IllegalAccessException ignored) {
            }
        }
        return "API " + Build.VERSION.SDK_INT;
    }
}
