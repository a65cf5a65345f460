/*
 * Describes one catalogue filter: its fixed id, url, cover, name and type, plus a local path that
 * is null until setLocalPath records where the filter was saved. getFile and getUrl both return
 * the url, so either can serve as the download source.
 */
package com.pelvovik.model;

/**
 * A filter (lookup picture) of the catalogue.
 */
public class WebFilterInfo {

    private final String id;
    private final String url;
    private final String cover;
    private final String name;
    private final String type;
    private String localPath;

    public WebFilterInfo(String id, String url, String cover, String name, String type) {
        this.id = id;
        this.url = url;
        this.cover = cover;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The file to download: the filter's url.
     */
    public String getFile() {
        return url;
    }

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * Only stores the path; nothing here checks that the file exists.
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public String toString() {
        // Leaves out cover, type and the local path.
        return "WebFilterInfo{id='" + id + "', name='" + name + "', url='" + url + "'}";
    }
}
