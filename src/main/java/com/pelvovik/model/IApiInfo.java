/*
 * Base class for catalogue items. The name, download url and cover are given at construction, and
 * localPath is set once the file is downloaded. Subclasses read the protected fields directly.
 */
package com.pelvovik.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * An item of the material catalogue: its name, cover and the file to download.
 */
public class IApiInfo {

    protected String name;
    protected String file;
    protected String cover;
    protected String localPath;

    public IApiInfo(String name, String file, String cover) {
        this.name = name;
        this.file = file;
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public String getFile() {
        return file;
    }

    public String getCover() {
        return cover;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Whether the downloaded file is on disk.
     */
    public boolean isExistFile(Context context) {
        // Returns false for a null or empty path before touching the file system; otherwise true
        // only if the file still exists.
        return !TextUtils.isEmpty(localPath) && new File(localPath).exists();
    }
}
