/*
 * Creates a visual for one media through ImageObjectBuilder, places it on the scene's timeline and
 * appends it to out. Plain images and videos go through place, which takes the start from the
 * combination range, the linear offset or the cursor, cuts the length to the project limit and
 * fits the media in its rect. Animation groups go through placeGroup, which fills the whole canvas
 * and applies the media's animations over the group's length. A whole video joins videoObjects
 * when it has unmuted sound, while videos of animation groups are always muted and never added.
 */
package com.alvaza.utils.internal;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.MediaObject;
import com.alvaza.models.PermutationMode;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.utils.MiscUtils;

import java.util.List;

/**
 * Lays a media of a scene out on the timeline and in the frame: makes its picture (or its pictures,
 * one per animation group), gives them their time, place and look, and adds them to the list of
 * the scene's visuals.
 */
public class MediaObjectInitializer {
    /**
     * Lays out a still or animated image.
     *
     * @param start          where the scene's cursor is (ms)
     * @param maxDuration    the project's length limit (ms), 0 for none
     * @param linear         the media plays after the one before it (else at its own timeline range)
     * @param mediaFragOffset offset of the media inside its group (ms)
     * @return where it was laid out and how long it lasts
     */
    public static LayoutResult createImageLayout(Context context, List<VisualM> out, PermutationMode mode, MediaObject media,
                                                 int start, int maxDuration, int mediaOffset, boolean linear, boolean isPreview,
                                                 Rect canvasRect, Rect rect, int mediaFragOffset) {
        // The same rect is used to create the image and to place it, so the returned layout is the
        // fit inside that rect.
        ImageObject image = ImageObjectBuilder.createImageObject(isPreview, media, canvasRect, rect, 0, true);
        return place(image, out, mode, media, start, maxDuration, linear, mediaFragOffset, canvasRect, rect);
    }

    /** Lays out a video; its sound joins the project's mix unless muted. */
    public static LayoutResult createVideoLayout(Context context, List<VisualM> out, List<VideoObject> videoObjects,
                                                 PermutationMode mode, MediaObject media, int start, int maxDuration,
                                                 int mediaOffset, boolean linear, boolean isPreview, int mediaFragOffset,
                                                 Rect canvasRect, Rect rect, MusicFilterParams musicParams) {
        ImageObject image = ImageObjectBuilder.createImageObject(isPreview, media, canvasRect, rect, 0, true);
        LayoutResult result = place(image, out, mode, media, start, maxDuration, linear, mediaFragOffset, canvasRect, rect);
        // Sound is set after placement; only videos that pass the checks in addSound are added to
        // videoObjects.
        addSound(image, videoObjects, media, musicParams);
        return result;
    }

    /** Lays out one animation group of an image moved by points; returns its length (ms). */
    public static int layoutAnimationGroup(boolean isPreview, List<VisualM> out, PermutationMode mode, MediaObject media,
                                           AnimationGroup group, int maxDuration, int mediaOffset, boolean linear, int start,
                                           int mediaFragOffset, Rect canvasRect) {
        // Groups are laid out over the whole canvas rather than a rect of the media.
        ImageObject image = ImageObjectBuilder.createImageObject(isPreview, media, canvasRect, canvasRect, 0, true);
        return placeGroup(image, out, media, group, start, maxDuration, linear, mediaFragOffset, canvasRect);
    }

    /** Lays out one animation group of an image moved by rects; returns its length (ms). */
    public static int layoutGroupRect(boolean isPreview, List<VisualM> out, PermutationMode mode, MediaObject media,
                                      AnimationGroup group, boolean linear, int mediaFragOffset, Rect canvasRect) {
        ImageObject image = ImageObjectBuilder.createImageObject(isPreview, media, canvasRect, canvasRect, 0, true);
        // Start and limit are fixed at 0 here, so a rect group that is not linear always starts at
        // 0 and is never cut to the project limit.
        return placeGroup(image, out, media, group, 0, 0, linear, mediaFragOffset, canvasRect);
    }

    /** As layoutAnimationGroup for a video. */
    public static int layoutVideoAnimationGroup(boolean isPreview, List<VisualM> out, List<VideoObject> videoObjects,
                                                PermutationMode mode, MediaObject media, AnimationGroup group, int start,
                                                int maxDuration, int mediaOffset, boolean linear, int mediaFragOffset,
                                                Rect canvasRect) {
        ImageObject image = ImageObjectBuilder.createImageObject(isPreview, media, canvasRect, canvasRect, 0, true);
        // Videos of animation groups are muted and are not added to videoObjects, so their sound
        // never reaches the mix.
        if (image instanceof VideoObject) {
            ((VideoObject) image).setAudioMute(true);
        }
        return placeGroup(image, out, media, group, start, maxDuration, linear, mediaFragOffset, canvasRect);
    }

