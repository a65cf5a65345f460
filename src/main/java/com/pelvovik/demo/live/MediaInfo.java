/*
 * Immutable description of a downloadable video resource: its remote URL, cover path, category and
 * id, plus a local file path derived when the object is built.
 */
package com.pelvovik.demo.live;

import com.pelvovik.utils.PathUtils;

public class MediaInfo {

    private final String category;

    private final String localPath, coverPath;

    private final String resourceId, urlPath;

    public MediaInfo(String url, String coverPath, String category, String id) {
        this.urlPath = url;
        this.coverPath = coverPath;
        this.category = category;
        this.resourceId = id;
        // The local name is the URL's hashCode plus ".mp4" in the download folder, so equal URLs
        // map to the same file; a null url throws.
        this.localPath = PathUtils.getDownloadPath(url.hashCode() + ".mp4");
    }

    public String getCategory() {
        return category;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getUrlPath() {
        return urlPath;
    }
}
