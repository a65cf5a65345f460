/*
 * Copies an asset folder tree into the external storage root, one file at a time, and leaves alone
 * any file that already exists. copy builds the asset path and the target folder. copyAssets walks
 * the tree recursively: a path that lists children is treated as a folder and recursed into, and a
 * path without children is streamed across as a file.
 */
package com.pelvovik.demo.musicvideo.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The music video's built-in theme files: copied from the app's assets to the shared storage,
 * where the player reads them.
 */
public class FileUtils {

    /**
     * Copies the asset folder {@code assetDir/name} to the folder {@code name} of the shared
     * storage; files already there are kept.
     */
    public static void copy(Context context, String assetDir, String name) {
        copyAssets(context.getAssets(), assetDir + "/" + name,
                new File(Environment.getExternalStorageDirectory(), name));
    }

    /**
     * target mirrors assetPath: each child name is appended to both, so the folder layout under
     * the storage root matches the asset tree.
     */
    private static void copyAssets(AssetManager assets, String assetPath, File target) {
        String[] children;
        try {
            children = assets.list(assetPath);
        } catch (IOException e) {
            e.printStackTrace();
            // If the listing fails, this whole subtree is skipped.
            return;
        }
        if (children == null || children.length == 0) {
            // a file (or an empty folder, which opening reports)
            if (target.exists()) {
                return;
            }
            File parent = target.getParentFile();
            // When the parent folder can't be created, this file is skipped without an error.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return;
            }
            // try-with-resources closes both streams even when a read or write throws.
            try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        for (String child : children) {
            copyAssets(assets, assetPath + "/" + child, new File(target, child));
        }
    }
}