    /** As layoutGroupRect for a video. */
    public static int layoutVideoGroupRect(boolean isPreview, List<VisualM> out, List<VideoObject> videoObjects,
                                           PermutationMode mode, MediaObject media, AnimationGroup group, boolean linear,
                                           int mediaFragOffset, Rect canvasRect) {
        ImageObject image = ImageObjectBuilder.createImageObject(isPreview, media, canvasRect, canvasRect, 0, true);
        // Muted and left out of videoObjects, as in layoutVideoAnimationGroup.
        if (image instanceof VideoObject) {
            ((VideoObject) image).setAudioMute(true);
        }
        return placeGroup(image, out, media, group, 0, 0, linear, mediaFragOffset, canvasRect);
    }

    private static LayoutResult place(ImageObject image, List<VisualM> out, PermutationMode mode, MediaObject media,
                                      int start, int maxDuration, boolean linear, int mediaFragOffset,
                                      Rect canvasRect, Rect rect) {
        // The default length is the media's own duration.
        int duration = MiscUtils.s2ms(media.getDuration());
        int from;
        // In combination mode, a media with a real timeline range keeps its own start and length
        // and ignores both linear and the cursor.
        if (mode == PermutationMode.COMBINATION_MODE && media.getTimelineTo() > media.getTimelineFrom()) {
            from = MiscUtils.s2ms(media.getTimelineFrom());
            duration = MiscUtils.s2ms(media.getTimelineTo()) - from;
        } else {
            // Otherwise a linear media starts at mediaFragOffset and any other media starts at the
            // cursor.
            from = linear ? mediaFragOffset : start;
        }
        // The limit is measured from the cursor start: with maxDuration 10000, start 8000 and a
        // length of 5000, the length becomes 2000, and a start of 12000 gives 0.
        if (maxDuration > 0 && start + duration > maxDuration) {
            duration = Math.max(0, maxDuration - start);
        }
        // A length of 0 still adds the visual, with an empty range.
        image.setTimelineRange(from, from + duration);
        // The fit is computed with background false and the flag that binder passes as the inverse
        // of standard set to true, then stored on the image.
        LayoutResult layout = MediaFitCalculator.calculate(false, media, image, true, canvasRect, rect);
        image.setFit(layout);
        FlipUtils.applyFlip(image, media);
        out.add(image);
        // The fit's rect is returned with the possibly shortened length, which is the value the
        // caller can move its cursor by.
        return new LayoutResult(layout.getRect(), duration);
    }

    private static int placeGroup(ImageObject image, List<VisualM> out, MediaObject media, AnimationGroup group,
                                  int start, int maxDuration, boolean linear, int mediaFragOffset, Rect canvasRect) {
        // A group without its own line duration falls back to the media's duration.
        int duration = MiscUtils.s2ms(group.getLineDuration());
        if (duration <= 0) {
            duration = MiscUtils.s2ms(media.getDuration());
        }
        if (maxDuration > 0 && start + duration > maxDuration) {
            duration = Math.max(0, maxDuration - start);
        }
        // There is no combination-mode branch here: linear picks mediaFragOffset, and otherwise
        // start is used.
        int from = linear ? mediaFragOffset : start;
        image.setTimelineRange(from, from + duration);
        // The fit is the full canvas, and the animations applied next over the same duration move
        // the image.
        image.setFit(new LayoutResult(new RectF(canvasRect)));
        MediaAnimationApplier.applyAnimations(media, image, duration);
        out.add(image);
        return duration;
    }

    private static void addSound(ImageObject image, List<VideoObject> videoObjects, MediaObject media, MusicFilterParams musicParams) {
        // Images have no sound and leave videoObjects unchanged.
        if (!(image instanceof VideoObject)) {
            return;
        }
        VideoObject video = (VideoObject) image;
        // Mute, mix factor and mix points are set on every video, whether muted or not.
        video.setAudioMute(media.isAudioMute());
        video.setMixFactor(media.getMixFactor());
        video.setMixFactorPoints(AudioFilterUtils.toPoints(media.getMixFactorPoints()));
        // Only a video whose media has audio that is not muted gets the project's music filter and
        // joins videoObjects.
        if (media.isHasAudio() && !media.isAudioMute()) {
            AudioFilterUtils.applyAudioSettings(video, media, musicParams);
            videoObjects.add(video);
        }
    }
}
