/*
 * Describes one catalogue style package for stickers or captions. Callers fill the public fields,
 * and CommonStyleUtils.getConfig fills the sizes once the package is unpacked. isSticker and
 * setSizeW are fixed when the object is built.
 */
package com.pelvovik.model;

import com.pelvovik.utils.CommonStyleUtils;

/**
 * A sticker or caption style package of the catalogue; once unpacked, {@link CommonStyleUtils#getConfig}
 * fills in the sizes from its config.json.
 */
public class StyleInfo {

    public int pid;
    public int index;
    public String code;
    /**
     * The package's url; once downloaded the code of the unpacked folder.
     */
    public String caption;
    public String icon;
    public String category;
    public String resourceId;
    public String mlocalpath;
    public boolean isdownloaded;
    public CommonStyleUtils.STYPE st;
    /**
     * Filled from the package's config once it is unpacked; 0 until then.
     */
    public int srcWidth;
    public int srcHeight;
    /**
     * Display scale of the picture in the video (1 = its own size).
     */
    public float disf = 1f;
    public boolean vertical;
    /**
     * Whether this is a sticker (true) or a caption (false).
     */
    public final boolean isSticker;
    private final boolean setSizeW;

    public StyleInfo(boolean isSticker, boolean setSizeW) {
        this.isSticker = isSticker;
        this.setSizeW = setSizeW;
    }

    /**
     * Whether the shown size follows the package's width.
     */
    public boolean isSetSizeW() {
        return setSizeW;
    }

    @Override
    public String toString() {
        // Lists only the package id, code, caption and category.
        return "StyleInfo{pid=" + pid + ", code='" + code + "', caption='" + caption + "', category='" + category + "'}";
    }
}
