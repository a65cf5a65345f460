/*
 * Builds the engine segment for a caption lite object in two steps. First, createAnimatedImage
 * makes the segment from the object's bytes or file, its frames and its blend settings. Then
 * applyTo copies the timeline, fades, place, angle, flip, filters and animations onto it, and
 * applyTo can be run again on a segment made earlier. Rect mapping and animations are delegated to
 * MediaAnimationApplier, and flipping to FlipUtils.
 */
package com.alvaza.utils.internal;

import android.graphics.RectF;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.FlipType;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.internal.IFrame;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a caption lite object into the engine segments (SEO) that show it, and re-applies a lite
 * object's time, place, filters and animations to segments made earlier.
 */
public class CaptionSegmentUtils {

    /**
     * One segment covering the whole caption time: its picture (or frames), place, fades,
     * flip and filters, and the lite object's animation list.
     */
    public static List<SEO> createSegments(CaptionLiteObject lite, BaseVirtual.Size size) {
        // The returned list always holds exactly one segment.
        List<SEO> segments = new ArrayList<>();
        SEO seo = createAnimatedImage(lite);
        applyTo(seo, lite, size);
        segments.add(seo);
        return segments;
    }

    /** Sets the segment's time, fades, place, angle, flip, filters and animations from the lite object. */
    public static void applyTo(SEO seo, CaptionLiteObject lite, BaseVirtual.Size size) {
        // Start and end are kept because the filter and animation steps below take end - start as
        // their duration; an end of 3500 and a start of 1000 give 2500.
        int start = MiscUtils.s2ms(lite.getTimelineStart());
        int end = MiscUtils.s2ms(lite.getTimelineEnd());
        seo.setTimelineRange(start, end);
        seo.setFadeTimes(MiscUtils.s2ms(lite.getFadeInTime()), MiscUtils.s2ms(lite.getFadeOutTime()));
        RectF rect = mapRect(lite.getShowRectF(), size);
        // With no show rect the segment keeps the rects it already had; otherwise the same rect is
        // passed as both arguments.
        if (rect != null) {
            seo.setRects(rect, rect);
        }
        seo.setAngle(lite.getAngle());
        applyFlipFilters(lite.getFlipType(), lite.getFilterList(), seo, lite, end - start);
        applyEffects(lite, end - start, seo);
    }

    /**
     * The segment that shows the lite object's picture: from its bytes when it has them, else from
     * its file; frames of an animated caption are added at their times.
     */
    public static SEO createAnimatedImage(CaptionLiteObject lite) {
        SEO seo;
        byte[] bytes = lite.getBytes();
        // When both are set, the bytes are used and the path is ignored.
        if (bytes != null) {
            seo = new SEO(bytes, lite.getWidth(), lite.getHeight());
        } else {
            seo = new SEO(lite.getPath(), lite.getWidth(), lite.getHeight());
        }
        List<IFrame> frames = lite.getFrameList();
        // Each frame is added to the same segment at its own time.
        if (frames != null) {
            for (IFrame frame : frames) {
                seo.addFilePath(frame.getAtTime(), frame.getPath());
            }
        }
        seo.setBlendParameters(lite.getBlendParameters());
        return seo;
    }

    /** Flips the segment and gives it the filters in order (the first one replaces older ones). */
    public static void applyFlipFilters(FlipType flipType, List<VisualFilterConfig> filters, SEO seo,
                                        CaptionLiteObject lite, int durationMs) {
        FlipUtils.applyFlip(seo, flipType);
        // A null list returns right after the flip, and an empty list adds nothing through the
        // loop, so in both cases the segment's older filters are not replaced.
        if (filters == null) {
            return;
        }
        for (int i = 0; i < filters.size(); i++) {
            VisualFilterConfig config = filters.get(i);
            seo.applyFilter(config.getId(), config.build(), i == 0);
        }
    }

    /** Gives the segment the lite object's in/out/loop animations over durationMs. */
    public static void applyEffects(CaptionLiteObject lite, int durationMs, SEO seo) {
        MediaAnimationApplier.applyAnimations(lite, seo, durationMs);
    }

    /** A rect given as fractions (0..1) of the output size, in pixels; null stays null. */
    public static RectF mapRect(RectF rect, BaseVirtual.Size size) {
        // The pixel rect comes from MediaAnimationApplier.scaleRect; EffectUtils also uses this
        // method to place watermarks.
        return MediaAnimationApplier.scaleRect(rect, size);
    }
}
