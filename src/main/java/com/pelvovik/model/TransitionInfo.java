/*
 * Holds a catalogue transition's ids, cover and package url, plus the local path and package type
 * set after download. isBuiltIn picks out transitions without a package, and isExistFile checks
 * for the downloaded copy. setGlsl, setJson and setJpg record the type that getType reports, which
 * stays 0 until one of them is called.
 */
package com.pelvovik.model;

import android.content.Context;
import android.text.TextUtils;

import com.pelvovik.utils.PathUtils;

/**
 * A transition of the catalogue: its package (a glsl shader, a zip of json frames or a gray
 * picture) and where it is kept once downloaded. One without a package is built into the engine.
 */
public class TransitionInfo {
    /**
     * Package type codes that getType returns; 0 means no type has been set yet.
     */
    private static final int TYPE_GLSL = 1;
    private static final int TYPE_JSON = 2;
    private static final int TYPE_JPG = 3;

    private final String resourceId;
    private final String name;
    private final String cover;
    private final String file;
    private String localPath;
    private int type;

    /**
     * @param file the package's url, empty for a built-in transition
     */
    public TransitionInfo(String resourceId, String name, String cover, String file) {
        this.resourceId = resourceId;
        this.name = name;
        this.cover = cover;
        this.file = file;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getFile() {
        return file;
    }

    /**
     * The address that names the transition's package (its download url).
     */
    public String getUrl() {
        return file;
    }

    public boolean isBuiltIn() {
        // A null or empty url both count as built in.
        return TextUtils.isEmpty(file);
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Whether the package is downloaded.
     */
    public boolean isExistFile(Context context) {
        // Needs a non-empty path and an existing file; a null or empty path gives false without
        // looking at the disk.
        return !TextUtils.isEmpty(localPath) && PathUtils.fileExists(localPath);
    }

    /**
     * The package is a glsl shader.
     */
    public void setGlsl() {
        type = TYPE_GLSL;
    }

    /**
     * The package is a folder of json frames.
     */
    public void setJson() {
        type = TYPE_JSON;
    }

    /**
     * The package is a gray picture.
     */
    public void setJpg() {
        type = TYPE_JPG;
    }

    public int getType() {
        return type;
    }
}
