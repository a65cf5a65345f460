/*
 * Wraps an AE fragment description as a timeline fragment that the recorder's AE overlay draws. It
 * keeps its own copy of the end time, its parameters and a visibility flag alongside the timing
 * held by the FragmentTimeLine superclass. setParameters pushes the parameters' start and end
 * times through updateTiming and makes the fragment visible. The public begin and baseTime fields
 * are read and written by the overlay to offset the fragment's local clock.
 */
package com.alvaza.recorder.modal;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.internal.AEFragmentInfoImpl;
import com.alvaza.models.internal.FragmentTimeLine;
import com.alvaza.recorder.api.RecorderAEFragmentCtrl;

public class AEFragment extends FragmentTimeLine implements
        RecorderAEFragmentCtrl {
    private Parameters parameters;
    private boolean visible;
    private float endTime;
    public boolean begin;
    public double baseTime;
    private final String logTag = "RecorderCore(AE)";
    public AEFragment(AEFragmentInfoImpl info) {
        // All times start at zero; real timing arrives only when setParameters or setTimeLine is
        // called.
        super(info, 0.0F, 0.0F, 0.0F, false);
    }

    @Override
    public void updateTiming(float startTime, float endTime,
                            AEFragmentInfo.FlexibleTimeParam params) {
        super.updateTiming(startTime, endTime, params);
        // Cached after the superclass call so getEndTime and isOpenEnded report the end last
        // passed here, whichever of setParameters or setTimeLine passed it.
        this.endTime = endTime;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
        updateTiming(this.parameters.getStartTime(), this.parameters.getEndTime(), this.parameters);
        visible = true;
    }

    @Override
    public AEFragmentInfo getAEFragmentInfo() {
        return info;
    }

    @Override
    public float getEndTime() {
        return endTime;
    }

    @Override
    public Parameters getParameters() {
        return parameters;
    }

    @Override
    public boolean isVisibility() {
        return visible;
    }

    @Override
    public void setTimeLine(float startTime, float endTime) {
        // Reuses the stored parameters; before setParameters has run, this passes null as the
        // flexible timing argument.
        updateTiming(startTime, endTime, parameters);
    }

    @Override
    public void setVisibility(boolean visibility) {
        this.visible = visibility;
    }

    // An end time of zero or infinity means the fragment has no end.
    public boolean isOpenEnded() {
        return endTime == 0 || Float.POSITIVE_INFINITY == endTime;
    }
}
