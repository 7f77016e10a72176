package com.obroria.playerxtreme.model.bo;

public class NavItem {
    private final int icon;
    private final String title;
    private final boolean selected;

    /** An icon of 0 makes the row a section header. */
    public NavItem(int icon, String title, boolean selected) {
        this.icon = icon;
        this.title = title;
        this.selected = selected;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
