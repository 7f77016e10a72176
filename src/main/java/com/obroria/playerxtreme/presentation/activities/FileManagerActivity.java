/*
 * Hosts the main screen: a navigation drawer, a toolbar with search and a view/sort popup, and one
 * content area (rlt_child_content) into which tab fragments are swapped. Tab switches, drawer
 * actions and folder opening first set the inherited abstractFragment and then replace the content
 * with it, often from a delayed Runnable kept in pendingTransition so the change lands after the
 * drawer closes. Search text, search close and sort changes go to whatever abstractFragment holds
 * at that moment. Fragment tags and back-stack names are the tab index as a string, and
 * onBackPressed relies on that to find the top fragment. Sort and order choices live in
 * PreferenceBL; they are read when menus are built and written on each menu click.
 */
package com.obroria.playerxtreme.presentation.activities;

import android.Manifest;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.obroria.playerxtreme.BuildConfig;
import com.obroria.playerxtreme.Constants;
import com.obroria.playerxtreme.PlayerExtremeApp;
import com.obroria.playerxtreme.R;
import com.obroria.playerxtreme.data.DBHandler;
import com.obroria.playerxtreme.model.bl.CodeUtils;
import com.obroria.playerxtreme.model.bl.PreferenceBL;
import com.obroria.playerxtreme.model.bo.Folder;
import com.obroria.playerxtreme.model.bo.MediaFile;
import com.obroria.playerxtreme.model.bo.NavItem;
import com.obroria.playerxtreme.model.bo.PopupMenuItem;
import com.obroria.playerxtreme.model.util.AndroidDevices;
import com.obroria.playerxtreme.model.util.AppUtils;
import com.obroria.playerxtreme.model.util.LayoutUtils;
import com.obroria.playerxtreme.model.util.Permissions;
import com.obroria.playerxtreme.model.util.PreferenceUtils;
import com.obroria.playerxtreme.presentation.OptionMenuPopup;
import com.obroria.playerxtreme.presentation.adapters.NavigationListAdapter;
import com.obroria.playerxtreme.presentation.audio.AudioAlbumFragment;
import com.obroria.playerxtreme.presentation.audio.AudioAlbumsSongsFragment;
import com.obroria.playerxtreme.presentation.audio.AudioBrowserFragment;
import com.obroria.playerxtreme.presentation.fragments.BrowseFragment;
import com.obroria.playerxtreme.presentation.fragments.DriveFragment;
import com.obroria.playerxtreme.presentation.fragments.HomeFragment;
import com.obroria.playerxtreme.presentation.fragments.LibraryBrowseFragment;
import com.obroria.playerxtreme.presentation.fragments.NetworkStreamDialog;
import com.obroria.playerxtreme.presentation.fragments.VideosFragment;
import com.obroria.playerxtreme.presentation.fragments.network.StreamUrlFragment;
import com.obroria.playerxtreme.presentation.fragments.network.USBTransferFragment;
import com.obroria.playerxtreme.presentation.interfaces.ActionBarReset;
import com.obroria.playerxtreme.presentation.interfaces.PopupMenuItemInterface;
import com.obroria.playerxtreme.presentation.vlc.VideoPlayerActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.Media;

/**
 * Activity that also acts as the drawer list's click listener, the view/sort popup's item
 * callback, the click handler for the floating button and drawer links, and the upgrade callback.
 * Most of its screen state is held in the fields below and in the inherited abstractFragment.
 */
public class FileManagerActivity extends BaseActivity implements ActionBarReset, AdapterView.OnItemClickListener, PopupMenuItemInterface, View.OnClickListener, UpgradeActivity.UpgradeListener {
    private OptionMenuPopup optionMenuPopup = null;
    /**
     * Static reference to the most recently created instance, assigned in onCreate. It is null
     * until the first onCreate and is replaced by each new instance.
     */
    private static FileManagerActivity instance;


    /**
     * Returns the static instance as last set by onCreate. Callers get null if no instance has
     * been created yet.
     */
    public static FileManagerActivity getInstance() {
        return instance;
    }

    private Menu optionsMenu = null;
    private View anchorView = null;
    private NavigationView llNavigationContainer = null;
    private ImageView ivToolbarMenu = null, ivOverFlowMenu = null;
    public SearchView mSearchView = null;

    /**
     * Tab indices. They double as adapter selection positions and, turned into strings, as
     * fragment tags and back-stack entry names.
     */
    private static final int HOME_TAB = 0;
    private static final int VIDEOS_TAB = 1;
    private static final int AUDIO_TAB = 2;
    private static final int BROWSE_TAB = 3;
    private static final int HELP_TAB = 4;
    private static final int DRIVE_TAB = 5;


    private ViewGroup master = null, child = null;


    /**
     * Cached tab fragments, created on first use and reused on later selections so each tab keeps
     * its state.
     */
    private HomeFragment homeFragment = null;
    private VideosFragment videosFragment = null;

