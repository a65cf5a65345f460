/*
 * Adds video metadata to a gallery item: author, location, resolution and file size.
 */
package com.alvaza.base.gallery;

/**
 * A video of the device's gallery.
 */
public interface IVideo extends IImage {
    String getAuthor();

    double getLatitudeLocation();

    double getLongitudeLocation();

    String getLocation();

    String getResolution();

    long getFileSize();
}
