/*
 * Drives a time-limited filter effect in the recorder preview. The constructor builds an effect
 * frame from the filter id and parameter set and registers it with the preview while inactive.
 * updateTime is then called with each track timestamp: it switches the frame on inside the
 * effect's window, feeds it a 0–1 progress, and switches it off outside. The filter id and config
 * setters go through updateFrom, which pushes the new filter into the frame when it is an
 * AnimationEffects. Manual time mode freezes the clock used for the window start and for progress.
 */
package com.alvaza.recorder;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;
import com.alvaza.recorder.modal.EffectFrame;
import com.alvaza.recorder.modal.PreviewFrame;

class FilterEffectInfoEx extends EffectInfo implements RecorderFilterEffectCtrl {

    private PreviewFrame frame;
    private boolean manualTime;
    private boolean visible = true;
    private long currentTime;
    private int startTimeMs;
    private int endTimeMs;

    public FilterEffectInfoEx(RecorderPreviewUtil previewUtil, EffectInfo filterEffectInfo) {
        super(filterEffectInfo.getFilterConfig());
        setFilterId(filterEffectInfo.getFilterId());
        setTimelineRange(filterEffectInfo.getStartTime(), filterEffectInfo.getEndTime());
        VisualM.ParamSet params = buildFilterConfig();
        frame = EffectFrame.create(getFilterId(), params, previewUtil);
        frame.setActive(false);
        previewUtil.applyLayer(frame);
    }

    private VisualM.ParamSet buildFilterConfig() {
        // With no config set, an empty parameter set is used.
        return getFilterConfig() != null ? getFilterConfig().build() : new VisualM.ParamSet();
    }

    public PreviewFrame getFrame() {
        return frame;
    }

    @Override
    public EffectInfo setFilterConfig(VisualFilterConfig filterConfig) {
        super.setFilterConfig(filterConfig);
        updateFrom(this);
        return this;
    }

    @Override
    public void setFilterId(int filterId) {
        super.setFilterId(filterId);
        updateFrom(this);
    }

    @Override
    public EffectInfo setTimelineRange(float startTime, float endTime) {
        super.setTimelineRange(startTime, endTime);
        // Seconds are truncated to whole milliseconds, so 1.2345 s becomes 1234, matching the
        // millisecond timestamps used in updateTime.
        startTimeMs = (int) (getStartTime() * 1000);
        endTimeMs = (int) (getEndTime() * 1000);
        return this;
    }

    @Override
    public synchronized void setVisibility(boolean visibility) {
        visible = visibility;
    }

    public void reset() {
        currentTime = 0;
        manualTime = false;
        frame.setActive(false);
    }

    public void updateTime(long trackPts) {
        if (!manualTime)
            currentTime = trackPts;
        // The effect shows when visible and inside [start, end), or always when both bounds are 0.
        // The start check uses currentTime, which is frozen in manual mode, while the end check
        // uses the live trackPts.
        if (visible && (currentTime >= startTimeMs && trackPts < endTimeMs || startTimeMs == endTimeMs && startTimeMs == 0)) {
            // Activating only when the frame has no content means the filter refresh happens once
            // on entering the window, not on every tick.
            if (!frame.hasContent()) {
                frame.setActive(true);
                updateFrom(this);
            }
            // For example, start 1000, end 3000 and current 2000 give progress 1000/2000 = 0.5. A
            // zero-length window reports 0 instead of dividing by zero.
            long progress = currentTime - startTimeMs;
            long full = endTimeMs - startTimeMs;
            if (full > 0)
                frame.setProgress(progress / (float) full);
            else
                frame.setProgress(0);
        } else if (frame.hasContent()) {
            frame.setActive(false);
        }
    }

    public void updateFrom(EffectInfo effectInfo) {
        // This calls the super setter directly, because the overridden setFilterId calls
        // updateFrom again and would recurse.
        super.setFilterId(effectInfo.getFilterId());
        setTimelineRange(effectInfo.getStartTime(), effectInfo.getEndTime());
        // frame is still null while the constructor's own setFilterId call runs, and this check
        // keeps that call from touching it.
        if (frame != null && frame.getInternalFrame() instanceof AnimationEffects)
            ((AnimationEffects) frame.getInternalFrame()).updateFilter(getFilterId(), buildFilterConfig());
    }

    public void setManualTime(boolean enabled, boolean resetTime) {
        manualTime = enabled;
        if (enabled && resetTime) {
            // Takes the current time from RecorderManager as the frozen clock and applies it to
            // the frame at once.
            updateTime(currentTime = RecorderManager.getInstance().getCurrentTime());
        }
    }

    @Override
    public EffectInfo getEffectInfo() {
        return this;
    }

    @Override
    public synchronized boolean isVisibility() {
        return visible;
    }
}
