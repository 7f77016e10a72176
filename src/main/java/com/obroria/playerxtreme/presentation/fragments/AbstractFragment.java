/*
 * Lists the current storage folder's sub-folders and the media files whose extension matches the
 * subclass's video and audio flags. loadFolder fills entries from the disk, refreshOnSort orders
 * them by the stored settings, and showEntries filters them by the query into shownEntries and the
 * adapter. Taps use the same positions: a folder goes to openFolder, which reloads only while
 * resumed, and a file starts VideoPlayerActivity. onResume reloads every time, so changes made to
 * settings or files while paused appear on return.
 */
package com.obroria.playerxtreme.presentation.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.obroria.playerxtreme.PlayerExtremeApp;
import com.obroria.playerxtreme.model.bl.PreferenceBL;
import com.obroria.playerxtreme.presentation.vlc.VideoPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The list that every tab shows: the sub-folders and media files of its current folder on storage,
 * sorted by the stored view settings and filtered by the search query.
 */
public abstract class AbstractFragment extends ListFragment {
    /**
     * Extensions are compared in lower case, so "Clip.MP4" matches "mp4".
     */
    private static final List<String> VIDEO = Arrays.asList("mp4", "mkv", "avi", "mov", "3gp", "webm", "m4v", "ts", "flv", "wmv", "mpg");
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "flac", "opus", "wma");

    /**
     * moveUp stops here, so browsing never climbs above this folder.
     */
    protected final File root = Environment.getExternalStorageDirectory();
    protected File currentFolder = root;
    private final boolean videos, audio;
    /**
     * entries holds every matching file in sort order. shownEntries is the query-filtered subset
     * whose positions match the adapter rows.
     */
    private final List<File> entries = new ArrayList<>();
    private final List<File> shownEntries = new ArrayList<>();
    /**
     * An empty query matches every name, since any string contains "".
     */
    private String query = "";

    protected AbstractFragment(boolean videos, boolean audio) {
        this.videos = videos;
        this.audio = audio;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFolder();
    }

    public Fragment getCurrentFragment() {
        return this;
    }

    /**
     * Every folder is kept regardless of its name. Files are kept only when their type is switched
     * on.
     */
    protected void loadFolder() {
        entries.clear();
        // listFiles returns null when the folder cannot be read, which leaves the list empty.
        File[] files = currentFolder.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                // For a name without a dot, lastIndexOf gives -1, so the whole name is treated as
                // the extension. For example, "movie.tar.mkv" gives "mkv".
                String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                if (file.isDirectory() || (videos && VIDEO.contains(extension)) || (audio && AUDIO.contains(extension)))
                    entries.add(file);
            }
        }
        refreshOnSort();
    }

    /** Sorts the entries again with the stored sort type, folder first and ascending settings. */
    public void refreshOnSort() {
        Context context = PlayerExtremeApp.getAppContext();
        PreferenceBL preferenceBL = PreferenceBL.getInstance();
        Comparator<File> comparator;
        // Sorts on the stored type, with "name" as the fallback for any unknown value.
        switch (preferenceBL.getSortType(context)) {
            case "date":
                comparator = Comparator.comparingLong(File::lastModified);
                break;
            case "size":
                comparator = Comparator.comparingLong(File::length);
                break;
            case "access":
                // Files whose attributes cannot be read count as time 0, so they sort as the
                // oldest.
                comparator = Comparator.comparingLong(AbstractFragment::lastAccessTime);
                break;
            default:
                // Lower-casing with Locale.ROOT makes "apple" and "Banana" sort alphabetically and
                // keeps the order the same across device locales.
                comparator = Comparator.comparing(file -> file.getName().toLowerCase(Locale.ROOT));
        }
        // Reversal happens before the folder-first step, so in descending order folders still come
        // first.
        if (!preferenceBL.getAscending(context))
            comparator = comparator.reversed();
        if (preferenceBL.getFolderFirst(context))
            comparator = Comparator.comparing((File file) -> !file.isDirectory()).thenComparing(comparator);
        entries.sort(comparator);
        showEntries();
    }

    private static long lastAccessTime(File file) {
        try {
            return Files.readAttributes(file.toPath(), BasicFileAttributes.class).lastAccessTime().toMillis();
        } catch (IOException e) {
            // Falls back to 0 when the attributes cannot be read.
            return 0;
        }
    }

    /** Keeps the entries whose name holds the query, ignoring case. */
    public void onSearchSubmit(String query) {
        // Lower-casing here matches the lower-cased names compared in showEntries.
        this.query = query.toLowerCase(Locale.ROOT);
        showEntries();
    }

    public void onSearchClose() {
        query = "";
        showEntries();
    }

    protected void showEntries() {
        // Skips the rebuild while the fragment is not attached. The next onResume reloads and
        // shows the list.
        if (getContext() == null)
            return;
        shownEntries.clear();
        List<String> names = new ArrayList<>();
        for (File file : entries) {
            if (file.getName().toLowerCase(Locale.ROOT).contains(query)) {
                shownEntries.add(file);
                // A trailing "/" marks folders in the plain text rows.
                names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
        // A new adapter on every call replaces the rows in one step, keeping their positions in
        // step with shownEntries.
        setListAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_activated_1, names));
    }

    @Override
    public void onListItemClick(@NonNull ListView listView, @NonNull View view, int position, long id) {
        // While rows are being selected, a tap only checks its row.
        if (listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE)
            return;
        // Indexes the filtered list, because the tapped row's position matches shownEntries, not
        // entries.
        File file = shownEntries.get(position);
        if (file.isDirectory())
            openFolder(file);
        else
            startActivity(new Intent(getContext(), VideoPlayerActivity.class).setData(Uri.fromFile(file)));
    }

    protected void openFolder(File folder) {
        currentFolder = folder;
        // While not resumed, only the folder is stored, and onResume loads it.
        if (isResumed())
            loadFolder();
    }

    /** Moves up one folder; false at the root. */
    protected boolean moveUp() {
        // Compared with File.equals, so the check works on the path, not on whether the folder
        // exists.
        if (currentFolder.equals(root))
            return false;
        // Calls the overridable openFolder, so subclasses such as DriveFragment also see upward
        // moves.
        openFolder(currentFolder.getParentFile());
        return true;
    }
}
