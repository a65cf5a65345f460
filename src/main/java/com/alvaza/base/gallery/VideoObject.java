/*
 * Holds one media-store video's metadata and answers the gallery's image calls for it. The
 * constructor copies every value once and the getters return them unchanged; bitmaps come from the
 * video file through ThumbnailUtils or, when enabled, through BitmapManager. Equality and hash
 * both derive from fullSizeImageUri, so two objects for the same content URI match.
 */
package com.alvaza.base.gallery;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore.Video;

import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class VideoObject extends BaseImage implements IVideo {
    /**
     * When true, mini thumbnails go through BitmapManager rather than being decoded straight from
     * the file path.
     */
    private boolean useBitmapManager;
    private long duration;
    private String author;
    private double latitude;
    private double longitude;
    private String location;
    private String resolution;
    private int width;
    private int height;
    private long fileSize;

    public VideoObject(BaseImageList container, ContentResolver cr, long id,
                       int index, Uri uri, String path, String mimeType, long dateTaken,
                       String title, long duration, String author, String tags,
                       double latitude, double longitude, String resolution,
                       long fileSize, boolean useBitmapManager, int width, int height, String displayName) {
        super(container, cr, id, index, uri, path, mimeType, dateTaken, title, displayName);
        this.useBitmapManager = useBitmapManager;
        this.duration = duration;
        this.author = author;
        this.latitude = latitude;
        this.longitude = longitude;
        // The tags string is stored as the location, so getLocation returns tags, not anything
        // built from latitude and longitude.
        this.location = tags;
        this.resolution = resolution;
        this.fileSize = fileSize;

        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        // Only full-size URIs are compared, so items with different indexes or containers are
        // equal when they point at the same video.
        if (other == null || !(other instanceof VideoObject)) return false;
        return fullSizeImageUri().equals(((VideoObject) other).fullSizeImageUri());
    }

    @Override
    public Bitmap miniThumbBitmap() {
        try {
            return !useBitmapManager
                    ? ThumbnailUtils
                    .createVideoThumbnail(mDataPath,
                            Video.Thumbnails.MINI_KIND)
                    : BitmapManager
                    .instance()
                    .getThumbnail(mUri,
                            mDataPath,
                            mContentResolver,
                            mId,
                            Video.Thumbnails.MINI_KIND, null, true);
        } catch (Throwable ex) {
            // Any Throwable, not only exceptions, ends here, so callers get null rather than a
            // crash when no frame can be made.
            return null;
        }
    }

    /**
     * rotateAsNeeded is ignored; a video frame is never rotated here.
     */
    @Override
    public Bitmap thumbBitmap(boolean rotateAsNeeded) {
        // target side length and maximum pixel count (512 * 384)
        return fullSizeBitmap(320,
                196608);
    }

    @Override
    public InputStream fullSizeImageData() {
        try {
            // The stream reads the video content itself; the caller owns and must close it, and an
            // IOException gives null.
            return mContentResolver.openInputStream(fullSizeImageUri());
        } catch (IOException ex) {
            return null;
        }
    }

    @Override
    public boolean rotateImageBy(int degrees) {
        // Rotation is not supported, so this reports failure and leaves the item unchanged.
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
    public int hashCode() {
        // Built from the same URI as equals, so equal objects share a hash code.
        return fullSizeImageUri().toString().hashCode();
    }

    @Override
    public Bitmap fullSizeBitmap(int minSideLength, int maxNumberOfPixels, boolean useNativeResolution, boolean needsPreview) {
        // All four arguments are ignored: the result is the mini-kind frame from the file path, so
        // size limits passed in have no effect.
        return ThumbnailUtils
                .createVideoThumbnail(mDataPath, Video.Thumbnails.MINI_KIND);
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public long getDuration() {
        return this.duration;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public double getLatitudeLocation() {
        return latitude;
    }

    @Override
    public double getLongitudeLocation() {
        return longitude;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public String getResolution() {
        return resolution;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public long getFileSize() {
        return this.fileSize;
    }
}
