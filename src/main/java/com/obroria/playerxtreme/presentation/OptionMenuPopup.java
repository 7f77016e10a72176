/*
 * Shows a list of popup items as a multiple-choice dialog, each title with a checkbox that starts
 * from the item's checked flag. The items must be set with setPopupMenuItems before the dialog is
 * created, because onCreateDialog reads them only once.
 */
package com.obroria.playerxtreme.presentation;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obroria.playerxtreme.model.bo.PopupMenuItem;

import java.util.ArrayList;

/** Shows the view options as a checkable list. */
public class OptionMenuPopup extends DialogFragment {
    /**
     * Starts empty, so a dialog shown without setPopupMenuItems has no rows.
     */
    private ArrayList<PopupMenuItem> popupMenuItems = new ArrayList<>();

    public void setPopupMenuItems(ArrayList<PopupMenuItem> popupMenuItems) {
        this.popupMenuItems = popupMenuItems;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both arrays are indexed like popupMenuItems, which AlertDialog requires: checked[i]
        // belongs to titles[i].
        String[] titles = new String[popupMenuItems.size()];
        boolean[] checked = new boolean[popupMenuItems.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = popupMenuItems.get(i).getTitle();
            checked[i] = popupMenuItems.get(i).isChecked();
        }
        // With a null listener, taps toggle the boxes on screen and nothing outside the dialog is
        // told.
        return new AlertDialog.Builder(requireContext()).setMultiChoiceItems(titles, checked, null).create();
    }
}
