/*
 * Opens one SQLite database shared by this package's Effect, Filter, Sticker, Word and Transition
 * data classes, which reach it only through getInstance and the table names here. Each table keys
 * rows on the downloaded file, so those classes' conflict-replace inserts overwrite an earlier row
 * instead of adding another.
 */
package com.pelvovik.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvovik.utils.Utils;

/**
 * The editor's database of downloaded materials: one table per kind, keyed by the file's url.
 */
class DatabaseHelper extends SQLiteOpenHelper {

    private static final String NAME = "pelvovik_material.db";
    private static final int VERSION = 1;
    static final String TABLE_EFFECT = "effect";
    static final String TABLE_FILTER = "filter";
    static final String TABLE_STICKER = "sticker";
    static final String TABLE_WORD = "word";
    static final String TABLE_TRANSITION = "transition";

    /**
     * Made on the first getInstance call under the class lock, so concurrent first calls still
     * share one helper and one database connection.
     */
    private static DatabaseHelper sInstance;

    static synchronized DatabaseHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(Utils.getContext());
        }
        return sInstance;
    }

    private DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // updated holds the write time in milliseconds, which every data class sets on each
        // replace.
        db.execSQL("CREATE TABLE " + TABLE_EFFECT + " (file TEXT PRIMARY KEY, name TEXT, cover TEXT, type TEXT, local_path TEXT, updated INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_FILTER + " (file TEXT PRIMARY KEY, id TEXT, name TEXT, cover TEXT, type TEXT, local_path TEXT, updated INTEGER)");
        // The sticker and word tables share one layout, which StickerData and WordData fill from
        // StyleInfo.
        db.execSQL("CREATE TABLE " + TABLE_STICKER + " (file TEXT PRIMARY KEY, pid INTEGER, category TEXT, resource_id TEXT, icon TEXT, local_path TEXT, updated INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_WORD + " (file TEXT PRIMARY KEY, pid INTEGER, category TEXT, resource_id TEXT, icon TEXT, local_path TEXT, updated INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_TRANSITION + " (file TEXT PRIMARY KEY, resource_id TEXT, name TEXT, cover TEXT, type INTEGER, local_path TEXT, updated INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
