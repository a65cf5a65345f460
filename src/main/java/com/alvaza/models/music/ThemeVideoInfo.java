/*
 * Describes one theme video or image source with its time window, split mode and visibility flags,
 * and builds an ImageObject for it through EnhanceVideoEditor.openMedia. EffectItem.toMediaObjects
 * reads isHidden and isKeepOrigin to place the result on a layer or leave it out.
 */
package com.alvaza.models.music;

import android.graphics.Rect;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.utils.Log;

class ThemeVideoInfo {
    private String src, music;
    private int begintime, duration, mode;
    private boolean keepOrigin, hidden;

    public ThemeVideoInfo() {

    }

    public boolean isHidden() {
        return hidden;
    }

    public M toMedia() {
        // The opened media is cast to ImageObject; a null result is logged and returned as null,
        // and EffectItem logs it again.
        ImageObject object = (ImageObject) EnhanceVideoEditor.openMedia(src);
        if (object != null) {
            object.setFixedStart(true);
            object.setShowMode(2 );
            // Only keepOrigin sets a timeline range; the cut range is always begintime to
            // begintime plus duration, so 2000 and 3000 give 2000 to 5000.
            if (keepOrigin)
                object.setTimelineRange(begintime, begintime
                        + duration);
            object.setCutRange(begintime, begintime
                    + duration);
            // mode 1 shows the left half, mode 2 the right half
            if (mode == 1) {
                // With a width of 1280, mode 1 clips to 0 to 640 and mode 2 to 640 to 1280, both
                // at full height; other modes leave the frame unclipped.
                Rect rect = new Rect(0, 0, object.getWidth() / 2, object.getHeight());
                object.setClipRect(rect, rect);
            } else if (mode == 2) {
                Rect rect = new Rect(object.getWidth() / 2, 0, object.getWidth(), object.getHeight());
                object.setClipRect(rect, rect);
            }
        } else {
            Log.w("AlvaZa", "Media path" + src + " create object failed.");
        }
        return object;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getDuration() {
        return duration;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isKeepOrigin() {
        return keepOrigin;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public void setBegintime(int begintime) {
        this.begintime = begintime;
    }

    public void setKeepOrigin(boolean keepOrigin) {
        this.keepOrigin = keepOrigin;
    }


    @Override
    public String toString() {
        return "ThemeVideoInfo [src=" + src + ", begintime=" + begintime
                + ", duration=" + duration + ", music=" + music + "]";
    }

}
