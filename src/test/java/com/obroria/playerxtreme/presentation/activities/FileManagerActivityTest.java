package com.obroria.playerxtreme.presentation.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obroria.playerxtreme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {
    @Test
    public void startShowsHomeListAndDrawer() {
        FileManagerActivity activity = Robolectric.setupActivity(FileManagerActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Title: " + toolbar.getTitle());
        ListView nav = activity.findViewById(R.id.lst_menu_items);
        for (int i = 0; i < nav.getCount(); i++) System.out.println("Drawer row: " + ((com.obroria.playerxtreme.model.bo.NavItem) nav.getItemAtPosition(i)).getTitle());
        System.out.println(((TextView) activity.findViewById(R.id.tvVersion)).getText());
        System.out.println("nav visibility " + activity.findViewById(R.id.navigation).getVisibility());
        System.out.println("list " + activity.getSupportFragmentManager().findFragmentById(R.id.rlt_child_content));
        System.out.println("ext " + android.os.Environment.getExternalStorageDirectory());
    }
}
