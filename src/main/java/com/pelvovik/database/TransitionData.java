/*
 * Records transition downloads in the transition table keyed by file, so downloading the same file
 * again rewrites its row and update time.
 */
package com.pelvovik.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.pelvovik.model.TransitionInfo;

/**
 * Downloaded transitions.
 */
public class TransitionData {

    private static TransitionData sInstance;

    public static synchronized TransitionData getInstance() {
        if (sInstance == null) {
            sInstance = new TransitionData();
        }
        return sInstance;
    }

    private TransitionData() {
    }

    /**
     * Saves the transition's download, or replaces the one saved for the same file.
     */
    public long replace(TransitionInfo info) {
        ContentValues values = new ContentValues();
        values.put("file", info.getFile());
        values.put("resource_id", info.getResourceId());
        values.put("name", info.getName());
        values.put("cover", info.getCover());
        // In this table the type column is INTEGER, unlike the TEXT type of the effect and filter
        // tables.
        values.put("type", info.getType());
        values.put("local_path", info.getLocalPath());
        values.put("updated", System.currentTimeMillis());
        // Returns the row id, or -1 on a SQLite error; CONFLICT_REPLACE drops the old row before
        // inserting the new one.
        return DatabaseHelper.getInstance().getWritableDatabase()
                .insertWithOnConflict(DatabaseHelper.TABLE_TRANSITION, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
