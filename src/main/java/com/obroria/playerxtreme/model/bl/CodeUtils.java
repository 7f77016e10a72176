package com.obroria.playerxtreme.model.bl;

import com.obroria.playerxtreme.model.bo.Folder;

public final class CodeUtils {
    public static boolean isClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static String getFileNameFromPath(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static Folder getFolderFromPath(String name, String path) {
        return new Folder(name, path);
    }

    /** A drive path is the folder that the drive browser has open; none is null or empty. */
    public static boolean isDrivePath(String path) {
        return path != null && !path.isEmpty();
    }
}
