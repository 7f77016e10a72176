/*
 * Stores played media in one SQLite table, where each path appears once, and hands out a single
 * shared helper. Each row gets an autoincrement id that insertMedia returns and findMediaById
 * resolves back into a MediaFile. dropDatabase removes the file, and the next database access
 * recreates it through onCreate.
 */
package com.obroria.playerxtreme.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obroria.playerxtreme.PlayerExtremeApp;
import com.obroria.playerxtreme.model.bo.MediaFile;

/** The played media: one row a title and path. */
public class DBHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "playerxtreme.db";
    private static final String TABLE_MEDIA = "media";
    private static DBHandler instance;

    private DBHandler() {
        // Takes the application context, so this must not run before the Application's onCreate
        // has set it. The schema version is 1.
        super(PlayerExtremeApp.getAppContext(), DATABASE_NAME, null, 1);
    }

    /**
     * Synchronized, so two threads calling at once still create only one helper.
     */
    public static synchronized DBHandler getInstance() {
        if (instance == null)
            instance = new DBHandler();
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because path is UNIQUE, a second insert of the same path fails. insertMedia avoids that
        // by looking the path up first.
        db.execSQL("CREATE TABLE " + TABLE_MEDIA + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, path TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Returns the id of the row for this path, adding the row when the path is new. */
    public long insertMedia(String title, String path) {
        SQLiteDatabase db = getWritableDatabase();
        // If the path already exists, its id is returned and nothing is written. Playing the same
        // file twice therefore keeps one row.
        try (Cursor cursor = db.query(TABLE_MEDIA, new String[]{"_id"}, "path = ?", new String[]{path}, null, null, null)) {
            if (cursor.moveToFirst())
                return cursor.getLong(0);
        }
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("path", path);
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        return db.insert(TABLE_MEDIA, null, values);
    }

    public MediaFile findMediaById(long id) {
        try (Cursor cursor = getReadableDatabase().query(TABLE_MEDIA, new String[]{"_id", "title", "path"}, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            // Returns null when no row has this id, for example after dropDatabase.
            return cursor.moveToFirst() ? new MediaFile(cursor.getLong(0), cursor.getString(1), cursor.getString(2)) : null;
        }
    }

    /** Deletes the database file; the table is made again, empty, on next use. */
    public void dropDatabase() {
        // Closing first releases the open connection before the file is deleted.
        close();
        PlayerExtremeApp.getAppContext().deleteDatabase(DATABASE_NAME);
    }
}
