/*
 * Two callbacks with no arguments: one for a view choice, one for changed sort options.
 */
package com.obroria.playerxtreme.presentation.interfaces;

public interface PopupMenuItemInterface {
    void onViewSelected();

    void onSortOptionsChanged();
}
