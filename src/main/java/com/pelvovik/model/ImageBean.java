/*
 * Describes a background picture in one of two forms. A catalogue picture has a url and a cover
 * path, and no local file until setLocalPath is called. A built-in picture uses its path as both
 * url and local path, and its cover is a drawable id.
 */
package com.pelvovik.model;

/**
 * A picture of the catalogue (backgrounds): its cover, the file to download and where it lies.
 */
public class ImageBean {

    private String coverPath;
    private String fileUrl;
    /**
     * Stays 0 for catalogue pictures, which use coverPath instead.
     */
    private int coverId;
    private String localPath;

    public ImageBean(String fileUrl, String coverPath) {
        this.fileUrl = fileUrl;
        this.coverPath = coverPath;
    }

    /**
     * A built-in picture.
     */
    public ImageBean(String path, int coverId) {
        this.fileUrl = path;
        this.localPath = path;
        this.coverId = coverId;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getCoverId() {
        return coverId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
