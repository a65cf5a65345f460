/*
 * Holds a font's code and download url; local_path stays null until a caller sets it.
 */
package com.pelvovik.model;

/**
 * A font of the catalogue: its name, where it is downloaded from and, once it is on the device,
 * its file.
 */
public class TtfInfo {

    public String code;
    public String url;
    public String local_path;

    public TtfInfo(String code, String url) {
        this.code = code;
        this.url = url;
    }
}
