/*
 * Holds a template transition's category id, resource id and package path, each null until it is
 * set.
 */
package com.pelvovik.model;

/**
 * What a transition of a template keeps beside the engine's transition: its catalogue category
 * and resource, and its package's path.
 */
public class TransitionTagInfo {
    private String sortId;
    private String resourceId;
    private String path;

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
