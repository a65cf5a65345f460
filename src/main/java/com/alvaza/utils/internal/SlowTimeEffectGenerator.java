/*
 * Rewrites a single-video list into up to three clones that play the clip at its speed before a
 * start point, slowed between start and end, and then the rest fitted to the remaining timeline.
 * The caller's list is cleared and refilled in place, and each clone added is also bound to the
 * source media with trimmedDuration. Lists with several items or without a video come back
 * untouched.
 */
package com.alvaza.utils.internal;

import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;

import java.util.List;

class SlowTimeEffectGenerator implements TimeEffectUtils.EffectParser {
    public String name = "SlowTimeEffectGenerator";
    /**
     * 慢动作的最小有效区间
     */
    private final int minDuration;
    private final float ratio;

    public SlowTimeEffectGenerator(int minDuration, float ratio) {
        this.minDuration = minDuration;
        this.ratio = ratio;
    }

    public SlowTimeEffectGenerator() {
        // Defaults to a 1000 ms minimum slow span.
        this(1000, 0.5f);
    }

    @Override
    public List<VisualM> parse(MediaObject source,
                               float trimmedDuration,
                               List<VisualM> media,
                               float start,
                               float end,
                               Object... params) {
        if (media.size() > 1) {
            return media;
        }
        VideoObject object = TimeEffectUtils.findVideoObject(media);
        if (null == object) {
            return media;
        }
        int sourceDuration = object.getClipLength();
        int start_ms = (int) (start * 1000);
        int end_ms = (int) (end * 1000);
        // The slow span is at least minDuration: start 2.0 and end 2.3 give 300 ms, raised to
        // 1000.
        int duration = Math.max(minDuration, end_ms - start_ms);
        media.clear();
        int trimStart = 0;
        int trimEnd = 0;
        int start_timeline = object.getTimelineStart();
        // A timeline end of 0 is treated as unset and replaced by the clip length.
        int end_timeline = object.getTimelineEnd() == 0 ?
                sourceDuration : object.getTimelineEnd();
        int timeline = start_timeline + trimStart;
        VideoObject head = TimeEffectUtils.cloneVideo(object);
        // The head runs from the clip start for start_ms of timeline, consuming start_ms times its
        // speed of source; its timeline end is clamped to end_timeline.
        if (start_ms > 0 && start < end_timeline) {
            trimStart = object.getClipStart();
            trimEnd = (int) (trimStart + start_ms * head.getSpeed());
            head.setClipRange(trimStart, trimEnd);
            int end_time = start_timeline + start_ms;
            end_time = Math.min(end_time, end_timeline);
            head.setTimelineRange(timeline, end_time);
            timeline = end_time;
            media.add(head);
            if (null != source) {
                source.addBindedImageObjectInternal(head, trimmedDuration);
            }
        }
        /**
         * slow
         */
        VideoObject slow = TimeEffectUtils.cloneVideo(object);
        trimStart = trimEnd;
        // Half the slow span of source, scaled by the original speed, is stretched over the whole
        // timeline span. With speed 1, start 2 s, end 4 s, timeline 0..10000 and clip start 0:
        // head clip 0..2000, slow clip 2000..3000 over timeline 2000..4000, speed 1000/2000 = 0.5.
        // duration / 2 is integer division, so 1001 gives 500.
        trimEnd = trimStart + (int) ((duration / 2) * object.getSpeed());
        slow.setClipRange(trimStart, trimEnd);
        int end_time = start_timeline + end_ms;
        end_time = Math.min(end_timeline, end_time);
        slow.setTimelineRange(timeline, end_time);
        float durationF = end_time - timeline + 0f;
        float durationF_t = trimEnd - trimStart + 0f;
        // The speed is the clipped source length divided by the timeline length of this segment.
        slow.setSpeed(durationF_t / durationF);
        slow.setHoldPitch(false);
        media.add(slow);
        if (null != source) {
            source.addBindedImageObjectInternal(slow, trimmedDuration);
        }

        // trimEnd advances by another half span, so in the example the tail clip starts at 4000.
        trimEnd = trimEnd + (int) ((duration / 2) * object.getSpeed());
        /**
         * last
         */
        VideoObject tail = TimeEffectUtils.cloneVideo(object);
        // A tail is added only when the end lies before the clip length; its speed fits the rest
        // of the source to the rest of the timeline, so a 10000 ms source gives 6000/6000 = 1.0.
        // Otherwise the clone's timeline is cleared and it is dropped.
        if (end_ms < sourceDuration) {
            tail.setClipRange(trimEnd, object.getSourceDuration());
            tail.setTimelineRange(end_time, end_timeline);
            durationF_t = tail.getSourceDuration() - tail.getClipStart() + 0f;
            durationF = tail.getTimelineEnd() - tail.getTimelineStart();
            tail.setSpeed(durationF_t / durationF);

            media.add(tail);
            if (null != source) {
                source.addBindedImageObjectInternal(tail, trimmedDuration);
            }
        } else {
            tail.clearTimeline();
        }

        return media;
    }
}
