/*
 * Builds gallery lists from the external media store. A static factory turns an ImageListParam
 * into one PhotoList, one VideoList, or a MergedList wrapping both. PhotoList queries the image
 * table with a fixed column set and wraps each row in a BaseImage whose width and height come from
 * the row. MergedList loads every item of its lists on first use, sorts them by date taken and
 * serves them from that cached list; close passes through to each underlying list.
 */
package com.alvaza.base.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Makes gallery lists (photos, videos or both) from the media store.
 */
public class ImageManager {
    private static final int INCLUDE_IMAGES = 1;
    private static final int INCLUDE_VIDEOS = 2;

    /** What a gallery list holds: photos and/or videos, the sort order, and an optional folder. */
    public static class ImageListParam {
        /**
         * Bit set of INCLUDE_IMAGES and INCLUDE_VIDEOS; both together make 3, and 0 selects
         * neither and gives an empty merged list.
         */
        public int mInclusion;
        /**
         * One of BaseImageList's sort constants; MergedList treats every value other than
         * SORT_ASCENDING as descending.
         */
        public int mSort;
        /** Only items of this folder (bucket) when set. */
        public String mBucketId;
        public boolean mSingle;
    }

    /**
     * Leaves mBucketId null, so the lists cover every folder unless the caller sets it on the
     * returned param.
     */
    private static ImageListParam param(int inclusion, boolean descending, boolean single) {
        ImageListParam param = new ImageListParam();
        param.mInclusion = inclusion;
        param.mSort = descending ? BaseImageList.SORT_DESCENDING : BaseImageList.SORT_ASCENDING;
        param.mSingle = single;
        return param;
    }

    /** Photos, newest first when descending. */
    public static ImageListParam allPhotos(boolean descending) {
        return allPhotos(descending, false);
    }

    public static ImageListParam allPhotos(boolean descending, boolean single) {
        return param(INCLUDE_IMAGES, descending, single);
    }

    public static ImageListParam allVideos(boolean descending, boolean single) {
        return param(INCLUDE_VIDEOS, descending, single);
    }

    /** Photos and videos together. */
    public static ImageListParam allMedia(boolean descending, boolean single) {
        return param(INCLUDE_IMAGES | INCLUDE_VIDEOS, descending, single);
    }

    public static IImageList makeImageList(ContentResolver cr, ImageListParam param) {
        List<BaseImageList> lists = new ArrayList<>();
        if ((param.mInclusion & INCLUDE_IMAGES) != 0) {
            lists.add(new PhotoList(cr, Images.Media.EXTERNAL_CONTENT_URI, param.mSort, param.mBucketId, param.mSingle));
        }
        if ((param.mInclusion & INCLUDE_VIDEOS) != 0) {
            lists.add(new VideoList(cr, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, param.mSort, param.mBucketId, param.mSingle));
        }
        // A single kind is returned as its own list without merging; with both kinds, or with
        // none, the lists go into a MergedList.
        return lists.size() == 1 ? lists.get(0) : new MergedList(lists, param.mSort);
    }

    /** Photos of the media store. */
    private static class PhotoList extends BaseImageList {
        /**
         * Column order is fixed: loadImageFromCursor reads by index, 0 id, 1 data path, 2 date
         * taken, 3 title, 4 MIME type, 5 date modified, 6 width, 7 height, 8 display name, so
         * inserting a column shifts every read.
         */
        private static final String[] PROJECTION = {
                Images.Media._ID, Images.Media.DATA, Images.Media.DATE_TAKEN, Images.Media.TITLE,
                Images.Media.MIME_TYPE, Images.Media.DATE_MODIFIED, Images.Media.WIDTH,
                Images.Media.HEIGHT, Images.Media.DISPLAY_NAME,
        };

        PhotoList(ContentResolver cr, Uri uri, int sort, String bucketId, boolean single) {
            super(cr, uri, sort, bucketId, single);
        }

