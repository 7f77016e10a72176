/*
 * Holds one played media row: its database id, title and path. It is Serializable so it can be
 * passed in an Intent extra, as MovieDetailActivity reads it.
 */
package com.obroria.playerxtreme.model.bo;

import java.io.Serializable;

public class MediaFile implements Serializable {
    private final long id;
    private final String title;
    private final String path;

    public MediaFile(long id, String title, String path) {
        this.id = id;
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
