/*
 * Copies a media object's settings onto an existing visual. The timeline and trim ranges come
 * first, then, for videos only, speed, sound and decoder settings. After that MediaFitCalculator
 * fits the visual in the output, and the rotation and flip are applied last.
 */
package com.alvaza.utils.internal;

import android.content.Context;
import android.graphics.Rect;

import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;

/**
 * Gives a visual the settings of its media object: time on the timeline, trim, speed, place in the
 * output, rotation and look.
 */
public class MediaObjectBinder {
    /**
     * @param canvasRect  the output, px
     * @param parentRect  the area the media is laid out in, px
     * @param background  the media fills the frame behind the scenes
     * @param standard    lay out ignoring the media's own rect (fitted)
     */
    public static void bind(Context context, ImageObject visual, MediaObject media, boolean isExport,
                            Rect canvasRect, Rect parentRect, boolean background, boolean standard) {
        // The range is set only when the end is after the start; an empty or reversed range leaves
        // the visual's current range in place.
        if (media.getTimelineTo() > media.getTimelineFrom()) {
            visual.setTimelineRange(MiscUtils.s2ms(media.getTimelineFrom()), MiscUtils.s2ms(media.getTimelineTo()));
        }
        // Trim follows the same rule, so a trim end of 0 sets no clip range.
        if (media.getTrimEnd() > media.getTrimStart()) {
            visual.setClipRange(MiscUtils.s2ms(media.getTrimStart()), MiscUtils.s2ms(media.getTrimEnd()));
        }
        if (visual instanceof VideoObject) {
            VideoObject video = (VideoObject) visual;
            video.setSpeed(media.getSpeed(), media.getSpeedHoldPitch());
            video.setSpeedCurve(media.getSpeedCurvePoints());
            video.setAudioMute(media.isAudioMute());
            video.setMixFactor(media.getMixFactor());
            // Mix points are passed as the flat time/factor array, or null when the media has
            // none.
            video.setMixFactorPoints(AudioFilterUtils.toPoints(media.getMixFactorPoints()));
            video.setForceSWDecoder(media.isForceSWDecoder());
        }
        // The flag passed here is the inverse of standard, so a standard (fitted) layout passes
        // false.
        MediaFitCalculator.calculate(background, media, visual, !standard, canvasRect, parentRect);
        visual.setShowAngle(media.getShowAngle());
        FlipUtils.applyFlip(visual, media);
    }
}
