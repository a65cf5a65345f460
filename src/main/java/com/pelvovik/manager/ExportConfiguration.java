/*
 * Read-only export default: nothing in the class changes videoMinSide after it is built.
 */
package com.pelvovik.manager;

/**
 * The editor's export defaults.
 */
public class ExportConfiguration {

    /**
     * Shorter side of an exported video, px.
     */
    private int videoMinSide = 720;

    public int getVideoMinSide() {
        return videoMinSide;
    }
}
