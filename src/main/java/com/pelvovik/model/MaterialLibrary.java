/*
 * Reuses ImageBean with the url as its file url, and getUrl is another name for getFileUrl.
 * coverId stays 0 and localPath stays null until set.
 */
package com.pelvovik.model;

/**
 * A video or picture of the online material library: its url and cover; once downloaded it lies at
 * {@link com.pelvovik.utils.PathUtils#getMaterialPath(String)} of its url.
 */
public class MaterialLibrary extends ImageBean {

    public MaterialLibrary(String url, String coverPath) {
        super(url, coverPath);
    }

    public String getUrl() {
        return getFileUrl();
    }
}
