/*
 * Holds a page's name and cover string, both set once in the constructor and only read afterwards,
 * for the page list to show.
 */
package com.pelvovik.model;

/**
 * A page of a multi-page project as the page list shows it: its name and cover.
 */
public class PageInfo {

    private final String name;
    private final String cover;

    public PageInfo(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
