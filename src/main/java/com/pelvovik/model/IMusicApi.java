/*
 * Holds a music category's id and the menu text it shows under, both fixed at construction.
 */
package com.pelvovik.model;

/**
 * A music category of the catalogue as the sort list shows it.
 */
public class IMusicApi {

    private final String id;
    private final String menu;

    public IMusicApi(String id, String menu) {
        this.id = id;
        this.menu = menu;
    }

    public String getId() {
        return id;
    }

    public String getMenu() {
        return menu;
    }
}
