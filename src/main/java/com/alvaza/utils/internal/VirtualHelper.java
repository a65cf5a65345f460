/*
 * Turns the SDK's model objects into engine objects for a build: caption and subtitle segments,
 * mask blends, filter effects, transitions, watermark and trailer media, and voice filters on
 * existing sound. Every method is static and works only on what it is given. Several methods bind
 * the engine objects they create back onto the model with bindInternalObject, so later edits can
 * find them. Times in seconds from the models go through MiscUtils.s2ms before they reach the
 * engine, and placement uses the output size passed in.
 */
package com.alvaza.utils.internal;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.EditorApi;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectType;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.internal.EffectResourceImpl;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.captionutil.CaptionBinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** The engine objects a VirtualVideo is built from: captions, masks, effects, transitions. */
public class VirtualHelper {

    /** Blend mode of a visual that filters the picture under it (as mosaics do). */
    private static final int BLEND_FILTER_UNDER = 4;

    /**
     * Segments of the subtitles and of each caption's lite objects; each lite object (and each
     * caption, keyed as CaptionBinder keys them) keeps its segments bound.
     */
    public static List<SEO> createCaptions(List<CaptionLiteObject> subtitles, BaseVirtual.Size size,
                                           CaptionVisualBuilder builder, List<CaptionObject> captions) {
        // The builder gets the output size first, because segmentsOf may ask it to build visuals
        // for each lite object.
        builder.setSize(size);
        List<SEO> result = new ArrayList<>();
        // Subtitles come first in the result. Each caption then adds its lite objects' segments
        // followed by its label text, so the list follows the input order.
        for (CaptionLiteObject lite : subtitles) {
            List<SEO> segments = segmentsOf(lite, size, builder);
            lite.bindInternalObject(segments);
            result.addAll(segments);
        }
        for (CaptionObject caption : captions) {
            // The LinkedHashMap keeps the lite objects' order, with "text" added last. A lite
            // object whose key repeats replaces the earlier entry in the map, although both sets
            // of segments stay in the result.
            LinkedHashMap<String, List<SEO>> bound = new LinkedHashMap<>();
            for (CaptionLiteObject lite : caption.getList()) {
                List<SEO> segments = segmentsOf(lite, size, builder);
                bound.put(CaptionBinder.keyOf(lite), segments);
                result.addAll(segments);
            }
            // The caption's label objects for the output width and height are copied into a new
            // list of SEO.
            List<SEO> text = new ArrayList<SEO>(caption.getLabelObjectList(size.width, size.height));
            bound.put("text", text);
            result.addAll(text);
            caption.bindInternalObject(bound);
        }
        return result;
    }

    private static List<SEO> segmentsOf(CaptionLiteObject lite, BaseVirtual.Size size,
                                        CaptionVisualBuilder builder) {
        // Lite objects animated by an animation list get their segments from CaptionSegmentUtils;
        // the rest get them from the builder.
        if (lite.isAnimTypeByAnimationList()) {
            return CaptionSegmentUtils.createSegments(lite, size);
        }
        return builder.buildVisuals(lite);
    }

    /**
     * Sets the voice filter on the sound of the videos and original audios from the file at path
     * (all of them when path is null).
     */
    public static void setMusicFilter(List<VideoObject> videoObjects, List<AudioObject> originalAudios,
                                      String path, MusicFilterType filter, float reverb,
                                      MusicFilterType.MusicReverbOption[] echo,
                                      MusicFilterType.MusicReverbOption[] reverbOptions, float volume,
                                      String ffmpegFilters) {
        // No filter means MUSIC_FILTER_NORMAL. The engine gets the enum's ordinal, so the order of
        // the enum's constants is what it reads.
        int type = (filter != null ? filter : MusicFilterType.MUSIC_FILTER_NORMAL).ordinal();
        // One params object is built once and passed to every matching video and audio.
        AudioObject.AudioParams params = AudioFilterUtils.createAudioParam(reverb, echo, reverbOptions,
                volume, null, null, ffmpegFilters);
        for (VideoObject video : videoObjects) {
            // The path is compared with equals, so only sound from exactly that path string
            // changes.
            if (path == null || path.equals(video.getPath())) {
                video.setMusicFilter(type, params);
            }
        }
        for (AudioObject audio : originalAudios) {
            if (path == null || path.equals(audio.getPath())) {
                audio.setMusicFilter(type, params);
            }
        }
    }

    /** Length (seconds) of the scenes played one after another. */
    public static float getDuration(List<Scene> scenes) {
        float duration = 0;
        for (Scene scene : scenes) {
            // Null scenes add nothing, and an empty list gives 0.
            if (scene != null) {
                duration += scene.getDuration();
            }
        }
        return duration;
    }

