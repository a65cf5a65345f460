/*
 * A lazily made singleton holding a pid-keyed map behind the instance lock. A later style with the
 * same pid replaces the earlier one, and unlike the sticker lookup there is no fallback by
 * resource id.
 */
package com.pelvovik.utils.net;

import com.pelvovik.model.StyleInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The subtitle styles unpacked in this run, found again by their style id.
 */
public class SubUtils {

    /**
     * The style id of a caption for which no style was chosen.
     */
    public static final int DEFAULT_ID = 0;

    private static SubUtils sInstance;
    private final Map<Integer, StyleInfo> mStyles = new HashMap<>();

    public static synchronized SubUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SubUtils();
        }
        return sInstance;
    }

    private SubUtils() {
    }

    public synchronized void putStyleInfo(StyleInfo info) {
        mStyles.put(info.pid, info);
    }

    /**
     * @return the style of this id, null when none is known
     */
    public synchronized StyleInfo getStyleInfo(int styleId) {
        return mStyles.get(styleId);
    }
}
