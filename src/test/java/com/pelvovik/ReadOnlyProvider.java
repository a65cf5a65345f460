/*
 * A ContentProvider base for test providers in which only query is left abstract: creation reports
 * success, no MIME type is given, and insert, delete and update change nothing, returning null or
 * 0.
 */
package com.pelvovik;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/** A test's content provider that is only read: it writes nothing and names no types. */
public abstract class ReadOnlyProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Returning true tells the framework the provider loaded.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
