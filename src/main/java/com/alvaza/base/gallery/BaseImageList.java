/*
 * Queries one media store table lazily through the subclass's createCursor and keeps that cursor
 * for counts and positional lookups until close. Subclasses build each item from the cursor's
 * current row. The sort order ranks rows by capture time and falls back to modification time.
 */
package com.alvaza.base.gallery;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;

/**
 * Gallery items of one media store table, read through a cursor kept open until {@link #close()}.
 */
public abstract class BaseImageList implements IImageList {
    /** Sort newest first. */
    public static final int SORT_DESCENDING = 2;
    /** Sort oldest first. */
    public static final int SORT_ASCENDING = 1;
    protected static final String[] PROJECTION_BUCKET = {
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
    };
    protected final ContentResolver mContentResolver;
    protected final Uri mBaseUri;
    protected final int mSort;
    protected final String mBucketId;
    protected final boolean mSingle;
    private Cursor mCursor;

    protected BaseImageList(ContentResolver cr, Uri uri, int sort, String bucketId, boolean single) {
        mContentResolver = cr;
        mBaseUri = uri;
        mSort = sort;
        mBucketId = bucketId;
        mSingle = single;
    }

    /** Queries the rows of this list. */
    protected abstract Cursor createCursor();

    /** The item of the cursor's current row. */
    protected abstract BaseImage loadImageFromCursor(Cursor cursor);

    protected abstract long getImageId(Cursor cursor);

    public abstract HashMap<String, String> getBucketIds();

    public abstract HashMap<String, String> getDCIMBucketIds();

    protected String sortOrder() {
        String order = mSort == SORT_ASCENDING ? " ASC" : " DESC";
        // Rows whose datetaken is null or 0 sort by date_modified*1000, which scales seconds to
        // match datetaken's milliseconds, and _id breaks ties in the same direction. Any mSort
        // other than SORT_ASCENDING sorts descending.
        return "case ifnull(datetaken,0) when 0 then date_modified*1000 else datetaken end" + order + ", _id" + order;
    }

    /** The uri of the row with this id. */
    protected Uri contentUri(long id) {
        return ContentUris.withAppendedId(mBaseUri, id);
    }

    private Cursor getCursor() {
        // Queried on first use and reused after that; close resets it, so the next access queries
        // again.
        if (mCursor == null) {
            mCursor = createCursor();
        }
        return mCursor;
    }

    @Override
    public int getCount() {
        Cursor cursor = getCursor();
        // A null cursor counts as an empty list.
        return cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public IImage getImageAt(int i) {
        Cursor cursor = getCursor();
        // An index out of range gives null. Every lookup moves the one shared cursor, so calls to
        // getImageAt change its position for each other.
        if (cursor == null || !cursor.moveToPosition(i)) {
            return null;
        }
        return loadImageFromCursor(cursor);
    }

    @Override
    public void close() {
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
    }
}
