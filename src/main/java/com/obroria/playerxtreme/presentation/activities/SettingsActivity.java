/*
 * Shows PreferenceBL's folder-first and ascending settings as two switches and writes each change
 * back as soon as it is toggled. AbstractFragment reads the same keys when it sorts, so a list
 * resumed after this screen shows the new order.
 */
package com.obroria.playerxtreme.presentation.activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.obroria.playerxtreme.model.bl.PreferenceBL;

/** The view settings that PreferenceBL keeps, as switches that change them. */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceBL preferenceBL = PreferenceBL.getInstance();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Switch folderFirst = new Switch(this);
        folderFirst.setText("Folder first");
        // The starting state is set before the listener is attached, so showing the screen writes
        // nothing back.
        folderFirst.setChecked(preferenceBL.getFolderFirst(this));
        // Saves on every toggle, and apply() makes the value visible to the next getter at once.
        folderFirst.setOnCheckedChangeListener((view, checked) -> preferenceBL.setFolderFirst(this, checked));
        Switch ascending = new Switch(this);
        ascending.setText("Ascending");
        ascending.setChecked(preferenceBL.getAscending(this));
        ascending.setOnCheckedChangeListener((view, checked) -> preferenceBL.setAscending(this, checked));
        layout.addView(folderFirst);
        layout.addView(ascending);
        setContentView(layout);
    }
}
