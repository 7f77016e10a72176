/*
 * Reads and writes the app's view and startup settings in one private SharedPreferences file, one
 * getter and setter per key. Every setter uses apply(), which updates the in-memory values at once
 * and writes to disk in the background. A later getter therefore sees the new value straight away.
 */
package com.obroria.playerxtreme.model.bl;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceBL {
    private static final PreferenceBL instance = new PreferenceBL();

    public static PreferenceBL getInstance() {
        return instance;
    }

    /** The app's one preferences file, shared with PreferenceUtils. */
    public static SharedPreferences preferences(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only. Each call returns the same file
        // by name, so all callers share its state.
        return context.getSharedPreferences("playerxtreme", Context.MODE_PRIVATE);
    }

    public int getInitVersion(Context context) {
        // Returns 0 when it has never been set.
        return preferences(context).getInt("init_version", 0);
    }

    public void setInitVersion(Context context, int version) {
        preferences(context).edit().putInt("init_version", version).apply();
    }

    public long getLastPlayedFile(Context context) {
        // Returns -1 when no file has been recorded, which is never a valid autoincrement id from
        // DBHandler.
        return preferences(context).getLong("last_played_file", -1);
    }

    public void setLastPlayedFile(Context context, long id) {
        preferences(context).edit().putLong("last_played_file", id).apply();
    }

    /** One of "name", "date", "size" or "access". */
    public String getSortType(Context context) {
        // Defaults to "name", which AbstractFragment.refreshOnSort also uses for any value it does
        // not recognise.
        return preferences(context).getString("sort_type", "name");
    }

    public void setSortType(Context context, String sortType) {
        preferences(context).edit().putString("sort_type", sortType).apply();
    }

    public boolean getFolderFirst(Context context) {
        // Defaults to true, so folders are listed before files.
        return preferences(context).getBoolean("folder_first", true);
    }

    public void setFolderFirst(Context context, boolean folderFirst) {
        preferences(context).edit().putBoolean("folder_first", folderFirst).apply();
    }

    public boolean getAscending(Context context) {
        // Defaults to true, so lists run smallest or earliest first.
        return preferences(context).getBoolean("ascending", true);
    }

    public void setAscending(Context context, boolean ascending) {
        preferences(context).edit().putBoolean("ascending", ascending).apply();
    }
}
