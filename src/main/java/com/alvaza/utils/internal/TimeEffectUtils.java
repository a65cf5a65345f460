/*
 * Applies a media's time effects. The list of visuals built for the media goes to a parser chosen
 * by effect type, and the list's contents are then swapped for whatever the parser returns, so
 * callers holding the list see the result. Only EffectType.SLOW has a parser, and a new
 * SlowTimeEffectGenerator is made on each call. findVideoObject and cloneVideo are package helpers
 * for parsers. The first finds the first VideoObject, searching depth-first through MGroup
 * children; the second copies one.
 */
package com.alvaza.utils.internal;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.internal.EffectResourceImpl;
import com.alvaza.utils.Log;

import java.util.List;

/** Time effects (slow motion) applied by re-timing the video pieces a media was built into. */
public class TimeEffectUtils {
    private static final String TAG = "TimeEffectUtils";

    /** Re-times the built pieces of a media between start and end (seconds). */
    public interface EffectParser {
        List<VisualM> parse(MediaObject source, float trimmedDuration, List<VisualM> media,
                            float start, float end, Object... params);
    }

    /**
     * Applies the time effect to the pieces in list, replacing them with the re-timed pieces. Only
     * slow motion has a parser; other time effects leave the list as it is.
     */
    public static void addTimeEffect(MediaObject media, float ratio, EffectResourceImpl effect,
                                     List<VisualM> list, Object... params) {
        // An effect of any other type is logged as a warning and leaves the list untouched.
        EffectParser parser = parserFor(effect.getEffectType());
        if (parser == null) {
            Log.w(TAG, "no parser for time effect " + effect.getEffectType());
            return;
        }
        // The media's speed, or 1 when there is no media, goes in as the parser's second argument.
        float speed = media != null ? media.getSpeed() : 1f;
        List<VisualM> result = parser.parse(media, speed, list, effect.getStartTime(),
                effect.getEndTime(), params);
        // A parser may return the same list after changing it in place. Clearing that list first
        // would empty the result, so the copy is made only for a different list.
        if (result != list) {
            list.clear();
            list.addAll(result);
        }
    }

    private static EffectParser parserFor(EffectType type) {
        if (type == EffectType.SLOW) {
            return new SlowTimeEffectGenerator();
        }
        return null;
    }

    /** The first video object in the list, looking inside groups too; null when there is none. */
    static VideoObject findVideoObject(List<VisualM> media) {
        for (VisualM visual : media) {
            // Stops at the first match in list order. A group's children are searched before the
            // next item of the list.
            VideoObject found = findVideoObject(visual);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static VideoObject findVideoObject(VisualM visual) {
        // Visuals that are neither a VideoObject nor an MGroup count as no match.
        if (visual instanceof VideoObject) {
            return (VideoObject) visual;
        }
        if (visual instanceof MGroup) {
            MGroup group = (MGroup) visual;
            for (int i = 0; i < group.getChildCount(); i++) {
                VideoObject found = findVideoObject(group.getChild(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static VideoObject cloneVideo(VideoObject object) {
        // The cast holds only if copy() on a VideoObject returns a VideoObject.
        return (VideoObject) object.copy();
    }
}
