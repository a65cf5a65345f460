/*
 * Maps file extensions to MIME types for the media kinds the engine opens. The table is filled
 * once in a static block and only read after that. lookup returns null for anything not listed,
 * which leaves the fallback to the caller.
 */
package com.alvaza.internal.editor.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * MIME types of the media extensions the engine opens, looked up before the system's table (which
 * lacks or differs for some of them).
 */
public final class MimeOverrides {
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("mp4", "video/mp4");
        TYPES.put("m4v", "video/mp4");
        TYPES.put("mov", "video/quicktime");
        TYPES.put("3gp", "video/3gpp");
        TYPES.put("mkv", "video/x-matroska");
        TYPES.put("webm", "video/webm");
        TYPES.put("ts", "video/mp2t");
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("png", "image/png");
        TYPES.put("bmp", "image/bmp");
        TYPES.put("gif", "image/gif");
        TYPES.put("webp", "image/webp");
        TYPES.put("apng", "image/apng");
        TYPES.put("heic", "image/heic");
        TYPES.put("heif", "image/heif");
        TYPES.put("mp3", "audio/mpeg");
        TYPES.put("m4a", "audio/mp4");
        TYPES.put("aac", "audio/aac");
        TYPES.put("wav", "audio/wav");
        TYPES.put("ogg", "audio/ogg");
        TYPES.put("flac", "audio/flac");
    }

    private MimeOverrides() {
    }

    /** The MIME type of the extension (lower or upper case), or null when not listed. */
    public static String lookup(String extension) {
        // Lower-casing with Locale.ROOT keeps the match independent of the device's language, so
        // "MP4" gives video/mp4. The keys have no dot, so ".mp4" returns null.
        return extension == null ? null : TYPES.get(extension.toLowerCase(Locale.ROOT));
    }
}
