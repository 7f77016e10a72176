/*
 * Pairs a folder's display name with its storage path. Only the path is read back here.
 */
package com.obroria.playerxtreme.model.bo;

public class Folder {
    private final String name;
    private final String path;

    public Folder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
