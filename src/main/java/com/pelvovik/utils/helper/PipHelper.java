/*
 * Computes a default picture-in-picture rectangle, in 0..1 fractions of the parent, that keeps the
 * media's aspect ratio.
 */
package com.pelvovik.utils.helper;

import android.graphics.RectF;
import android.view.ViewGroup;

import com.alvaza.models.MediaObject;

public class PipHelper {

    public static RectF getDefaultShowRectF(ViewGroup parent, MediaObject mediaObject) {
        float parentRate = parent.getWidth() * 1f / parent.getHeight();
        float mediaRate = mediaObject.getWidth() * 1f / mediaObject.getHeight();
        //默认占画布宽高的60%
        float percent = 0.6F;
        RectF rectF;
        // A wider parent fixes the height at 60%. For a 16:9 parent and 9:16 media this gives x
        // 0.405..0.595 and y 0.2..0.8.
        if (parentRate > mediaRate) {
            float mediaRateOfParent = mediaRate * percent / parentRate;
            rectF= new RectF((1 - mediaRateOfParent) / 2F, 0.2F, (1 + mediaRateOfParent) / 2F, 0.8F);
        } else {
            float parentRateOfMedia = percent / mediaRate * parentRate;
            rectF = new RectF(0.2F, (1 - parentRateOfMedia) / 2F, 0.8F, (1 + parentRateOfMedia) / 2F);
        }
        return rectF;
    }
}
