/*
 * Unpacks a zip from a file, a path or an app asset into a folder, and packs files or whole folder
 * trees into a zip. Every unzipFile overload ends in unzip, which creates the folder and streams
 * each entry out through an 8 KiB buffer. When maxLength is positive, unzip also passes each
 * written file to shrinkImage, which scales large JPEG and PNG images down in place. zipFiles
 * walks the given paths with addToZip and names entries by their path relative to basePath.
 */
package com.alvaza.base.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs and unpacks zip files.
 */
public class ZipUtils {
    /**
     * Makes sure the folder exists; with recreate its old content is removed first.
     */
    public static File prepareFile(File dir, boolean recreate) {
        // With recreate, an existing folder is removed with all its content before it is made
        // again. Without recreate, an existing folder is left as it is.
        if (recreate && dir.exists()) {
            delete(dir);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static void delete(File f) {
        // Deletes depth first. listFiles gives null for a plain file, so recursion stops there,
        // and each folder is emptied before its own delete.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    /** Unpacks a zip into the folder; returns the folder's path. */
    public static String unzipFile(File zipFile, File storeDir) throws IOException {
        // Quality and maxLength of 0 turn image shrinking off.
        return unzip(new FileInputStream(zipFile), storeDir, 0, 0);
    }

    public static String unzipFile(String zipFile, String storeDir) throws IOException {
        return unzipFile(new File(zipFile), new File(storeDir));
    }

    /**
     * Unpacks a zip; JPEG and PNG images whose long side is over maxLength are scaled down to it
     * and written again at the given quality.
     */
    public static String unzipFile(String zipFile, String storeDir, int quality, int maxLength) throws IOException {
        return unzip(new FileInputStream(zipFile), new File(storeDir), quality, maxLength);
    }

    /** Unpacks a zip given as a path or an asset (asset:///name) of the context. */
    public static String unzipFile(Context context, String inputZip, String storeDir) throws IOException {
        return unzipFile(context, inputZip, storeDir, 0, 0);
    }

    public static String unzipFile(Context context, String inputZip, String storeDir, int quality, int maxLength) throws IOException {
        InputStream in;
        if (inputZip.startsWith("asset:///")) {
            in = context.getAssets().open(inputZip.substring("asset:///".length()));
        } else if (inputZip.startsWith("asset://")) {
            in = context.getAssets().open(inputZip.substring("asset://".length()));
        } else {
            in = new FileInputStream(inputZip);
        }
        return unzip(in, new File(storeDir), quality, maxLength);
    }

    private static String unzip(InputStream source, File storeDir, int quality, int maxLength) throws IOException {
        prepareFile(storeDir, false);
        // The folder's canonical path is the bound that every entry is checked against.
        String root = storeDir.getCanonicalPath();
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(source));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(storeDir, entry.getName());
                // An entry whose canonical path leaves the folder, such as "../x", stops the unzip
                // with an IOException, and files already written stay. Appending the separator
                // keeps "/data/out2/f" from passing as inside "/data/out". An entry that resolves
                // to the folder itself still passes.
                if (!(out.getCanonicalPath() + File.separator).startsWith(root + File.separator)) {
                    throw new IOException("zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                // Parent folders are made here too, since a zip need not hold directory entries
                // for the folders its files are in.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    // zis.read returns -1 at the end of the current entry, not of the whole zip,
                    // so each loop copies exactly one entry.
                    while ((n = zis.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                }
                if (maxLength > 0) {
                    // Shrinking runs on the file just written and replaces that file's content in
                    // place.
                    shrinkImage(out, quality, maxLength);
                }
            }
        } finally {
            zis.close();
        }
        return storeDir.getAbsolutePath();
    }

    private static void shrinkImage(File file, int quality, int maxLength) throws IOException {
        // Only names ending in .jpg, .jpeg or .png, in any case, are touched; anything else is
        // left as it was unpacked.
        String name = file.getName().toLowerCase();
        boolean jpeg = name.endsWith(".jpg") || name.endsWith(".jpeg");
        if (!jpeg && !name.endsWith(".png")) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without the pixels. For an unreadable file, outWidth
        // and outHeight are -1, so the check below leaves the file alone.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= maxLength) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return;
        }
        // Both sides share one scale. A 4000×3000 image with maxLength 1000 gets 0.25 and becomes
        // 1000×750, and max(1, …) stops a very thin side from rounding to 0.
        float scale = (float) maxLength / longSide;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(options.outWidth * scale)),
                Math.max(1, Math.round(options.outHeight * scale)), true);
        OutputStream os = new FileOutputStream(file);
        try {
            // The file is rewritten in its own format, and a quality of 0 or below means 100.
            scaled.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality > 0 ? quality : 100, os);
        } finally {
            os.close();
        }
    }

    /** Packs the files (paths relative to basePath) into outputFile, under their relative names. */
    public static void zipFiles(String outputFile, String basePath, String... relativePath) throws IOException {
        // The zip is written from scratch at outputFile, and a null or empty list gives a zip with
        // no entries.
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(outputFile));
        try {
            byte[] buffer = new byte[8192];
            if (relativePath != null) {
                for (String rel : relativePath) {
                    // rel serves both to find the file under basePath and as its entry name, e.g.
                    // "img/a.png" is stored as img/a.png.
                    addToZip(zos, new File(basePath, rel), rel, buffer);
                }
            }
        } finally {
            zos.close();
        }
    }

    private static void addToZip(ZipOutputStream zos, File file, String name, byte[] buffer) throws IOException {
        // Folders add no entry of their own; their children are added recursively under name + "/"
        // + child name, so an empty folder leaves nothing in the zip.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File c : children) {
                    addToZip(zos, c, name + "/" + c.getName(), buffer);
                }
            }
            return;
        }
        // Each file gets its own entry, and closeEntry ends that entry once the file's bytes are
        // copied.
        zos.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            int n;
            while ((n = in.read(buffer)) > 0) {
                zos.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        zos.closeEntry();
    }
}