    /**
     * Adds the watermark picture to the editor: in its show rect (fractions of the output) when it
     * has one, else at its own size placed by its gravity; from its start time to its end time, or
     * to the end of the scenes when it has none.
     */
    public static void applyWatermark(Watermark watermark, EnhanceVideoEditor editor,
                                      BaseVirtual.Size size, List<Scene> scenes) {
        if (watermark == null || editor == null || watermark.getPath() == null) {
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the image bounds are read, not its pixels, to size the segment. A file that cannot
        // be decoded leaves the sides at 0 or less, and no watermark is added.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(watermark.getPath(), bounds);
        int w = bounds.outWidth;
        int h = bounds.outHeight;
        if (w <= 0 || h <= 0) {
            return;
        }
        SEO seo = new SEO(watermark.getPath(), w, h);
        RectF show = watermark.getShowRect();
        Rect rect = new Rect();
        if (show != null && !show.isEmpty()) {
            RectF px = CaptionSegmentUtils.mapRect(show, size);
            px.round(rect);
        } else {
            // Without a show rect, Gravity.apply places a w by h box in the output frame, offset
            // by the x and y adjustments. For example, a 200x100 image with BOTTOM|RIGHT in
            // 1280x720 and no adjustment lands at 1080,620 to 1280,720.
            Gravity.apply(watermark.getGravity(), w, h, new Rect(0, 0, size.width, size.height),
                    watermark.getXAdj(), watermark.getYAdj(), rect);
        }
        // The same rect is passed for both rects of the segment.
        seo.setRects(rect, rect);
        // An end time that is not after the start counts as unset, and the watermark then runs to
        // the summed scene length. For example, start 2 and end 0 with scenes of 3 s and 5 s runs
        // from 2 s to 8 s.
        float end = watermark.getEndTime() > watermark.getStartTime()
                ? watermark.getEndTime() : getDuration(scenes);
        seo.setTimelineRange(MiscUtils.s2ms(watermark.getStartTime()), MiscUtils.s2ms(end));
        editor.add(seo);
    }

    /**
     * Adds the trailer after the video: it plays from videoDuration (seconds) for its own
     * duration, fading in over its fade duration when it is a picture.
     */
    public static void applyTrailer(EditorApi editor, Trailer trailer, float videoDuration) {
        if (editor == null || trailer == null || trailer.getPath() == null) {
            return;
        }
        // Anything createMedia returns that is not a VisualM is dropped, and so is null.
        M media = EnhanceVideoEditor.createMedia(null, trailer.getPath(), false);
        if (!(media instanceof VisualM)) {
            return;
        }
        // The trailer starts at the converted video duration and ends that start plus its own
        // converted duration, so it follows the video directly.
        int start = MiscUtils.s2ms(videoDuration);
        media.setTimelineRange(start, start + MiscUtils.s2ms(trailer.getTrailerDuration()));
        if (media instanceof SEO) {
            ((SEO) media).setFadeTimes(MiscUtils.s2ms(trailer.getFadeDuration()), 0);
        }
        editor.addMedia(media);
    }

    /** The transitions between each scene and the next, where the scene has one. */
    public static List<T> createTransitions(List<Scene> scenes, List<VisualM> sceneVisuals) {
        List<T> result = new ArrayList<>();
        // Only indexes present in both lists are used. For example, 4 scenes and 4 visuals give
        // transitions after scenes 0, 1 and 2, and none after the last.
        int count = Math.min(scenes.size(), sceneVisuals.size());
        for (int i = 0; i + 1 < count; i++) {
            Scene scene = scenes.get(i);
            // The transition belongs to the scene being left and sits between that scene's visual
            // and the next one. Scenes for which createTransition returns null are skipped.
            T t = EffectUtils.createTransition(scene, sceneVisuals.get(i), sceneVisuals.get(i + 1),
                    scene.getTransition(), com.alvaza.CoreHelper.isOverlap());
            if (t != null) {
                result.add(t);
            }
        }
        return result;
    }

    /**
     * Mask subtitles filter the picture under them: each one's segment, in a group, drawn by a
     * blend visual carrying the subtitle's filters over the subtitle's time.
     */
    public static List<BlendVisualM> createMaskCaptions(List<CaptionLiteObject> masks, BaseVirtual.Size size) {
        List<BlendVisualM> result = new ArrayList<>();
        for (CaptionLiteObject lite : masks) {
            SEO seo = LiteCaptionBuilder.build(lite, size);
            int start = seo.getTimelineStart();
            int end = seo.getTimelineEnd();
            // The segment is moved to start at 0 inside the group, while the blend takes the
            // original range. For example, a subtitle at 3000 to 5000 becomes 0 to 2000 in the
            // group and 3000 to 5000 on the blend.
            seo.setTimelineRange(0, end - start);
            BlendVisualM blend = new BlendVisualM(BLEND_FILTER_UNDER, new MGroup(seo));
            blend.setTimelineRange(start, end);
            List<VisualFilterConfig> filters = lite.getFilterList();
            if (filters != null) {
                for (VisualFilterConfig config : filters) {
                    // Filters are set on the blend by their config id, in list order. With no
                    // filter list, the blend gets no filters.
                    blend.setFilter(config.getId(), config.build());
                }
            }
            // Bound so that the subtitle can reach its blend later.
            lite.bindInternalObject(blend);
            result.add(blend);
        }
        return result;
    }

    /**
     * The filter effects over their time ranges. Time effects (slow, reverse) are not visuals;
     * the build applies them to the media pieces.
     */
    public static List<AnimationEffects> createEffects(List<EffectResourceImpl> effects) {
        List<AnimationEffects> result = new ArrayList<>();
        // Null effects give an empty list, not null.
        if (effects == null) {
            return result;
        }
        for (EffectResourceImpl effect : effects) {
            if (effect.getEffectType() == EffectType.SLOW || effect.getEffectType() == EffectType.REVERSE) {
                continue;
            }
            // One effect may give several AnimationEffects, and all of them are added in order.
            result.addAll(AnimationEffectFactory.create(effect));
        }
        return result;
    }
}
