/*
 * Holds the SDK's working folder in static state. init must run first; after that, getFilePath and
 * resolvePath build absolute paths under the folder, and before it they throw
 * IllegalStateException. init falls back to a folder inside the app's files directory when given
 * none. It records the folder only once the folder exists and can be written.
 */
package com.alvaza.utils.internal;

import android.content.Context;

import java.io.File;

/**
 * The SDK's working folder (settings, temporary and cached files).
 */
public class StoragePaths {
    private static File root;

    /**
     * Sets the working folder, creating it when missing.
     *
     * @throws IllegalAccessException when the folder cannot be created or written
     */
    public static void init(Context context, File dir) throws IllegalAccessException {
        // A null or empty path selects the default folder inside the app's files directory.
        if (dir == null || dir.getPath().isEmpty()) {
            dir = new File(context.getFilesDir(), "alvaza");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalAccessException("cannot create " + dir);
        }
        if (!dir.canWrite()) {
            throw new IllegalAccessException("cannot write " + dir);
        }
        root = dir;
    }

    private static File root() {
        if (root == null) {
            throw new IllegalStateException("AlvaZa not initialized!");
        }
        return root;
    }

    /** A file of the working folder named prefix + "." + ext. */
    public static String getFilePath(String prefix, String ext) {
        return new File(root(), prefix + "." + ext).getAbsolutePath();
    }

    /** A path in a sub-folder (created when missing; "" for the folder itself) of the working folder. */
    public static String resolvePath(String subDir, String name) {
        File dir = subDir == null || subDir.isEmpty() ? root() : new File(root(), subDir);
        // The path is returned whether or not mkdirs created anything, for example when the folder
        // already exists.
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }
}
