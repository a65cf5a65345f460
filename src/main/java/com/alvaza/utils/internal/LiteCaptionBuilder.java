/*
 * Makes one engine segment for a lite caption by running CaptionSegmentUtils' two steps: the
 * picture first, then its time, place and look.
 */
package com.alvaza.utils.internal;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.caption.CaptionLiteObject;

/** Builds the single engine segment that shows a lite caption. */
public class LiteCaptionBuilder {

    /** The lite object's picture with its time, place, flip, filters and animations. */
    public static SEO build(CaptionLiteObject lite, BaseVirtual.Size size) {
        SEO seo = CaptionSegmentUtils.createAnimatedImage(lite);
        // The order matters because applyTo works on the segment that createAnimatedImage has just
        // made.
        CaptionSegmentUtils.applyTo(seo, lite, size);
        return seo;
    }
}
