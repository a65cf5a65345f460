/*
 * Watermark source backed by a media file that adds no behaviour of its own; each constructor
 * forwards to the matching MediaObject constructor.
 */
package com.alvaza.models;

import android.content.Context;

import com.alvaza.annotation.Keep;
import com.alvaza.exception.InvalidArgumentException;

@Keep
public class WatermarkEx extends MediaObject {

    public WatermarkEx(String filePath) throws InvalidArgumentException {
        super(filePath);
    }

    public WatermarkEx(Context context, String filePath) throws InvalidArgumentException {
        super(context, filePath);
    }

    public WatermarkEx(MediaObject AV) {
        super(AV);
    }
}
