/*
 * Pairs the resource ids of a toning control's name and icon, both fixed when the object is built.
 */
package com.pelvovik.model;

/**
 * One toning control: its name and icon resources.
 */
public class ToningApi {

    private final int nameId;
    private final int iconId;

    public ToningApi(int nameId, int iconId) {
        this.nameId = nameId;
        this.iconId = iconId;
    }

    public int getNameId() {
        return nameId;
    }

    public int getIconId() {
        return iconId;
    }
}
