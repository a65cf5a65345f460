/*
 * An immutable gallery item built from one media store row: its id, uri, path, MIME type, date and
 * titles are stored at construction and returned as is. Content access goes through the item uri,
 * rebuilt from the list's uri. Bitmaps are decoded straight from the file path with a power-of-two
 * sample size chosen to stay under a pixel cap. Size, duration, rotation and DRM queries return
 * fixed defaults here.
 */
package com.alvaza.base.gallery;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A gallery item read from one media store row.
 */
public abstract class BaseImage implements IImage {
    protected final BaseImageList mContainer;
    protected final ContentResolver mContentResolver;
    protected final long mId;
    protected final int mIndex;
    protected final Uri mUri;
    protected final String mDataPath;
    protected final String mMimeType;
    protected final long mDateTaken;
    protected final String mTitle;
    protected final String mDisplayName;

    protected BaseImage(BaseImageList container, ContentResolver cr, long id, int index, Uri uri,
                        String dataPath, String mimeType, long dateTaken, String title, String displayName) {
        mContainer = container;
        mContentResolver = cr;
        mId = id;
        mIndex = index;
        mUri = uri;
        mDataPath = dataPath;
        mMimeType = mimeType;
        mDateTaken = dateTaken;
        mTitle = title;
        mDisplayName = displayName;
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public String getDataPath() {
        return mDataPath;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    @Override
    public String getMimeType() {
        return mMimeType;
    }

    @Override
    public long getDateTaken() {
        return mDateTaken;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public boolean isValid() {
        // The item counts as valid only while its file exists at the stored path.
        return mDataPath != null && new File(mDataPath).exists();
    }

    /** The item's own uri: the list's uri with the row id appended. */
    @Override
    public Uri fullSizeImageUri() {
        // stripId drops a trailing numeric segment first, so a uri that already ends in an id does
        // not get a second one.
        return mUri != null ? ContentUris.withAppendedId(stripId(mUri), mId) : null;
    }

    private static Uri stripId(Uri uri) {
        String last = uri.getLastPathSegment();
        // For example, a uri ending in /media/42 becomes one ending in /media, and mId is then
        // appended to it.
        if (last != null && last.matches("\\d+")) {
            String s = uri.toString();
            return Uri.parse(s.substring(0, s.length() - last.length() - 1));
        }
        return uri;
    }

    @Override
    public InputStream fullSizeImageData() {
        try {
            // A missing item makes openInputStream throw FileNotFoundException, an IOException, so
            // the caller gets null.
            return mContentResolver.openInputStream(fullSizeImageUri());
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public Bitmap fullSizeBitmap(int minSideLength, int maxNumberOfPixels, boolean useNativeResolution, boolean needsPreview) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mDataPath, options);
        int sample = 1;
        // Doubles the sample until the sampled size fits, and the long cast keeps the product from
        // overflowing. For 4000x3000 with a cap of 120000 it tries 1, 2, 4 and 8 (500×375=187500,
        // too big), then stops at 16 (250×187=46750). A cap of 0 or less keeps the sample at 1.
        while (maxNumberOfPixels > 0 && (long) (options.outWidth / sample) * (options.outHeight / sample) > maxNumberOfPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        // With native resolution the computed sample is ignored and the full image is decoded.
        options.inSampleSize = useNativeResolution ? 1 : sample;
        return BitmapFactory.decodeFile(mDataPath, options);
    }

    /** The picture scaled down to about minSideLength and at most maxNumberOfPixels pixels. */
    public Bitmap fullSizeBitmap(int minSideLength, int maxNumberOfPixels) {
        return fullSizeBitmap(minSideLength, maxNumberOfPixels, false, false);
    }

    @Override
    public Bitmap miniThumbBitmap() {
        // The cap is 96×96 = 9216 pixels.
        return fullSizeBitmap(96, 96 * 96, false, false);
    }

    @Override
    public Bitmap thumbBitmap(boolean rotateAsNeeded) {
        // The cap is 512×384 = 196608 pixels.
        return fullSizeBitmap(320, 512 * 384, false, false);
    }

    @Override
    public boolean rotateImageBy(int degrees) {
        return false;
    }

    @Override
    public boolean isDrm() {
        return false;
    }

    @Override
    public boolean isReadonly() {
        return false;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public String toString() {
        return mUri != null ? mUri.toString() : String.valueOf(mDataPath);
    }
}
