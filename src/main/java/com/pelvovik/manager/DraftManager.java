/*
 * Keeps drafts as rows of one SQLite table: the list fields (name, times, cover, size) go in
 * columns, and the whole draft goes in a marshalled blob. A single lazily made instance owns the
 * DraftHelper, which opens the database, and a one-thread executor for draft work. toValues and
 * fromCursor turn a ShortVideoInfoImp into a row and back. setListener keeps the screen whose edit
 * is being drafted, for callers of getListener.
 */
package com.pelvovik.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alvaza.VirtualVideoView;
import com.alvaza.models.Scene;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The drafts, kept in a database: the list shows the newest change first.
 */
public class DraftManager {

    /**
     * The screen whose edit is being kept as a draft.
     */
    public interface OnDraftListener {
        VirtualVideoView getEditor();

        EditDataHandler getHandler();

        List<Scene> getScene();

        int getWidth();

        int getHeight();

        void onEnd();
    }

    private static final String TABLE = "draft";
    private static DraftManager sInstance;
    private final DraftHelper mHelper;
    /**
     * One core thread, one max thread and an unbounded queue mean the pool never grows and tasks
     * run one after another. Tasks that wait are ordered by PriorityBlockingQueue's natural
     * ordering, so every RunnablePriority queued must be comparable.
     */
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new PriorityBlockingQueue<>());
    private OnDraftListener mListener;

    public static synchronized DraftManager getInstance() {
        // The instance is made on first call from Utils.getContext(). The method is synchronized
        // so two threads cannot make two instances.
        if (sInstance == null) {
            sInstance = new DraftManager(Utils.getContext());
        }
        return sInstance;
    }

    private DraftManager(Context context) {
        mHelper = new DraftHelper(context);
    }

    public void setListener(OnDraftListener listener) {
        mListener = listener;
    }

    public OnDraftListener getListener() {
        return mListener;
    }

    /**
     * Runs draft work one at a time, off the main thread, the higher priority first.
     */
    public void execute(RunnablePriority runnable) {
        mExecutor.execute(runnable);
    }

    /**
     * Saves a new draft.
     *
     * @return its id
     */
    public int insert(ShortVideoInfoImp info) {
        ContentValues values = toValues(info);
        // toValues leaves out id, so SQLite assigns the next AUTOINCREMENT id.
        // SQLiteDatabase.insert returns -1 on failure, and that -1 is then set on info and
        // returned.
        long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
        info.setId((int) id);
        return (int) id;
    }

    /**
     * Saves the draft's changes (its name, data...) and marks it changed now.
     *
     * @return whether the draft was there
     */
    public boolean update(ShortVideoInfoImp info) {
        // The update time is set to now before the row is built, so the row carries it and getAll
        // lists this draft first. The create time is kept.
        info.setTime(info.getCreateTime(), System.currentTimeMillis());
        return mHelper.getWritableDatabase().update(TABLE, toValues(info), "id = ?",
                new String[]{String.valueOf(info.getId())}) > 0;
    }

    public boolean delete(int id) {
        // Returns false when no row has that id.
        return mHelper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * @return the draft with this id, null when there is none
     */
    public ShortVideoInfoImp queryOne(int id) {
        // try-with-resources closes the cursor even when fromCursor throws. id is the primary key,
        // so at most one row matches.
        try (Cursor cursor = mHelper.getReadableDatabase().query(TABLE, null, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        }
    }

    /**
     * All drafts, the latest changed first.
     */
    public ArrayList<IShortVideoInfo> getAll() {
        ArrayList<IShortVideoInfo> list = new ArrayList<>();
        try (Cursor cursor = mHelper.getReadableDatabase().query(TABLE, null, null, null,
                null, null, "update_time DESC")) {
            // No rows gives an empty list, never null.
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        }
        return list;
    }

    private static ContentValues toValues(ShortVideoInfoImp info) {
        ContentValues values = new ContentValues();
        values.put("name", info.getName());
        values.put("create_time", info.getCreateTime());
        values.put("update_time", info.getUpdateTime());
        values.put("duration", info.getDuration());
        values.put("cover", info.getCover());
        values.put("base_path", info.getBasePath());
        values.put("draft_size", info.getDraftSize());
        values.put("ubid", info.getUBid());
        values.put("upload", info.isUpload() ? 1 : 0);
        values.put("data", info.marshall());
        return values;
    }

    private static ShortVideoInfoImp fromCursor(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so the
        // table must match the DraftHelper schema. A null data blob leaves the draft without
        // unmarshalled content.
        ShortVideoInfoImp info = new ShortVideoInfoImp(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                cursor.getFloat(cursor.getColumnIndexOrThrow("duration")));
        info.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        info.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("create_time")),
                cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
        info.setCover(cursor.getString(cursor.getColumnIndexOrThrow("cover")));
        info.setBasePath(cursor.getString(cursor.getColumnIndexOrThrow("base_path")));
        info.setDraftSize(cursor.getLong(cursor.getColumnIndexOrThrow("draft_size")));
        info.setUBid(cursor.getString(cursor.getColumnIndexOrThrow("ubid")));
        info.setUpload(cursor.getInt(cursor.getColumnIndexOrThrow("upload")) != 0);
        byte[] data = cursor.getBlob(cursor.getColumnIndexOrThrow("data"));
        if (data != null) {
            info.unmarshall(data);
        }
        return info;
    }

    private static class DraftHelper extends SQLiteOpenHelper {

        DraftHelper(Context context) {
            // The database file is at version 1. onCreate builds the table the first time
            // getReadableDatabase or getWritableDatabase opens it, and its column names must match
            // those used by toValues and fromCursor.
            super(context, "pelvovik_draft.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, create_time INTEGER, "
                    + "update_time INTEGER, duration REAL, cover TEXT, base_path TEXT, draft_size INTEGER, ubid TEXT, "
                    + "upload INTEGER, data BLOB)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
