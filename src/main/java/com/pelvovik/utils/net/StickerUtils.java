/*
 * A lazily made singleton whose map and methods share the instance lock. putStyleInfo keys styles
 * by pid, so a later style with the same pid replaces the earlier one.
 */
package com.pelvovik.utils.net;

import com.pelvovik.model.StyleInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The sticker styles unpacked in this run, found again by their style id.
 */
public class StickerUtils {

    private static StickerUtils sInstance;
    private final Map<Integer, StyleInfo> mStyles = new HashMap<>();

    public static synchronized StickerUtils getInstance() {
        if (sInstance == null) {
            sInstance = new StickerUtils();
        }
        return sInstance;
    }

    private StickerUtils() {
    }

    public synchronized void putStyleInfo(StyleInfo info) {
        mStyles.put(info.pid, info);
    }

    /**
     * @return the style of this id; when none, the one of this catalogue resource; else null
     */
    public synchronized StyleInfo getStyleInfo(int styleId, String resourceId) {
        StyleInfo info = mStyles.get(styleId);
        // Falls back to a linear scan of all styles; when several share one resourceId, which one
        // is found depends on HashMap order.
        if (info == null && resourceId != null) {
            for (StyleInfo style : mStyles.values()) {
                if (resourceId.equals(style.resourceId)) {
                    return style;
                }
            }
        }
        return info;
    }
}
