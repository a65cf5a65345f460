/*
 * Records caption style downloads in the word table, with the same columns and caption-based key
 * that StickerData uses for stickers.
 */
package com.pelvovik.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.pelvovik.model.StyleInfo;

/**
 * Downloaded caption styles.
 */
public class WordData {

    private static WordData sInstance;

    public static synchronized WordData getInstance() {
        if (sInstance == null) {
            sInstance = new WordData();
        }
        return sInstance;
    }

    private WordData() {
    }

    /**
     * Saves the style's download, or replaces the one saved for the same package.
     */
    public long replace(StyleInfo info) {
        ContentValues values = new ContentValues();
        // Rows are keyed by caption, so a style saved again replaces its earlier row, including
        // the pid and local path.
        values.put("file", info.caption);
        values.put("pid", info.pid);
        values.put("category", info.category);
        values.put("resource_id", info.resourceId);
        values.put("icon", info.icon);
        values.put("local_path", info.mlocalpath);
        values.put("updated", System.currentTimeMillis());
        // Returns the row id, or -1 on a SQLite error.
        return DatabaseHelper.getInstance().getWritableDatabase()
                .insertWithOnConflict(DatabaseHelper.TABLE_WORD, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
