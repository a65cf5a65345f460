/*
 * Works on a list of FragmentTimeLine objects that the caller owns and the manager never keeps.
 * prepare sets up each fragment's native side, attach applies it, detach stops it, and release
 * frees every fragment and clears the list, so release has to come last. One zishuo flag, set
 * through setZishuo, drives both the start-time placement mode and the max-end-time span rule.
 */
package com.alvaza.utils.internal;

import android.content.Context;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.AEFragmentInfoImpl;
import com.alvaza.models.internal.FragmentTimeLine;

import java.util.List;

/**
 * Keeps the AE (animation template) fragments of a project: loads the MV's template, gets the
 * fragments' players ready for preview or export, and frees them.
 */
public class AEFragmentManager {
    /** Receives the AE template of the MV once it is loaded (null when the MV has none). */
    public interface Callback {
        void onLoaded(AEFragmentInfoImpl ae);
    }

    /**
     * getFrameRate always returns this fixed rate; nothing changes it.
     */
    private static final int DEFAULT_FRAME_RATE = 30;
    /**
     * Defaults to false, so both timing queries report false until setZishuo(true) is called.
     */
    private boolean zishuo;

    /**
     * Loads what the MV needs before building.
     *
     * @return true when nothing has to load, so the caller builds at once (the callback is not
     * called); false when the callback will be called once the template is loaded
     */
    public boolean load(Context context, int mvId, List<Scene> scenes, Callback callback) {
        return true;
    }

    /** Frame rate the fragments play at. */
    public int getFrameRate() {
        return DEFAULT_FRAME_RATE;
    }

    /** Talking-word ("zishuo") templates place fragments at their start times. */
    public void setZishuo(boolean zishuo) {
        this.zishuo = zishuo;
    }

    public boolean isStartTimeMode() {
        return zishuo;
    }

    /** Whether a fragment's span ends at its longest layer rather than at its own end. */
    public boolean useMaxEndTime() {
        return zishuo;
    }

    /** Gets each fragment's player ready (rendering as video for export). */
    public void prepare(Context context, List<FragmentTimeLine> fragments, int maxSize, boolean isExport, EnhanceVideoEditor.Size size) {
        for (FragmentTimeLine fragment : fragments) {
            // Each fragment sets up its own native player; an empty list does nothing.
            fragment.initNative(context, isExport);
        }
    }

    /** Starts the fragments' players with the project's preview. */
    public void attach(List<FragmentTimeLine> fragments) {
        for (FragmentTimeLine fragment : fragments) {
            fragment.applyNative();
        }
    }

    /** Stops the fragments' players. */
    public void detach(List<FragmentTimeLine> fragments) {
        for (FragmentTimeLine fragment : fragments) {
            fragment.stopNative();
        }
    }

    /** Frees the fragments and empties the list. */
    public void release(List<FragmentTimeLine> fragments) {
        for (FragmentTimeLine fragment : fragments) {
            fragment.release();
        }
        // Clearing the caller's list after the loop leaves later attach or detach calls on that
        // list with nothing to do.
        fragments.clear();
    }
}
