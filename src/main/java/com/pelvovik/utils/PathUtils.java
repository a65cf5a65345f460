/*
 * Builds the absolute paths of the editor's folders and files, all under a ve folder in the app's
 * external files folder, or in its internal files folder when external storage is unavailable.
 * Every folder getter goes through getDir, which makes the folder if it is missing, so callers get
 * a path whose directory exists. Downloaded material is named from the hashCode of its source URL.
 * The class also reads whole text files as UTF-8 and gives the relative gallery folder exports go
 * to.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;


import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Folders of the editor, all under the app's external files folder: {@code <files>/ve/...}.
 */
public class PathUtils {

    private static final String ROOT = "ve";

    /**
     * The root is looked up on every call, so the folder is made again if it was deleted while
     * running.
     */
    private static String getRoot() {
        Context context = Utils.getContext();
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // folder keeps the paths usable.
        if (base == null) {
            base = context.getFilesDir();
        }
        File root = new File(base, ROOT);
        // The result of mkdirs is not checked, so a folder that cannot be created still yields its
        // path.
        checkPath(root);
        return root.getAbsolutePath();
    }

    private static String getDir(String name) {
        File dir = new File(getRoot(), name);
        checkPath(dir);
        return dir.getAbsolutePath();
    }

    /**
     * Makes the folder if it is not there.
     */
    public static void checkPath(File path) {
        // mkdirs also makes missing parents; if a file already stands at this path, nothing is
        // made.
        if (!path.exists()) {
            path.mkdirs();
        }
    }

    public static boolean fileExists(String path) {
        // A null or empty path gives false without building a File.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static String getFilePath(File file) {
        return file.getAbsolutePath();
    }

    public static String getFilePath(String parent, String name) {
        return new File(parent, name).getAbsolutePath();
    }

    /**
     * Text of the file {@code name} in the folder {@code path}, null if it cannot be read.
     */
    public static String readFile(String path, String name) {
        // With a null path, new File(path, name) resolves name on its own.
        File file = new File(path, name);
        if (!file.exists()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, the last one included, gets a '\n', and \r\n endings come back as
                // \n, so the text can differ from the file byte for byte.
                builder.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read error gives null just like a missing file, so callers cannot tell the two
            // apart.
            return null;
        }
        return builder.toString();
    }

    public static String getDownloadPath(String name) {
        return getFilePath(getDir("download"), name);
    }

    public static String getDownloadZip(String name) {
        return getDownloadPath(name + ".zip");
    }

    public static String getBackgroundPath(String name) {
        return getDownloadPath(name + ".png");
    }

    public static String getMusicPath(String name) {
        return getFilePath(getDir("music"), name + ".mp3");
    }

    /**
     * The URL's hashCode names the file, so equal hashes give the same name, and a negative hash
     * gives a name starting with '-'. The URL's own extension is kept.
     */
    public static String getMaterialPath(String url) {
        return getFilePath(getDir("material"), String.valueOf(url.hashCode()) + getExtension(url));
    }

    /**
     * No extension is added here, unlike getMaterialPath.
     */
    public static String getAnimPath(String url) {
        return getFilePath(getDir("anim"), String.valueOf(url.hashCode()));
    }

    public static String getFlower(String url) {
        return getFilePath(getDir("flower"), String.valueOf(url.hashCode()));
    }

    public static String getMaskPath(String name) {
        return getFilePath(getDir("mask"), name);
    }

    /**
     * Cover picture of a media file, named from its path.
     */
    public static String getMediaNail(String mediaPath) {
        // The same path always gives the same name, so a cover is found again by its media path.
        return getFilePath(getDir("thumb"), String.valueOf(mediaPath.hashCode()) + ".jpg");
    }

    public static String getRdEffects() {
        return getDir("effects");
    }

    public static String getRdFilterPath() {
        return getDir("filter");
    }

    public static String getRdSpecialPath() {
        return getDir("special");
    }

    public static String getRdSubPath() {
        return getDir("subtitle");
    }

    public static String getRdTransitionPath() {
        return getDir("transition");
    }

    public static String getRdTempPath() {
        return getDir("temp");
    }

    public static String getDraftPath() {
        return getDir("draft");
    }

    /**
     * Templates unpacked for use.
     */
    public static String getMimeTemplate() {
        return getDir("template");
    }

    /**
     * Downloaded template packages.
     */
    public static String getDownTemplate() {
        return getDir("template_down");
    }

    public static String getDownTemplate(String url) {
        return getFilePath(getDownTemplate(), String.valueOf(url.hashCode()));
    }

    /**
     * Folder a template made by the user is saved in.
     */
    public static String getSaveTemplate(String name) {
        // The current time in the hashed text gives a different folder name on later calls, so
        // saving under the same name twice does not reuse the folder.
        return getFilePath(getMimeTemplate(), String.valueOf((name + System.currentTimeMillis()).hashCode()));
    }

    /**
     * A new file name in the temp folder: {@code <prefix><time>.<extension>}.
     */
    public static String getTempFileNameForSdcard(String prefix, String extension) {
        // Two calls in the same millisecond with the same prefix and extension give the same name.
        return getFilePath(getRdTempPath(), prefix + System.currentTimeMillis() + "." + extension);
    }

    /**
     * Folder of the gallery that exports are put in, relative to the shared storage.
     */
    public static String getRerativePath() {
        // Gives DCIM/ve, with the platform's separator.
        return Environment.DIRECTORY_DCIM + File.separator + ROOT;
    }

    private static String getExtension(String url) {
        int index = url.lastIndexOf('.');
        // A dot before the last slash belongs to a folder, not the file: a/b.c/d gives an empty
        // extension, and a/b/c.png gives .png. A query is kept, so x.png?v=1 gives .png?v=1.
        if (index >= 0 && index > url.lastIndexOf('/')) {
            return url.substring(index);
        }
        return "";
    }
}
