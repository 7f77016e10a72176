/*
 * Provides the shared activity base: it sets up the toolbar as the action bar, shows or hides the
 * network-stream menu action, checks and requests the storage and phone-state permissions, fetches
 * the free-upgrade remote value and shows the rating dialog. Subclasses call initToolbar before
 * setActionBarTitle and override onHomeButtonPressed for the navigation icon. showAddButton and
 * hideAddButton store a flag and invalidate the menu, and onPrepareOptionsMenu applies the flag
 * when the menu is rebuilt.
 */
package com.obroria.playerxtreme.presentation.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obroria.playerxtreme.BuildConfig;
import com.obroria.playerxtreme.R;
import com.obroria.playerxtreme.presentation.fragments.AbstractFragment;

import java.util.Collections;

public class BaseActivity extends AppCompatActivity {
    /**
     * Request codes that tell the two permission requests apart in the permission-result callback.
     */
    private static final int READ_STORAGE_REQUEST = 1;
    private static final int PHONE_STATE_REQUEST = 2;

    protected AbstractFragment abstractFragment = null;
    protected Toolbar mToolBar = null;
    protected UpgradeActivity.UpgradeListener mUpgradeCallback = null;
    /**
     * Starts true, so the action is visible until hideAddButton is called.
     */
    private boolean addButtonVisible = true;
    /**
     * Per activity instance, so a new instance of the screen may ask again.
     */
    private boolean phoneStateAsked = false;

    /** The toolbar is the action bar; its menu icon calls onHomeButtonPressed. */
    protected void initToolbar() {
        // The layout must contain R.id.toolbar, which must be set as the action bar before
        // getSupportActionBar can return it.
        mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationIcon(new DrawerArrowDrawable(mToolBar.getContext()));
        mToolBar.setNavigationContentDescription(R.string.openDrawer);
        mToolBar.setNavigationOnClickListener(view -> onHomeButtonPressed());
    }

    /**
     * Does nothing here. Subclasses override it to react to the navigation icon.
     */
    public void onHomeButtonPressed() {
    }

    public void setActionBarTitle(String title) {
        // getSupportActionBar is only set once initToolbar has run.
        getSupportActionBar().setTitle(title);
    }

    /** The add button is the toolbar's network-stream action. */
    public void showAddButton() {
        addButtonVisible = true;
        // Makes the system call onPrepareOptionsMenu again, which reads addButtonVisible.
        invalidateOptionsMenu();
    }

    public void hideAddButton() {
        addButtonVisible = false;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The inflated menu must contain action_network_stream, because findItem returns null when
        // the item is missing.
        menu.findItem(R.id.action_network_stream).setVisible(addButtonVisible);
        return super.onPrepareOptionsMenu(menu);
    }

    public boolean isReadPermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestReadPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_STORAGE_REQUEST);
    }

    public boolean hasPhoneStatePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks once a screen: every permission result asks again while it is missing. */
    public void requestPhoneStatePermission() {
        // The flag is set before the request, so a second call made while the first request is
        // pending does not stack another request.
        if (phoneStateAsked)
            return;
        phoneStateAsked = true;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PHONE_STATE_REQUEST);
    }

    /** Fetches "free_upgrade" and hands it to mUpgradeCallback when the fetch completes. */
    protected void getFreeUpgradeDataFromFirebase() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The default "off" is what getString returns when the fetch fails or the key has no
        // remote value.
        remoteConfig.setDefaultsAsync(Collections.singletonMap("free_upgrade", "off"));
        // The listener runs on success and on failure alike, so mUpgradeCallback must be set
        // before the task completes.
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> mUpgradeCallback.onConfigFetch(remoteConfig.getString("free_upgrade")));
    }

    /** The friendly review prompt: asks the user to rate the app on its store page. */
    protected void manageUpgrade() {
        new AlertDialog.Builder(this)
                .setTitle("Enjoying the app?")
                .setMessage("If you like it, please take a moment to rate it.")
                .setPositiveButton("Rate", (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID))))
                .setNegativeButton("Later", null)
                .show();
    }
}