    private AudioBrowserFragment audioFragment = null;
    private DriveFragment driveFragment = null;
    private BrowseFragment browseFragment = null;
    private DrawerLayout mDrawerLayout = null;
    private ActionBarDrawerToggle mDrawerToggle = null;
    private MenuItem searchMenuItem = null;
    private PopupMenu popup_view_menu = null;
    /**
     * When set, onResume reloads the home content, unless a recursive scan is running.
     */
    private boolean pendingPermission = false;
    /**
     * Whether the appcompat MenuBuilder class is on the classpath. It picks the layout and decides
     * whether the view popup is built.
     */
    private boolean menuBuilderFound = false;
    /**
     * Deferred fragment or page change. Each runnable clears this field when it finishes, and the
     * drawer-close listener reposts it if it is still set when the drawer closes.
     */
    private Runnable pendingTransition = null;
    private ListView lvNavItems = null;
    private NavigationListAdapter navigationListAdapter = null;
    private ArrayList<Media> mediaServerList = new ArrayList<>();
    private ArrayList<NavItem> navItems = new ArrayList<NavItem>();
    private boolean menuVisible = false;
    private boolean librayMenuVisible = false;
    private LinearLayout llTwitter = null, llFacebook = null;
    private boolean isHideAllMenu = false;
    private boolean showLibraryMenu = false;
    private FloatingActionButton floatingButton = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The one-time reset below runs before any view is set up, so the home fragment never
        // loads from the old database.
        super.onCreate(savedInstanceState);

        // One-time reset keyed on a stored init version: any value below the version code is raised
        // to it and then the database is dropped. Because the marker is written first, a drop that
        // throws is not retried on a later launch.
        if (PreferenceBL.getInstance().getInitVersion(this) < BuildConfig.VERSION_CODE) {
            PreferenceBL.getInstance().setInitVersion(this, BuildConfig.VERSION_CODE);
            dropDataBase();
        }

        if (LayoutUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        getFreeUpgradeDataFromFirebase();

        // The layout and the popup menu both depend on this check, so the popup exists only when
        // the class is found.
        menuBuilderFound = CodeUtils.isClass("androidx.appcompat.view.menu.MenuBuilder");
        if (menuBuilderFound)
            setContentView(R.layout.layout_base_activity);
        else
            setContentView(R.layout.layout_base_activity_no_menu);

        PlayerExtremeApp.setCurrentActivity(this);
        // Published before the views are wired, so other classes calling getInstance see this
        // activity from here on.
        instance = this;
        floatingButton = findViewById(R.id.fb);
        floatingButton.setOnClickListener(this);
        anchorView = findViewById(R.id.anchor_view);
        child = findViewById(R.id.child);
        ivToolbarMenu = findViewById(R.id.iv_menu_ic);
        ivOverFlowMenu = findViewById(R.id.iv_overflow_menu);
        if (ivToolbarMenu != null)
            ivToolbarMenu.setOnClickListener(this);
        if (ivOverFlowMenu != null)
            ivOverFlowMenu.setOnClickListener(this);
        this.mUpgradeCallback = this;
        llNavigationContainer = findViewById(R.id.navigation);
        // The list is filled before the adapter is built from it, so no change notification is
        // needed.
        initializeNavigationMenuItems();
        lvNavItems = findViewById(R.id.lst_menu_items);
        navigationListAdapter = new NavigationListAdapter(this, R.layout.layout_nav_menu_item, navItems);
        lvNavItems.setAdapter(navigationListAdapter);
        lvNavItems.setOnItemClickListener(this);
        initToolbar();

        mDrawerLayout = findViewById(R.id.drawer);
        // Drawer toggle that ties the drawer to the toolbar home button and runs any deferred
        // transition once the drawer has closed.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.openDrawer, R.string.closeDrawer) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // A 5 ms post lets the close finish before the fragment change or external page
                // opens. The runnable nulls the field, so once it has run it is not posted again
                // on a later close.
                if (pendingTransition != null)
                    new Handler().postDelayed(pendingTransition, 5);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };


        mDrawerLayout.setDrawerListener(mDrawerToggle);
        TextView tvVersionNumber = findViewById(R.id.tvVersion);
        String versionString = getString(R.string.lbl_version) + " " + BuildConfig.VERSION_NAME;
        tvVersionNumber.setText(versionString);
        setActionBarTitle("");
        // Shows the home fragment straight away, so the content area is never empty after
        // creation.
        loadData();

        if (menuBuilderFound)
            initializePopupMenu(R.menu.view_popup_menu);

