/*
 * Mutable settings with public fields; copy makes a field-by-field duplicate in which sortApi is
 * the same object as in the original, not a copy of it.
 */
package com.pelvovik.model;

/**
 * How a category page shows its items: the page's category, its index, list direction and a leading "none" item.
 */
public class CategoryConfig {

    public ISortApi sortApi;
    public int currentIndex;
    public boolean isHorizontal;
    public boolean isNone;

    public CategoryConfig copy() {
        CategoryConfig config = new CategoryConfig();
        config.sortApi = sortApi;
        config.currentIndex = currentIndex;
        config.isHorizontal = isHorizontal;
        config.isNone = isNone;
        return config;
    }
}
