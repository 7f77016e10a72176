/*
 * Describes one entry of a checkable popup list: its title and whether it starts checked, plus an
 * id and an icon resource.
 */
package com.obroria.playerxtreme.model.bo;

public class PopupMenuItem {
    private final String title;
    private final int id;
    private final int icon;
    private final boolean checked;

    public PopupMenuItem(String title, int id, int icon, boolean checked) {
        this.title = title;
        this.id = id;
        this.icon = icon;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }
}
