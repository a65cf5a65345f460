/*
 * Lists videos from the Android media store: it opens cursors over the video table, turns each row
 * into a VideoObject and gathers folder ids with their names. createCursor and both bucket queries
 * share whereClause, which filters by the list's bucket id when one is set, else by a DCIM path
 * match, else not at all. Rows are read by column position, so the order of PROJECTION binds
 * loadImageFromCursor and getImageId.
 */
package com.alvaza.base.gallery;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore.Video;

import com.alvaza.base.lib.utils.CoreUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

@TargetApi(16)
public class VideoList extends BaseImageList {
    /**
     * Index 0 is the id, 2 date taken, 5 date modified, 13 and 14 width and height; moving an
     * entry shifts every index read below.
     */
    @SuppressLint("InlinedApi")
    private static final String[] PROJECTION = {
            Video.Media._ID,
            Video.Media.DATA,
            Video.Media.DATE_TAKEN,
            Video.Media.TITLE,
            Video.Media.MIME_TYPE,
            Video.Media.DATE_MODIFIED,
            Video.Media.DURATION,
            Video.Media.ARTIST,
            Video.Media.TAGS,
            Video.Media.LATITUDE,
            Video.Media.LONGITUDE,
            Video.Media.RESOLUTION,
            Video.Media.SIZE,
            Video.Media.WIDTH,
            Video.Media.HEIGHT,
            Video.Media.DISPLAY_NAME,
    };
    public final static String[] MIME_TYPES = new String[]{
            "video/mp4",
            "video/mpeg",
            "video/quicktime",
            "video/x-sgi-movie",
            "video/mp2t",
            "video/webm",
    };


    /**
     * 查询文件夹名称（标签）
     *
     * @param dcimOnly true：dcim目录下文件夹名称；false：全部文件夹
     */
    private HashMap<String, String> queryBucketIds(boolean dcimOnly) {
        Cursor cursor = null;
        // Here the query is plain, so one row comes back per video, newest first, and the map
        // below folds rows of one folder into a single key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String clause = whereClause(dcimOnly);
            cursor = mContentResolver.query(mBaseUri,
                    PROJECTION_BUCKET,
                    clause,
                    whereClauseArgs(),
                    "datetaken DESC");
        } else {
            // older providers accept a GROUP BY injected into the selection
            String clause = whereClause(dcimOnly) + ") GROUP BY 1,(2";
            cursor = mContentResolver.query(mBaseUri,
                    PROJECTION_BUCKET,
                    clause,
                    whereClauseArgs(),
                    "MAX(datetaken) DESC");
        }

        try {
            // Insertion order keeps folders newest first; a repeated id keeps its first place and
            // only its name is overwritten.
            LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                String name = cursor.getString(1);
                hashMap.put(id, name);
            }
            return hashMap;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public Cursor createCursor() {
        // The DCIM filter never applies here; only a set bucket id narrows the rows.
        return mContentResolver.query(mBaseUri,
                PROJECTION,
                whereClause(false),
                whereClauseArgs(),
                sortOrder());
    }

    public static BaseImage loadImageFromCursor(BaseImageList container,
                                                ContentResolver contentResolver, Uri baseUri, Cursor cursor) {
        if (cursor.isClosed()) {
            return null;
        }
        long id = cursor.getLong(0);
        String data = cursor.getString(1);
        long dateTaken = cursor.getLong(2);
        long dateModified = cursor.getLong(5);

        // DATE_TAKEN is in milliseconds but DATE_MODIFIED in seconds, so a zero taken time falls
        // back to the modified time scaled up, e.g. 1000 s becomes 1000000 ms.
        long dateTakenOrModified = dateTaken == 0 ? dateModified * 1000 : dateTaken;
        String title = cursor.getString(3);
        String mimeType = cursor.getString(4);
        if (title == null || title.length() == 0) title = data;
        long duration = cursor.getLong(6);
        String author = cursor.getString(7);
        String tags = cursor.getString(8);
        double latitude = cursor.getDouble(9);
        double longitude = cursor.getDouble(10);
        String resolution = cursor.getString(11);
        long fileSize = cursor.getLong(12);

        int width = 0;
        int height = 0;
        // Width and height stay 0 unless CoreUtils.hasJellyBean() returns true.
        if (CoreUtils.hasJellyBean()) {
            width = cursor.getInt(13);
            height = cursor.getInt(14);
        }
        String displayName = cursor.getString(15);

        // The cursor position becomes the item's index, and true routes its mini thumbnails
        // through BitmapManager.
        return new VideoObject(container,
                contentResolver, id, cursor.getPosition(), baseUri, data, mimeType,
                dateTakenOrModified, title, duration, author, tags, latitude,
                longitude, resolution, fileSize, true, width, height, displayName);

    }

    @Override
    public BaseImage loadImageFromCursor(Cursor cursor) {
        // Each item gets its own URI from contentUri(id) rather than the list's base URI.
        long id = cursor.getLong(0);
        Uri baseUri = contentUri(id);
        return loadImageFromCursor(this, mContentResolver, baseUri, cursor);
    }

    public VideoList(ContentResolver cr, Uri uri, int sort, String bucketId, boolean bSingle) {
        super(cr, uri, sort, bucketId, bSingle);
    }

    @Override
    public HashMap<String, String> getBucketIds() {
        return queryBucketIds(false);
    }

    @Override
    public HashMap<String, String> getDCIMBucketIds() {
        return queryBucketIds(true);

    }

    @Override
    public long getImageId(Cursor c) {
        return c.getLong(0);
    }

    /**
     * A set bucket id wins over the dcim flag; with neither, "1" keeps every row. The DCIM test
     * matches the directory name anywhere in the path.
     */
    public String whereClause(boolean dcim) {
        if (mBucketId != null) {
            return Video.Media.BUCKET_ID + " = '" + mBucketId + "'";
        }
        if (dcim) {
            return Video.Media.DATA + " like '%" + Environment.DIRECTORY_DCIM + "%'";
        }
        return "1";
    }

    public String[] whereClauseArgs() {
        return null;
    }

}
