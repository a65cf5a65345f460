/*
 * Draws a custom drawing or an AE fragment at a timeline time. The time becomes a progress from 0
 * to 1 over the object's span, and that progress is passed to the object's draw. Each call saves
 * the canvas, clips it to the given rect and restores it in a finally, so a draw that throws or
 * changes canvas state does not affect later layers.
 */
package com.alvaza.utils.internal;

import android.graphics.Rect;

import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.models.CanvasObject;
import com.alvaza.models.CustomDrawObject;
import com.alvaza.models.internal.FragmentTimeLine;
import com.alvaza.utils.internal.editbridge.VideoEditorBase;

/**
 * Draws the project's custom drawings and AE fragments on the frame of the custom-draw layer.
 */
public class CustomDrawRenderer {
    /**
     * Lets a custom drawing paint itself at the time (seconds on the timeline), inside the clip.
     */
    public static void drawCustom(Canvas canvas, VideoEditorBase editor, CustomDrawObject object, float time,
                                  Rect clip, Paint paint) {
        int save = canvas.save();
        try {
            canvas.clipRect(clip);
            CanvasObject canvasObject = new CanvasObject(canvas);
            // On every call the drawing is bound to a fresh CanvasObject wrapping this canvas
            // before it draws.
            object.bindCanvasObjectInternal(canvasObject, editor);
            float duration = object.getDuration();
            // Progress is the time past the start divided by the duration, clamped to 0..1: with a
            // start of 10 and a duration of 4, time 12 gives 0.5 and time 20 gives 1; a zero or
            // negative duration gives 0.
            float progress = duration > 0 ? (time - object.getTimelineFrom()) / duration : 0f;
            object.draw(canvasObject, Math.max(0f, Math.min(1f, progress)));
        } finally {
            canvas.restoreToCount(save);
        }
    }

    /** Draws an AE fragment at the time (seconds on the timeline), inside the clip. */
    public static void drawFragment(Canvas canvas, FragmentTimeLine fragment, float time, Rect clip, Paint paint) {
        float duration = fragment.getEndTime() - fragment.getStartTime();
        // This is the same clamped progress as in drawCustom, with the span running from the
        // fragment's start time to its end time.
        float progress = duration > 0 ? (time - fragment.getStartTime()) / duration : 0f;
        int save = canvas.save();
        try {
            canvas.clipRect(clip);
            fragment.draw(canvas, Math.max(0f, Math.min(1f, progress)));
        } finally {
            canvas.restoreToCount(save);
        }
    }
}
