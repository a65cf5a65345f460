/*
 * Holds a cover picture's path and display name, both fixed at construction. Only the id can
 * change later, through setId, and it stays 0 until set.
 */
package com.pelvovik.model;

/**
 * A picture with a name in a choice list (a clip's cover, a blend mode's sample).
 */
public class CoverInfo {

    private int id;
    private final String path;
    private final String name;

    public CoverInfo(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
