/*
 * Drives FileManagerActivity under Robolectric across its screens: home and tab lists, drawer,
 * toolbar menu, search, sort popup, select mode, new folder, stream dialog, player round trip,
 * back handling, permission requests, review prompt and remote config callback. Before each test
 * makeStorage writes a small tree under external storage whose sizes and times give each sort a
 * distinct order, and after each test closeDatabase discards the shared DBHandler. Most tests call
 * start() first, since the helpers read the activity and controller fields it sets. After any
 * action that posts work, idle() or settleDrawer() must run before asserting; shown() and
 * nextStarted() then report the current list's names and the intents the activity launched.
 */
package com.obroria.playerxtreme.presentation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obroria.playerxtreme.R;
import com.obroria.playerxtreme.data.DBHandler;
import com.obroria.playerxtreme.model.bl.PreferenceBL;
import com.obroria.playerxtreme.model.bo.NavItem;
import com.obroria.playerxtreme.model.util.PreferenceUtils;
import com.obroria.playerxtreme.presentation.audio.AudioBrowserFragment;
import com.obroria.playerxtreme.presentation.fragments.BrowseFragment;
import com.obroria.playerxtreme.presentation.fragments.HomeFragment;
import com.obroria.playerxtreme.presentation.fragments.VideosFragment;
import com.obroria.playerxtreme.presentation.vlc.VideoPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Robolectric supplies the Android framework on the JVM, so activities, views and the main looper
 * here are simulated and nothing is drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {
    /**
     * The test application: permissions are granted or denied on its shadow, and preferences are
     * read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The external storage directory the activity lists; every fixture file is created under it.
     */
    private final File root = Environment.getExternalStorageDirectory();
    /**
     * The only subfolder; its access time is set on its own in makeStorage.
     */
    private final File movies = new File(root, "Movies");
    /**
     * Set by start() and kept so that tests can run lifecycle steps such as pause and resume on
     * the same activity.
     */
    private ActivityController<FileManagerActivity> controller;
    /**
     * The activity from the last start(); the view helpers read from it, so they need start()
     * first.
     */
    private FileManagerActivity activity;

    @Before
    public void makeStorage() throws IOException {
        // name, size, modified, accessed: each sort type gives another order
        file("a.mkv", 20, 1000, 3000);
        // Against a.mkv this file is smaller (10 vs 20 bytes), newer (2000 vs 1000) and accessed
        // earlier (1000 vs 3000), so the sorts by size, date and access do not all agree.
        file("b.mp4", 10, 2000, 1000);
        // The audio file: the audio and all-media lists show it, the video lists do not.
        file("song.mp3", 5, 0, 0);
        // No expected list in these tests names it; it checks that other file types are left out.
        file("notes.txt", 5, 0, 0);
        // The single entry expected inside Movies; file() creates the folder for it.
        file("Movies/c.mp4", 5, 0, 0);
        // Puts the folder's access time at 2000, between b.mp4 (1000) and a.mkv (3000), so an
        // access sort with folders not kept first places Movies in the middle.
        Files.setAttribute(movies.toPath(), "lastAccessTime", FileTime.fromMillis(2000));
        // Granted by default; the permission test denies it to reach the request path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Writes size zero bytes and only then sets both times, because the write itself would replace
     * the modified time.
     */
    private void file(String name, int size, long modified, long accessed) throws IOException {
        File file = new File(root, name);
        // Creates missing folders, such as Movies for a nested name, before the write.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        // Times are milliseconds since the epoch; only their order matters to the sorts.
        file.setLastModified(modified);
        Files.setAttribute(file.toPath(), "lastAccessTime", FileTime.fromMillis(accessed));
    }

    /**
     * Closes the shared DBHandler and clears its static field named instance by reflection, so the
     * closed handler is not handed to the next test.
     */
    @After
    public void closeDatabase() throws ReflectiveOperationException {
        DBHandler.getInstance().close();
        java.lang.reflect.Field instance = DBHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The first null is the target object, since the field is static.
        instance.set(null, null);
    }

    /**
     * setup() runs create, start, post-create, resume and visible; the idle afterwards lets posted
     * work such as fragment transactions finish before any assertion. Calling it again replaces
     * controller and activity with a new instance, as some tests do to model a later launch.
     */
    private FileManagerActivity start() {
        controller = Robolectric.buildActivity(FileManagerActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    private void idle() {
        // Advances the main looper's clock by one second, running every task that falls due within
        // it, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Toolbar toolbar() {
        return activity.findViewById(R.id.toolbar);
    }

    /**
     * Triggers the toolbar menu item with the given id as a tap would, then idles so anything it
     * posted has run.
     */
    private void menu(int id) {
        toolbar().getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /**
     * The container the activity swaps its screens into; tests tell the current screen by this
     * fragment's class.
     */
    private Fragment shownFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.rlt_child_content);
    }

    /**
     * Casts the current fragment to ListFragment and each adapter item to String, so a
     * ClassCastException here means the screen is not such a list. Folders appear with a trailing
     * slash, as in "Movies/".
     */
    private List<String> shown() {
        ListAdapter adapter = ((ListFragment) shownFragment()).getListAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            names.add((String) adapter.getItem(i));
        return names;
    }

    /**
     * Removes and returns one recorded started intent, or null when none is left; tests use null
     * to prove that nothing else was started.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The toolbar's navigation button is found by its content description, the openDrawer string;
     * found.get(0) throws if no view carries it.
     */
    private void clickNavigationIcon() {
        ArrayList<View> found = new ArrayList<>();
        toolbar().findViewsWithText(found, activity.getString(R.string.openDrawer), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        settleDrawer();
    }

    /** Robolectric draws no frames: run the drawer's slide as frames would. */
    private void settleDrawer() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        // Thirty steps of 20 ms give 600 ms of simulated time, each followed by computeScroll so
        // that the drawer's slide advances; the final idle runs callbacks posted once it settles.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        idle();
    }

    @Test
    public void startShowsHomeListAndDrawer() {
        // Inserted before the first launch to observe the drop that launch performs; a row
        // inserted after it must survive a second launch.
        long played = DBHandler.getInstance().insertMedia("old.mp4", "file:///old.mp4");
        start();
        ListView rows = activity.findViewById(R.id.lst_menu_items);
        String version = ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString();
        // The printed values are only for reading in the test log; they assert nothing.
        System.out.println("Title: " + toolbar().getTitle());
        for (int i = 0; i < rows.getCount(); i++)
            System.out.println("Drawer row " + i + ": " + ((NavItem) rows.getItemAtPosition(i)).getTitle());
        System.out.println("Drawer: " + version);
        System.out.println("Home list: " + shown());

        // Checks that the manifest makes FileManagerActivity the launch entry.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(FileManagerActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals("Videos", toolbar().getTitle().toString());
        // Three drawer rows; the drawer test clicks positions 1 and 2.
        assertEquals(3, rows.getCount());
        assertEquals("Version 1.2.5", version);
        assertTrue(shownFragment() instanceof HomeFragment);
        // The folder first, then the two videos; song.mp3 and notes.txt are not listed at home.
        assertEquals(Arrays.asList("Movies/", "a.mkv", "b.mp4"), shown());
        // first start: the database is dropped once
        assertEquals(145, PreferenceBL.getInstance().getInitVersion(app));
        assertNull(DBHandler.getInstance().findMediaById(played));
        played = DBHandler.getInstance().insertMedia("old.mp4", "file:///old.mp4");
        // A second launch on the same storage and preferences must not drop the database again, so
        // the newer row is still found.
        start();
        assertNotNull(DBHandler.getInstance().findMediaById(played));
    }

    @Test
    public void drawerOpensClosesAndRowsOpenTwitterAndChat() {
        start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        View navigation = activity.findViewById(R.id.navigation);
        // Each click toggles the drawer, so two clicks open and close it.
        clickNavigationIcon();
        assertTrue(drawer.isDrawerOpen(navigation));
        clickNavigationIcon();
        assertFalse(drawer.isDrawerOpen(navigation));

        ListView rows = activity.findViewById(R.id.lst_menu_items);
        clickNavigationIcon();
        // With a null view, performItemClick still calls the list's item listener, here for
        // position 1 and id 1.
        rows.performItemClick(null, 1, 1);
        settleDrawer();
        assertFalse(drawer.isDrawerOpen(navigation));
        assertEquals("twitter://user?user_id=100000000", nextStarted().getDataString());
        // Null here proves the row started exactly one activity.
        assertNull(nextStarted());

        clickNavigationIcon();
        rows.performItemClick(null, 2, 2);
        settleDrawer();
        // The started intent wraps the mail in EXTRA_INTENT; its body carries the device's Android
        // version name.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Android OS : VANILLA_ICE_CREAM"));

        // Installing the package com.facebook.katana makes chatWithTeam open the m.me link instead
        // of composing mail as row 2 did.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);
        activity.chatWithTeam();
        assertEquals("http://m.me/100000000000000", nextStarted().getDataString());
    }

    @Test
    public void drawerLinksOpenTheirPages() {
        start();
        // links and pages are parallel arrays: the view at index i must start the page at index i.
        int[] links = {R.id.ll_twitter, R.id.ll_facebook, R.id.ll_instagram_page, R.id.iv_powered_by};
        String[] pages = {"twitter://user?user_id=100000000", "fb://page/100000000000000",
                "http://instagram.com/_u/samplemediaapp", "http://samplemediaapp.example/"};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            // nextStarted consumes each click's intent, so the next loop pass sees only its own.
            assertEquals(pages[i], nextStarted().getDataString());
        }
    }

    /**
     * The id's resource entry name is the failure message, so a failure names the item, such as
     * action_select.
     */
    private void assertVisible(boolean visible, int... ids) {
        for (int id : ids)
            assertEquals(activity.getResources().getResourceEntryName(id), visible, toolbar().getMenu().findItem(id).isVisible());
    }

    @Test
    public void optionsMenuFollowsLibraryAndHideAllFlags() {
        start();
        assertVisible(true, R.id.action_search, R.id.action_help, R.id.action_view, R.id.action_setting,
                R.id.action_network_stream, R.id.action_select, R.id.action_new_folder);
        // The menu is rebuilt only after invalidateOptionsMenu and an idle, so each flag change
        // below is followed by both.
        activity.showLibraryMenu(false);
        activity.invalidateOptionsMenu();
        idle();
        assertVisible(false, R.id.action_select, R.id.action_new_folder);
        assertVisible(true, R.id.action_view);
        // Hide-all also hides the view item, which the library flag left visible; settings and
        // network stream are not asserted here.
        activity.setHideAllMenu(true);
        activity.invalidateOptionsMenu();
        idle();
        assertVisible(false, R.id.action_search, R.id.action_help, R.id.action_view, R.id.action_select, R.id.action_new_folder);
    }

    @Test
    public void searchFiltersLiveAndClosingRestores() {
        start();
        toolbar().getMenu().findItem(R.id.action_search).expandActionView();
        // setQuery with submit false filters as typed; "MK" matches a.mkv, so matching ignores
        // case.
        activity.mSearchView.setQuery("MK", false);
        assertEquals(Collections.singletonList("a.mkv"), shown());
        // Collapsing the search restores the full list without a new query.
        toolbar().getMenu().findItem(R.id.action_search).collapseActionView();
        assertEquals(Arrays.asList("Movies/", "a.mkv", "b.mp4"), shown());
    }

    @Test
    public void helpComposesMailAndSettingsChangeViewPreferences() {
        start();
        menu(R.id.action_help);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        menu(R.id.action_setting);
        Intent settings = nextStarted();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // Builds SettingsActivity from the intent the activity started, as the system would.
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        ArrayList<View> switches = new ArrayList<>();
        // The switch is found by its visible text; one toggle stores false, so the setting starts
        // on.
        screen.getWindow().getDecorView().findViewsWithText(switches, "Folder first", View.FIND_VIEWS_WITH_TEXT);
        ((Switch) switches.get(0)).toggle();
        assertFalse(PreferenceBL.getInstance().getFolderFirst(app));
    }

    @Test
    public void viewPopupStoresEachSortSettingAndSortsAtOnce() {
        start();
        menu(R.id.action_view);
        // Gets the popup that the view action has just shown.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu items = popup.getMenu();
        int[] clicks = {R.id.action_sort_size, R.id.action_sort_date, R.id.action_sort_access,
                R.id.action_sort_folder_descending, R.id.action_sort_folder_first};
        // Each row follows from the fixture: size puts b.mp4 (10 bytes) before a.mkv (20), date
        // puts a.mkv (1000) before b.mp4 (2000), access puts b.mp4 (1000) before a.mkv (3000).
        // Descending reverses the access order to a.mkv, b.mp4 with the folder still first.
        // Turning folder-first off lets Movies (access 2000) fall between a.mkv (3000) and b.mp4
        // (1000).
        String[][] orders = {{"Movies/", "b.mp4", "a.mkv"}, {"Movies/", "a.mkv", "b.mp4"}, {"Movies/", "b.mp4", "a.mkv"},
                {"Movies/", "a.mkv", "b.mp4"}, {"a.mkv", "Movies/", "b.mp4"}};
        for (int i = 0; i < clicks.length; i++) {
            // Calls the popup's item listener directly, as a tap on the item would; there is no
            // idle, so the list must be resorted at once.
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(items.findItem(clicks[i]));
            assertEquals(Arrays.asList(orders[i]), shown());
        }
        // The settings left by the last clicks: access sort, descending, folders not first.
        PreferenceBL preferences = PreferenceBL.getInstance();
        assertEquals("access", preferences.getSortType(app));
        assertFalse(preferences.getAscending(app));
        assertFalse(preferences.getFolderFirst(app));
    }

    @Test
    public void selectModeChecksSeveralRowsAndBackLeavesIt() {
        start();
        menu(R.id.action_select);
        ListView list = ((ListFragment) shownFragment()).getListView();
        // Rows 1 and 2 are the two videos; in select mode a tap checks a row instead of playing
        // it, so nothing is started.
        list.performItemClick(list.getChildAt(1), 1, 1);
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(2, list.getCheckedItemCount());
        assertNull(nextStarted());
        // Back first leaves select mode, resetting the choice mode, and does not finish the
        // activity.
        activity.onBackPressed();
        assertEquals(ListView.CHOICE_MODE_NONE, list.getChoiceMode());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newFolderIsMadeOnStorageAndListed() {
        start();
        // Two taps make "New folder" and then "New folder 2": a name already taken gets a number
        // appended.
        menu(R.id.action_new_folder);
        menu(R.id.action_new_folder);
        assertTrue(new File(root, "New folder").isDirectory());
        // list() returns null for a path that is not a directory, which would throw here, so
        // length 0 proves an empty folder exists.
        assertEquals(0, new File(root, "New folder 2").list().length);
        assertTrue(shown().containsAll(Arrays.asList("New folder/", "New folder 2/")));
    }

    @Test
    public void networkStreamRefusesEmptyUrlAndPlaysAGivenOne() {
        start();
        menu(R.id.action_network_stream);
        // The dialog is found by the tag under which the activity shows it.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NetworkStreamFragment");
        ViewGroup form = (ViewGroup) dialog.requireView();
        // Child 0 is the EditText and child 1 the Play button, in the order NetworkStreamDialog
        // adds them.
        EditText url = (EditText) form.getChildAt(0);
        // With the field empty, Play sets an error and starts nothing.
        form.getChildAt(1).performClick();
        assertNotNull(url.getError());
        assertNull(nextStarted());
        url.setText("rtsp://localhost/live");
        form.getChildAt(1).performClick();
        // The idle lets the dismiss transaction run, so the tag no longer resolves.
        idle();
        Intent play = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("rtsp://localhost/live", play.getDataString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("NetworkStreamFragment"));
    }

    @Test
    public void playedFileOpensFromFloatingButtonAndPlaysAgain() {
        start();
        // Nothing has been played yet, so the floating button starts nothing.
        activity.findViewById(R.id.fb).performClick();
        assertNull(nextStarted());

        ListView list = ((ListFragment) shownFragment()).getListView();
        // Child 2 is b.mp4 (after Movies/ and a.mkv); tapping it starts the player with a file
        // Uri.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent play = nextStarted();
        assertEquals(Uri.fromFile(new File(root, "b.mp4")), play.getData());
        // Running the player stores the Uri as the current one; its back then clears it to "" and
        // finishes.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        assertEquals(play.getDataString(), PreferenceUtils.getInstance().getCurrentUri(app));
        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertEquals("", PreferenceUtils.getInstance().getCurrentUri(app));

        // After a play the floating button opens MovieDetailActivity for the last played file.
        activity.findViewById(R.id.fb).performClick();
        Intent details = nextStarted();
        assertEquals(MovieDetailActivity.class.getName(), details.getComponent().getClassName());
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, details).setup().get();
        // The id stored by the first play, kept to compare after the replay.
        long lastPlayed = PreferenceBL.getInstance().getLastPlayedFile(app);
        ArrayList<View> buttons = new ArrayList<>();
        detail.getWindow().getDecorView().findViewsWithText(buttons, "Play", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(buttons.size() - 1).performClick(); // the path shown above it may hold the word too
        Intent again = shadowOf(detail).getNextStartedActivity();
        assertEquals(play.getData(), again.getData());
        // Creates the player for the detail screen's intent; its onCreate inserts the media and
        // sets the last-played id again.
        Robolectric.buildActivity(VideoPlayerActivity.class, again).setup();
        // the same path keeps its row
        assertEquals(lastPlayed, PreferenceBL.getInstance().getLastPlayedFile(app));
    }

    @Test
    public void tabsAndFolderOpenShowTheirLists() {
        start();
        // Selection 1 shows videos, 2 audio and 3 all media, as the assertions below check.
        activity.changeFragmentForPhoneSelection(1);
        idle();
        assertTrue(shownFragment() instanceof VideosFragment);
        activity.changeFragmentForPhoneSelection(2);
        idle();
        // Selecting 2 a second time must keep the audio screen; the list is checked only after the
        // repeat.
        activity.changeFragmentForPhoneSelection(2);
        idle();
        assertTrue(shownFragment() instanceof AudioBrowserFragment);
        assertEquals(Arrays.asList("Movies/", "song.mp3"), shown());
        // The audio screen hides the network stream and select items.
        assertVisible(false, R.id.action_network_stream, R.id.action_select);
        activity.changeFragmentForPhoneSelection(3);
        idle();
        // All media lists both videos and the song, but not notes.txt.
        assertEquals(Arrays.asList("Movies/", "a.mkv", "b.mp4", "song.mp3"), shown());
        activity.showVideosFragment();
        idle();
        assertTrue(shownFragment() instanceof VideosFragment);
        // Opening a folder by path shows BrowseFragment with the folder's entries, named without
        // the folder prefix.
        activity.onFolderOpen(movies.getPath());
        idle();
        assertTrue(shownFragment() instanceof BrowseFragment);
        assertEquals(Collections.singletonList("c.mp4"), shown());
    }

    /**
     * Back followed by settleDrawer, so any drawer close has finished its slide.
     */
    private void back() {
        activity.onBackPressed();
        settleDrawer();
    }

    @Test
    public void backClosesDrawerMovesUpFoldersAndReturnsHome() {
        start();
        clickNavigationIcon();
        // With the drawer open, back closes it first and leaves the screen unchanged.
        back();
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer)).isDrawerOpen(activity.findViewById(R.id.navigation)));
        ListView list = ((ListFragment) shownFragment()).getListView();
        list.performItemClick(list.getChildAt(0), 0, 0); // a folder tapped at home opens in browse
        idle();
        assertEquals(Collections.singletonList("c.mp4"), shown());
        back();
        // Moving up from Movies shows the storage root's list of four entries; one more back
        // returns home.
        assertEquals(4, shown().size());
        back();
        assertTrue(shownFragment() instanceof HomeFragment);

        activity.changeFragmentForPhoneSelection(1);
        idle();
        list = ((ListFragment) shownFragment()).getListView();
        // In the videos tab a folder opens in the same tab; back steps up within it, and a second
        // back returns home.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(Collections.singletonList("c.mp4"), shown());
        back();
        assertEquals(Arrays.asList("Movies/", "a.mkv", "b.mp4"), shown());
        back();
        assertTrue(shownFragment() instanceof HomeFragment);

        // A fresh start puts home first, and back there finishes the activity.
        start();
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storagePermissionIsAskedAndRefusalExplained() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        start();
        // The first launch asks for READ_EXTERNAL_STORAGE.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        // A denial shows an explanation whose positive button opens the app's details page in
        // system settings.
        answerPermissionRequest(PackageManager.PERMISSION_DENIED);
        AlertDialog explanation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(explanation.isShowing());
        explanation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());

        // READ_PHONE_STATE is requested next; it is denied too and the test goes on.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        answerPermissionRequest(PackageManager.PERMISSION_DENIED);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        controller.pause().resume(); // as when the system's permission screen closes
        // Once the permission is granted, the resume alone loads the list, with no new start.
        assertEquals(Arrays.asList("Movies/", "a.mkv", "b.mp4"), shown());

        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A second launch; this time the request is answered with a grant.
        start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        int dialogs = ShadowDialog.getShownDialogs().size();
        answerPermissionRequest(PackageManager.PERMISSION_GRANTED);
        // Comparing dialog counts proves a grant shows no explanation.
        assertEquals("no explanation after a grant", dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(Arrays.asList("Movies/", "a.mkv", "b.mp4"), shown());
    }

    /** Answers the pending request the way the system's permission screen does. */
    private void answerPermissionRequest(int result) {
        // The permission request is recorded as an activity started for result; its intent carries
        // the permission names under the platform's extra key.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Builds the reply the permission screen returns: the same names and a single result, so
        // only the first name is answered.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // Delivers the reply to the activity's result handling with RESULT_OK, as the platform
        // does for permission requests.
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, answer);
        idle();
    }

    @Test
    public void resumeShowsReviewPromptOnceAndBringsPlayerBack() {
        // Five seen videos before launch make the activity show the review prompt.
        for (int i = 0; i < 5; i++)
            PreferenceUtils.getInstance().increaseSeenVideoCount(app);
        start();
        AlertDialog review = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(review.isShowing());
        // The positive button opens the app's store page.
        review.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=xmw.app.playerxtreme", nextStarted().getDataString());

        // A current Uri left set, as when the player was left without finishing, makes the resume
        // bring the player back.
        PreferenceUtils.getInstance().setCurrentUri(app, "rtsp://localhost/live");
        controller.pause().resume();
        // The latest dialog is still the first one, so the review prompt is not shown again.
        assertEquals(review, ShadowDialog.getLatestDialog());
        Intent resumed = nextStarted();
        // assertEquals on getFlags means FLAG_ACTIVITY_REORDER_TO_FRONT is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, resumed.getFlags());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, resumed).setup().get();
        // VideoPlayerActivity sets a bare VideoView as its content, so it is child 0 of
        // android.R.id.content; the shadow reports the Uri it was given.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("rtsp://localhost/live", shadowOf(video).getVideoURIString());
    }

    @Test
    public void remoteFreeUpgradeValueReachesTheCallbackAfterCreate() {
        // Only create() runs, and the activity must already be its own upgrade callback.
        activity = Robolectric.buildActivity(FileManagerActivity.class).create().get();
        assertEquals(activity, activity.mUpgradeCallback);
        List<String> fetched = new ArrayList<>();
        // Swaps in a callback that records each value it receives.
        activity.mUpgradeCallback = new UpgradeActivity.UpgradeListener() {
            public void onConfigFetch(String freeUpgrade) {
                fetched.add(freeUpgrade);
            }

            public void onUpgrade() {
            }
        };
        // The fetch completes through a main-looper post that has not run yet, so the default set
        // here and the callback swapped in above are both read only when the idle runs that post.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("free_upgrade", "on"));
        idle();
        assertEquals(Collections.singletonList("on"), fetched);
    }
}
