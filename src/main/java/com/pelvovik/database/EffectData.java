/*
 * Writes effect downloads into the effect table, one row per file value; a second write for the
 * same file replaces the whole row.
 */
package com.pelvovik.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.model.IApiInfo;

/**
 * Downloaded special effects.
 */
public class EffectData {

    private static EffectData sInstance;

    public static synchronized EffectData getInstance() {
        if (sInstance == null) {
            sInstance = new EffectData();
        }
        return sInstance;
    }

    private EffectData() {
    }

    /**
     * Saves the effect's download, or replaces the one saved for the same file.
     */
    public long replace(EffectFilterInfo info) {
        // EffectFilterInfo is an IApiInfo, so this reuses the shared writer and adds its type; the
        // plain IApiInfo overload stores a null type.
        return replace(info, info.getType());
    }

    public long replace(IApiInfo info) {
        return replace(info, null);
    }

    private long replace(IApiInfo info, String type) {
        ContentValues values = new ContentValues();
        values.put("file", info.getFile());
        values.put("name", info.getName());
        values.put("cover", info.getCover());
        values.put("type", type);
        values.put("local_path", info.getLocalPath());
        // Returns the new row id, or -1 if SQLite reports an error.
        values.put("updated", System.currentTimeMillis());
        return DatabaseHelper.getInstance().getWritableDatabase()
                .insertWithOnConflict(DatabaseHelper.TABLE_EFFECT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