        private String where() {
            // The bucket id is bound as a selection argument through whereArgs rather than written
            // into the text; both return null together when no folder is set.
            return mBucketId != null ? Images.Media.BUCKET_ID + " = ?" : null;
        }

        private String[] whereArgs() {
            return mBucketId != null ? new String[]{mBucketId} : null;
        }

        @Override
        protected Cursor createCursor() {
            return mContentResolver.query(mBaseUri, PROJECTION, where(), whereArgs(), sortOrder());
        }

        @Override
        protected BaseImage loadImageFromCursor(Cursor cursor) {
            final long id = cursor.getLong(0);
            long dateTaken = cursor.getLong(2);
            // Rows without a date taken fall back to date modified, which is in seconds, so 1500
            // becomes 1500000 ms to match the date-taken scale.
            if (dateTaken == 0) {
                dateTaken = cursor.getLong(5) * 1000;
            }
            final int width = cursor.getInt(6);
            final int height = cursor.getInt(7);
            return new BaseImage(this, mContentResolver, id, cursor.getPosition(), contentUri(id),
                    cursor.getString(1), cursor.getString(4), dateTaken, cursor.getString(3), cursor.getString(8)) {
                @Override
                public int getWidth() {
                    return width;
                }

                @Override
                public int getHeight() {
                    return height;
                }
            };
        }

        @Override
        protected long getImageId(Cursor cursor) {
            return cursor.getLong(0);
        }

        private HashMap<String, String> buckets(String where) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            // Column 0 of each row becomes the key and column 1 the name; ordering newest first
            // lists folders by their newest item, and a repeated bucket id keeps its first
            // position while its name is overwritten.
            Cursor cursor = mContentResolver.query(mBaseUri, PROJECTION_BUCKET, where, null, "datetaken DESC");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        map.put(cursor.getString(0), cursor.getString(1));
                    }
                } finally {
                    cursor.close();
                }
            }
            return map;
        }

        @Override
        public HashMap<String, String> getBucketIds() {
            return buckets(null);
        }

        @Override
        public HashMap<String, String> getDCIMBucketIds() {
            // Matches any file whose path contains a /DCIM/ segment anywhere, not only at the
            // storage root.
            return buckets(Images.Media.DATA + " like '%/DCIM/%'");
        }
    }

    /** Several lists shown as one, merged by date. */
    private static class MergedList implements IImageList {
        private final List<BaseImageList> lists;
        private final int sort;
        private List<IImage> items;

        MergedList(List<BaseImageList> lists, int sort) {
            this.lists = lists;
            this.sort = sort;
        }

        /**
         * Built once on first access and cached; items added to the media store later are not
         * picked up, and close does not clear this cache.
         */
        private List<IImage> items() {
            if (items == null) {
                items = new ArrayList<>();
                for (BaseImageList list : lists) {
                    for (int i = 0, n = list.getCount(); i < n; i++) {
                        IImage image = list.getImageAt(i);
                        if (image != null) {
                            items.add(image);
                        }
                    }
                }
                final boolean descending = sort != BaseImageList.SORT_ASCENDING;
                // Collections.sort is stable, so items with equal dates keep list order, photos
                // before videos as makeImageList adds them.
                java.util.Collections.sort(items, new java.util.Comparator<IImage>() {
                    @Override
                    public int compare(IImage a, IImage b) {
                        int c = Long.compare(a.getDateTaken(), b.getDateTaken());
                        return descending ? -c : c;
                    }
                });
            }
            return items;
        }

        @Override
        public int getCount() {
            return items().size();
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public IImage getImageAt(int i) {
            List<IImage> all = items();
            return i >= 0 && i < all.size() ? all.get(i) : null;
        }

        @Override
        public HashMap<String, String> getBucketIds() {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            for (BaseImageList list : lists) {
                // When two lists report the same bucket id, the later list's name replaces the
                // earlier one.
                map.putAll(list.getBucketIds());
            }
            return map;
        }

        @Override
        public void close() {
            for (BaseImageList list : lists) {
                list.close();
            }
        }
    }
}