        findViewById(R.id.ll_twitter).setOnClickListener(this);
        findViewById(R.id.ll_facebook).setOnClickListener(this);
        findViewById(R.id.ll_instagram_page).setOnClickListener(this);
        findViewById(R.id.iv_powered_by).setOnClickListener(this);
        setTitle("");

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so dialog callbacks are only active while this
        // activity is in the foreground.
        PlayerExtremeApp.unRegisterDialogCallBacks();
    }

    @Override
    protected void onResume() {

        super.onResume();

        PlayerExtremeApp.registerDialogCallbacks();
        // Re-marks this activity as current, since another activity may have replaced it while
        // this one was paused.
        PlayerExtremeApp.setCurrentActivity(this);
        if (this.pendingPermission && !Constants.isRecursiveScan)
            loadData();
    }

    private void dropDataBase() {
        DBHandler.getInstance().dropDatabase();
    }


    /**
     * Shows the cached home fragment with tag and back-stack name "0", titles the bar, and clears
     * pendingPermission so onResume does not reload again.
     */
    private void loadData() {
        if (homeFragment == null)
            homeFragment = HomeFragment.newInstance();
        abstractFragment = homeFragment;
        showFragment(abstractFragment, "" + HOME_TAB);
        setActionBarTitle("Videos");
        pendingPermission = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Storage granted: the home content is reloaded after a short delay. Refused, and the
        // system will no longer show a rationale: a dialog from Permissions is shown instead.
        if (isReadPermissionGranted()) {
            pendingPermission = false;
            fetchData();
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Permissions.createDialog(this);
        }
        // Independent of the storage result: on API 33 and above, a missing phone-state permission
        // is requested again after every permission result.
        if (!hasPhoneStatePermission() && Build.VERSION.SDK_INT >= 33) {
            requestPhoneStatePermission();
        }
    }

    private void fetchData() {
        // Deferring by 100 ms runs the fragment transaction after the permission callback has
        // returned, not from inside it.
        new Handler().postDelayed(() -> FileManagerActivity.this.loadData(), 100);

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the inflated menu and wires the search view before the super call, so
        // onPrepareOptionsMenu finds every item it toggles.
        getMenuInflater().inflate(R.menu.appbar, menu);
        this.optionsMenu = menu;
        manageSearchActionView(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Stores the flag only; the shown code does not read menuVisible.
     */
    public void enableMenu(boolean flag) {
        menuVisible = flag;
    }

    public void enableLibraryMenu(boolean flag) {
        librayMenuVisible = flag;
    }

    /**
     * Read by onPrepareOptionsMenu. Callers must invalidate the options menu for the change to
     * appear.
     */
    public void setHideAllMenu(boolean hideAllMenu) {
        this.isHideAllMenu = hideAllMenu;
    }

    /**
     * Decides in onPrepareOptionsMenu whether select and new-folder are shown. It has no effect
     * while isHideAllMenu is set.
     */
    public void showLibraryMenu(boolean showMenu) {
        this.showLibraryMenu = showMenu;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.v("MenuIssues", "Menu Invalidate");

        // Hide-all takes precedence: search, help, view, select and new-folder are all hidden.
        // Otherwise the first three are shown and select and new-folder follow showLibraryMenu.
        // The settings item is never touched here.
        if (isHideAllMenu) {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_help).setVisible(false);
            menu.findItem(R.id.action_view).setVisible(false);
            menu.findItem(R.id.action_select).setVisible(false);
            menu.findItem(R.id.action_new_folder).setVisible(false);
            return super.onPrepareOptionsMenu(menu);
        } else {
            menu.findItem(R.id.action_view).setVisible(true);
            menu.findItem(R.id.action_search).setVisible(true);
            menu.findItem(R.id.action_help).setVisible(true);
            if (showLibraryMenu) {
                menu.findItem(R.id.action_select).setVisible(true);
                menu.findItem(R.id.action_new_folder).setVisible(true);
            } else {
                menu.findItem(R.id.action_select).setVisible(false);
                menu.findItem(R.id.action_new_folder).setVisible(false);
            }

            return super.onPrepareOptionsMenu(menu);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_help:
                chatWithTeam();
                return true;
            case R.id.action_setting:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                return true;
            case R.id.action_view:
                // The popup is created only when menuBuilderFound is true.
                popup_view_menu.show();
                return true;
            case android.R.id.home:    // toggle pane
                togglePane();
                return true;
            case R.id.action_select:
                // Selection mode applies only on the home fragment, and is ignored while its
                // current child is the library browser.
                if (abstractFragment != null && (abstractFragment instanceof HomeFragment)) {
                    if (abstractFragment.getCurrentFragment() instanceof LibraryBrowseFragment) {
                        return true;
                    }
                    HomeFragment homeFragment = (HomeFragment) abstractFragment;
                    homeFragment.setSelectionFlag(true);
                }
                return true;
            case R.id.action_new_folder:
                // An expanded search is collapsed first, which also sends onSearchClose to the
                // fragment before the new item is inserted.
                if (mSearchView != null && !mSearchView.isIconified()) {
                    mToolBar.collapseActionView();
                }
                if (abstractFragment != null && (abstractFragment instanceof HomeFragment)) {
                    HomeFragment homeFragment = (HomeFragment) abstractFragment;
                    homeFragment.newItemInserted();
                }
                return true;
            case R.id.action_network_stream:
                NetworkStreamDialog.getInstance().show(getSupportFragmentManager(), "NetworkStreamFragment");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Binds the toolbar search view to this activity's searchable configuration and routes query
     * text to abstractFragment. Both submit and each keystroke go to onSearchSubmit, so results
     * filter live as the user types.
     */
    private void manageSearchActionView(Menu menu) {
        final Context context = PlayerExtremeApp.getAppContext();
        // Retrieve the SearchView and plug it into SearchManager
        final SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        // Uses this activity's component name, so a system search request built from this view
        // targets this activity.
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        mSearchView.setQueryHint(getString(R.string.search_hint));
        EditText searchEditText = mSearchView.findViewById(R.id.search_src_text);
        searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.white));
        searchEditText.setTextColor(ContextCompat.getColor(this, R.color.white));
        // Without a maximum width the expanded search view would not fill the toolbar.
        mSearchView.setMaxWidth(Integer.MAX_VALUE);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (FileManagerActivity.this.abstractFragment != null) {
                    FileManagerActivity.this.abstractFragment.onSearchSubmit(s);
                }
                // Returning false lets SearchView carry out its default submit action as well as
                // the fragment's own filtering.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (FileManagerActivity.this.abstractFragment != null) {
                    FileManagerActivity.this.abstractFragment.onSearchSubmit(newText);
                }
                return false;
            }
        });
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {

                // Returning true allows the expansion to go ahead.
                return true;

            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                if (FileManagerActivity.this.abstractFragment != null) {
                    // Closing search lets the fragment drop its filter. Returning true allows the
                    // collapse.
                    FileManagerActivity.this.abstractFragment.onSearchClose();
                }
                return true;
            }
        });
    }

    /**
     * Switches the content to a tab. VIDEOS_TAB, AUDIO_TAB and BROWSE_TAB each set
     * abstractFragment, creating the fragment on first use. Any other position keeps the current
     * abstractFragment but still re-adds it under the new tag. The replace itself is deferred by
     * 50 ms.
     */
    public void changeFragmentForPhoneSelection(int position) {
        isHideAllMenu = false;
        switch (position) {
            case VIDEOS_TAB: {
                if (videosFragment == null)
                    videosFragment = VideosFragment.newInstance();
                abstractFragment = videosFragment;
            }

            break;
            case AUDIO_TAB: {
                if (audioFragment == null)
                    audioFragment = new AudioBrowserFragment();
                else if (abstractFragment instanceof AudioBrowserFragment) {
                    emptyMusicTab();
                }
                abstractFragment = audioFragment;
                enableMenu(false);
                hideFloatingButton();
                hideAddButton();
            }
            break;

            case BROWSE_TAB: {
                if (browseFragment == null)
                    browseFragment = BrowseFragment.newInstance();
                else {
                    // Picking browse again while it is showing resets it to its root instead of
                    // keeping the current folder.
                    if (abstractFragment instanceof BrowseFragment)
                        ((BrowseFragment) abstractFragment).resetRoot();
                }
                abstractFragment = browseFragment;
                enableMenu(false);
                hideAddButton();
            }

            break;
        }
        navigationListAdapter.setSelectedPosition(position);
        this.invalidateOptionsMenu();
        // The runnable reads abstractFragment when it runs, not when it is scheduled, so a later
        // switch inside the 50 ms wins. Tag and back-stack name are the same string, e.g. "3" for
        // browse, as onBackPressed expects.
        pendingTransition = () -> {
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.anim_fade_in_slide, R.anim.stay, R.anim.stay, R.anim.anim_fade_out_slide);
                transaction.replace(R.id.rlt_child_content, abstractFragment, "" + position);
                transaction.addToBackStack("" + position);
                transaction.commit();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
            pendingTransition = null;
        };
        new Handler().postDelayed(pendingTransition, 50);
    }

    /**
     * Handles a drawer row, where id is the row position. Row 0 is the header and does nothing.
     * Rows 1 to 3 schedule their action and toggle the drawer. Other positions only select the row
     * and toggle the drawer, returning false.
     */
    public boolean onNavigationItemSelected(int id, View view) {
        isHideAllMenu = false;
        switch (id) {
            // section header
            case 0:
                return true;
            case 1: {
                openNavItemWithDelay(1);
                togglePane();
            }
            return true;

            case 2: {
                openNavItemWithDelay(2);
                togglePane();
            }
            return true;
            case 3: {
                openNavItemWithDelay(3);
                togglePane();
            }
            return true;

            default:
                navigationListAdapter.setSelectedPosition(id);
                this.invalidateOptionsMenu();
                togglePane();
                return false;
        }
    }

    /**
     * Runs a drawer action 100 ms later, once the drawer is closing: position 1 opens the social
     * page and position 2 opens the contact flow. Other positions only clear the field.
     */
    public void openNavItemWithDelay(int position) {
        pendingTransition = () -> {
            if (position == 1) {
                openTwitterPage();
            } else if (position == 2) {
                chatWithTeam();
            }
            pendingTransition = null;
        };
        new Handler().postDelayed(pendingTransition, 100);
    }

    /**
     * Opens a way to contact the team. If a given package is not installed, it builds a feedback
     * e-mail with device details. Otherwise it opens a messaging link. Any other failure is only
     * logged.
     */
    public void chatWithTeam() {
        try {
            if (!AppUtils.isAppInstalled("com.facebook.katana")) {
                String message = "\n\nYour device information is included to help the developer track your feedback\n\n";
                // Device details go into the message body, e.g. manufacturer, model, brand, OS
                // name and release, one per line after the note.
                String info = String.format("Device : %s\nModel : %s\nBrand : %s\nAndroid OS : %s (%s)", Build.MANUFACTURER, Build.MODEL,
                        Build.BRAND, AndroidDevices.getOsVersionName(), Build.VERSION.RELEASE);
                message = message + info;

                Intent intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle e-mail.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@samplemediaapp.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "SampleMediaApp Feedback");
                intent.putExtra(Intent.EXTRA_TEXT, message);

                try {
                    startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://m.me/100000000000000"));
                startActivity(intent);
            }

        } catch (Exception e) {
            Log.v("error", e.getMessage() + "");
        }
    }

    /**
     * Selects and shows the videos tab through the same deferred path as a drawer tab switch, but
     * calls showFragment directly, with no custom animation.
     */
    public void showVideosFragment() {
        if (videosFragment == null)
            videosFragment = VideosFragment.newInstance();
        abstractFragment = videosFragment;

        this.navigationListAdapter.setSelectedPosition(VIDEOS_TAB);
        this.invalidateOptionsMenu();
        pendingTransition = () -> {
            showFragment(abstractFragment, "" + VIDEOS_TAB);
            pendingTransition = null;
        };
        new Handler().postDelayed(pendingTransition, 50);
    }

    /**
     * Removes every fragment tagged as one of the four audio sub-screens, each in its own commit,
     * and then resets the audio browser to section 0. It is only called while abstractFragment is
     * already the AudioBrowserFragment, so the cast holds.
     */
    private void emptyMusicTab() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragList = fragmentManager.getFragments();
        for (Fragment fragment : fragList) {
            if (fragment != null && fragment.getTag() != null) {
                if (fragment.getTag().equals("ArtistAlbumFragment") ||
                        fragment.getTag().equals("AlbumFragment") ||
                        fragment.getTag().equals("GenreListFragment") ||
                        fragment.getTag().equals("AlbumSecondaryFragment")) {
                    fragmentManager.beginTransaction().remove(fragment).commit();
                }
            }

        }
        ((AudioBrowserFragment) abstractFragment).selectSection(0);
    }

    @Override
    public void onHomeButtonPressed() {
        togglePane();
    }

    /**
     * Opens the navigation drawer if it is closed and closes it if it is open. The drawer's close
     * listener then picks up any pendingTransition.
     */
    public void togglePane() {
        if (mDrawerLayout.isDrawerOpen(llNavigationContainer)) {
            mDrawerLayout.closeDrawer(llNavigationContainer);

        } else {
            mDrawerLayout.openDrawer(llNavigationContainer);

        }
    }

    /**
     * Replaces the content area and pushes a back-stack entry whose name equals the tag. Every
     * call adds an entry, even when the same fragment is shown again. A null fragment is ignored.
     */
    public void showFragment(Fragment fragment, String fragmentTag) {
        if (fragment == null)
            return;
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.replace(R.id.rlt_child_content, fragment, fragmentTag);
            transaction.addToBackStack(fragmentTag);
            transaction.commit();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Shows the dialog on the application's current activity, which may differ from this one.
     */
    public void showDialog(DialogFragment dialog, String dialogTag) {
        try {
            dialog.show(PlayerExtremeApp.getCurrentActivity().getSupportFragmentManager(), dialogTag);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void resetActionBar() {
        // Collapsing an expanded search also fires the collapse listener, so the fragment's search
        // is closed too.
        if (searchMenuItem != null && searchMenuItem.isActionViewExpanded())
            searchMenuItem.collapseActionView();


    }

    /**
     * Builds the view popup anchored to anchorView and checks its items from stored preferences.
     * An unknown stored sort type leaves the check states inflated from the menu resource.
     */
    private void initializePopupMenu(int menuId) {

        popup_view_menu = new PopupMenu(this, anchorView);
        MenuInflater inflater = popup_view_menu.getMenuInflater();
        inflater.inflate(menuId, popup_view_menu.getMenu());

        PreferenceBL preferenceBL = PreferenceBL.getInstance();
        Menu menu = popup_view_menu.getMenu();
        menu.findItem(R.id.action_sort_folder_first).setChecked(preferenceBL.getFolderFirst(this));
        menu.findItem(R.id.action_sort_folder_ascending).setChecked(preferenceBL.getAscending(this));
        menu.findItem(R.id.action_sort_folder_descending).setChecked(!preferenceBL.getAscending(this));
        switch (preferenceBL.getSortType(this)) {
            case "access": {
                menu.findItem(R.id.action_sort_name).setChecked(false);
                menu.findItem(R.id.action_sort_size).setChecked(false);
                menu.findItem(R.id.action_sort_date).setChecked(false);
                menu.findItem(R.id.action_sort_access).setChecked(true);

            }
            break;
            case "name": {
                menu.findItem(R.id.action_sort_name).setChecked(true);
                menu.findItem(R.id.action_sort_date).setChecked(false);
                menu.findItem(R.id.action_sort_size).setChecked(false);
                menu.findItem(R.id.action_sort_access).setChecked(false);

            }
            break;
            case "date": {
                menu.findItem(R.id.action_sort_date).setChecked(true);
                menu.findItem(R.id.action_sort_name).setChecked(false);
                menu.findItem(R.id.action_sort_size).setChecked(false);
                menu.findItem(R.id.action_sort_access).setChecked(false);


            }
            break;
            case "size": {
                menu.findItem(R.id.action_sort_size).setChecked(true);
                menu.findItem(R.id.action_sort_date).setChecked(false);
                menu.findItem(R.id.action_sort_name).setChecked(false);

            }
            break;


        }

        // Each click writes the choice to PreferenceBL, updates the check marks by hand, and asks
        // abstractFragment to re-sort. Returning false leaves other handling to the menu.
        popup_view_menu.setOnMenuItemClickListener(item -> {
            // Radio-like items are checked directly. Folder-first is a toggle and is handled in
            // its own case.
            if (item.getItemId() != R.id.action_sort_folder_first)
                item.setChecked(true);
            switch (item.getItemId()) {

                case R.id.action_sort_access:
                    PreferenceBL.getInstance().setSortType(FileManagerActivity.this, "access");
                    popup_view_menu.getMenu().findItem(R.id.action_sort_name).setChecked(false);
                    popup_view_menu.getMenu().findItem(R.id.action_sort_size).setChecked(false);
                    popup_view_menu.getMenu().findItem(R.id.action_sort_date).setChecked(false);
                    break;
                case R.id.action_sort_name:
                    PreferenceBL.getInstance().setSortType(FileManagerActivity.this, "name");
                    popup_view_menu.getMenu().findItem(R.id.action_sort_date).setChecked(false);
                    popup_view_menu.getMenu().findItem(R.id.action_sort_size).setChecked(false);
                    popup_view_menu.getMenu().findItem(R.id.action_sort_access).setChecked(false);
                    break;

                case R.id.action_sort_size:
                    PreferenceBL.getInstance().setSortType(FileManagerActivity.this, "size");
                    popup_view_menu.getMenu().findItem(R.id.action_sort_date).setChecked(false);
                    popup_view_menu.getMenu().findItem(R.id.action_sort_name).setChecked(false);
                    popup_view_menu.getMenu().findItem(R.id.action_sort_access).setChecked(false);
                    break;
                case R.id.action_sort_date:
                    PreferenceBL.getInstance().setSortType(FileManagerActivity.this, "date");
                    popup_view_menu.getMenu().findItem(R.id.action_sort_name).setChecked(false);
                    popup_view_menu.getMenu().findItem(R.id.action_sort_size).setChecked(false);
                    popup_view_menu.getMenu().findItem(R.id.action_sort_access).setChecked(false);
                    break;

                case R.id.action_sort_folder_first:
                    // The item's old state is inverted, e.g. checked goes to false, and both the
                    // stored flag and the check mark are set to the new value.
                    PreferenceBL.getInstance().setFolderFirst(FileManagerActivity.this, !item.isChecked());
                    popup_view_menu.getMenu().findItem(R.id.action_sort_folder_first).setChecked(!item.isChecked());
                    break;

                case R.id.action_sort_folder_ascending: {
                    // Ascending and descending are kept mutually exclusive by clearing the other
                    // one.
                    PreferenceBL.getInstance().setAscending(FileManagerActivity.this, true);
                    popup_view_menu.getMenu().findItem(R.id.action_sort_folder_descending).setChecked(false);
                }
                break;
                case R.id.action_sort_folder_descending: {
                    PreferenceBL.getInstance().setAscending(FileManagerActivity.this, false);
                    popup_view_menu.getMenu().findItem(R.id.action_sort_folder_ascending).setChecked(false);
                }
                break;

            }
            // Runs after every branch, including folder-first, so the visible list always reflects
            // the new preferences.
            FileManagerActivity.this.onSortOptionsChanged();
            return false;
        });


    }

    /**
     * Opens a folder path as a fresh fragment. The drive or browse choice depends on
     * DriveFragment's current drive path, not on folderPath. The fragment goes into locals, so the
     * cached tab fields are not replaced.
     */
    public void onFolderOpen(String folderPath) {
        String folderName = CodeUtils.getFileNameFromPath(folderPath);
        Folder folder = CodeUtils.getFolderFromPath(folderName, folderPath);
        String fragmentTag;
        int position;
        if (CodeUtils.isDrivePath(DriveFragment.getDrivePath())) {
            DriveFragment driveFragment = DriveFragment.newInstance();
            driveFragment.populateFolderNavigation(folder);
            abstractFragment = driveFragment;
            position = DRIVE_TAB;
            fragmentTag = "" + position;
        } else {

            BrowseFragment browseFragment = BrowseFragment.newInstance();
            browseFragment.populateFolderNavigation(folder);
            abstractFragment = browseFragment;
            position = BROWSE_TAB;
            fragmentTag = "" + position;
        }
        // Shown under the tab tag, e.g. "3" for browse, and that tab is highlighted in the drawer
        // list.
        showFragment(abstractFragment, fragmentTag);
        navigationListAdapter.setSelectedPosition(position);
        navigationListAdapter.notifyDataSetChanged();
    }


    /**
     * Rows are added in the order that onNavigationItemSelected expects: a header at 0, then two
     * action rows at 1 and 2.
     */
    private void initializeNavigationMenuItems() {
        navItems.add(new NavItem(0, "GET IN TOUCH", false));

        navItems.add(new NavItem(R.drawable.ic_nav_twitter, "Follow @samplemediaapp", false));
        navItems.add(new NavItem(R.drawable.ic_chat, "Chat with team", false));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        navigationListAdapter.notifyDataSetChanged();
        onNavigationItemSelected(position, view);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to views inflated in this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fb:
                // The floating button opens details for the last played file. The stored id is
                // looked up in the database, and nothing happens if no record is found.
                long id = PreferenceBL.getInstance().getLastPlayedFile(FileManagerActivity.this);
                MediaFile mediaFile = DBHandler.getInstance().findMediaById(id);
                if (mediaFile != null) {
                    Bundle bundle = new Bundle();
                    // The media record goes in as a Serializable extra under "mediaFile", followed
                    // by a zoom transition.
                    bundle.putSerializable("mediaFile", mediaFile);
                    Intent intent = new Intent(FileManagerActivity.this, MovieDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.stay_zoom_in, R.anim.stay_zoom_out);
                }
                break;
            case R.id.iv_menu_ic:
                togglePane();
                break;
            case R.id.iv_overflow_menu:
                break;

            case R.id.ll_twitter:
                openTwitterPage();
                break;
            case R.id.ll_instagram_page:
                openInstagramPage();
                break;
            case R.id.ll_facebook:
                openFaceBookPage();
                break;
            case R.id.iv_powered_by:
                Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("http://samplemediaapp.example/"));
                startActivity(launch);
                break;
        }
    }

    /**
     * The app-scheme URI is tried first. If no app handles it, startActivity throws and the web
     * URL is opened instead. That fallback start is not guarded.
     */
    private void openFaceBookPage() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
            startActivity(intent);
        } catch (Exception e) {
            Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/SampleMediaApp"));
            startActivity(launch);
        }
    }

    /**
     * Same try-then-fallback pattern: a second web URL is opened if the first cannot be handled.
     */
    private void openInstagramPage() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/samplemediaapp"));
            startActivity(intent);
        } catch (Exception e) {
            Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/samplemediaapp"));
            startActivity(launch);
        }
    }

    private void openTwitterPage() {
        Log.v("OpeningDrawerMenu", "Twitter opening");
        try {
            // Tries the app deep link first and falls back to the public profile URL.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=100000000"));
            startActivity(intent);
        } catch (Exception e) {
            Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/SampleMediaApp"));
            startActivity(launch);
        }
    }

    /**
     * Upgrade is triggered only when the fetched value is exactly "on". The value must be
     * non-null.
     */
    @Override
    public void onConfigFetch(String freeUpgrade) {
        if (freeUpgrade.equals("on")) {
            onUpgrade();
        }
    }

    @Override
    public void onUpgrade() {
    }


    /**
     * Rebuilds and reshows the options popup from the current preferences. It does nothing while
     * no popup has been assigned.
     */
    @Override
    public void onViewSelected() {
        if (this.optionMenuPopup == null)
            return;
        this.optionMenuPopup.dismiss();
        this.optionMenuPopup.setPopupMenuItems(initializeViewPopupMenu());
        this.optionMenuPopup.show(this.getSupportFragmentManager(), "popup_settings");
    }

    @Override
    public void onSortOptionsChanged() {
        if (this.abstractFragment != null)
            this.abstractFragment.refreshOnSort();
    }

    /**
     * Builds the six popup entries from preferences. Sort names are compared ignoring case. For
     * example, sort "Date" with ascending on gives Date checked, Name and Size unchecked,
     * Ascending checked and Descending unchecked. There is no entry for the "access" sort type.
     */
    private ArrayList<PopupMenuItem> initializeViewPopupMenu() {
        ArrayList<PopupMenuItem> popupMenuItems = new ArrayList<>();
        String selectedSortOption = PreferenceBL.getInstance().getSortType(this);
        Boolean isFolderFirstChecked = PreferenceBL.getInstance().getFolderFirst(this);
        Boolean isAscending = PreferenceBL.getInstance().getAscending(this);
        popupMenuItems.add(new PopupMenuItem("Name", R.id.action_sort_name, 0, (selectedSortOption.equalsIgnoreCase("name"))));
        popupMenuItems.add(new PopupMenuItem("Date", R.id.action_sort_date, 0, (selectedSortOption.equalsIgnoreCase("date"))));
        popupMenuItems.add(new PopupMenuItem("Size", R.id.action_sort_size, 0, (selectedSortOption.equalsIgnoreCase("size"))));
        popupMenuItems.add(new PopupMenuItem("Folder First", R.id.action_sort_folder_first, 0, isFolderFirstChecked));
        popupMenuItems.add(new PopupMenuItem("Ascending", R.id.action_sort_folder_ascending, 0, isAscending));
        popupMenuItems.add(new PopupMenuItem("Descending", R.id.action_sort_folder_descending, 0, !isAscending));
        return popupMenuItems;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first and is just closed.
        if (llNavigationContainer.getVisibility() == View.VISIBLE) {
            togglePane();
            return;
        }


        FragmentManager fragmentManager = getSupportFragmentManager();
        int entryCount = fragmentManager.getBackStackEntryCount();
        Fragment fragment;
        if (entryCount > 0) {
            // The top fragment is found by using its back-stack entry name as a tag. This works
            // because showFragment and the tab switch use the same string for both.
            fragment = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(entryCount - 1).getName());
            // Leaving a network sub-screen pops it, restores the network title and add button, and
            // refreshes the menu.
            if (fragment != null && fragment instanceof StreamUrlFragment) {
                setActionBarTitle("Network");
                showAddButton();
                fragmentManager.popBackStack();
                enableMenu(false);
                invalidateOptionsMenu();
                return;
            } else if (fragment != null && fragment instanceof USBTransferFragment) {
                setActionBarTitle("Network");
                showAddButton();
                fragmentManager.popBackStack();
                enableMenu(false);
                invalidateOptionsMenu();
                return;
            } else if (fragment != null && (fragment instanceof AudioAlbumFragment || fragment instanceof AudioAlbumsSongsFragment)) {
                fragmentManager.popBackStack();
                enableMenu(false);
                return;
            } else if (fragment != null && fragment instanceof BrowseFragment) {
                // Browse, videos and home fragments first try to handle back themselves, such as
                // going up a folder. When they return true, nothing else happens.
                boolean isConsumed = ((BrowseFragment) fragment).populateParentData();
                if (isConsumed)
                    return;
            } else if (fragment != null && (fragment instanceof VideosFragment)) {
                boolean isConsumed = ((VideosFragment) fragment).popChild();
                if (isConsumed)
                    return;
            } else if (fragment != null && (fragment instanceof HomeFragment)) {
                boolean isConsumed = ((HomeFragment) fragment).backButtonPressed();
                if (isConsumed)
                    return;
                // Home did not handle it, so the default back runs here, and the code then
                // continues to the tab check below.
                super.onBackPressed();
            }
        }
        // On any tab other than home, back returns to the home fragment and adds a new entry. For
        // example, browse selected (3) at its root goes to home (0) rather than leaving.
        if (navigationListAdapter.getSelectedPosition() > HOME_TAB) {
            navigationListAdapter.setSelectedPosition(HOME_TAB);
            abstractFragment = homeFragment;
            invalidateOptionsMenu();
            showFragment(abstractFragment, "" + HOME_TAB);
            navigationListAdapter.notifyDataSetChanged();
            return;
        }
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // When the review condition is met, the watched-video counter is reset before the upgrade
        // flow starts, so the prompt is not repeated on the next resume.
        if (PreferenceUtils.getInstance().showFriendlyReviewDialog(this)) {
            PreferenceUtils.getInstance().resetSeenVideoCount(this);
            manageUpgrade();
        }

        // A stored current URI means playback is still open. The player is brought back with
        // REORDER_TO_FRONT, which moves an existing instance forward instead of stacking a new
        // one. The getter must not return null.
        if (!PreferenceUtils.getInstance().getCurrentUri(this).isEmpty()) {
            Intent mainIntent = new Intent(this, VideoPlayerActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(mainIntent);
        }
    }

    public void hideFloatingButton() {
    }
}
