/*
 * Records filter downloads in the filter table keyed by the filter's url, so a filter downloaded
 * again overwrites its earlier row and time.
 */
package com.pelvovik.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.pelvovik.model.WebFilterInfo;

/**
 * Downloaded filters.
 */
public class FilterData {

    private static FilterData sInstance;

    public static synchronized FilterData getInstance() {
        if (sInstance == null) {
            sInstance = new FilterData();
        }
        return sInstance;
    }

    private FilterData() {
    }

    /**
     * Saves the filter's download, or replaces the one saved for the same url.
     */
    public long replace(WebFilterInfo info) {
        ContentValues values = new ContentValues();
        // The url, not the id, is the primary key, so two filters with the same id but different
        // urls get two rows.
        values.put("file", info.getUrl());
        values.put("id", info.getId());
        values.put("name", info.getName());
        values.put("cover", info.getCover());
        values.put("type", info.getType());
        values.put("local_path", info.getLocalPath());
        values.put("updated", System.currentTimeMillis());
        // Returns the row id, or -1 on a SQLite error.
        return DatabaseHelper.getInstance().getWritableDatabase()
                .insertWithOnConflict(DatabaseHelper.TABLE_FILTER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
