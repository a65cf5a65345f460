/*
 * Tells whether a media object holds a still image or a video.
 */
package com.alvaza.models;

/**
 * Kind of media a {@link MediaObject} holds.
 */
public enum MediaType {
    MEDIA_IMAGE_TYPE,
    MEDIA_VIDEO_TYPE
}
