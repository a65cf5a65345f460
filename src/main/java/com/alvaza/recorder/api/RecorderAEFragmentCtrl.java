/*
 * Controller contract for an AE fragment, with Parameters carrying its start and end times.
 */
package com.alvaza.recorder.api;

import com.alvaza.models.AEFragmentInfo;

public interface RecorderAEFragmentCtrl extends RecorderResourceCtrlBase {
    public AEFragmentInfo getAEFragmentInfo();

    public void setTimeLine(float startTime, float endTime);

    Parameters getParameters();

    public static class Parameters extends AEFragmentInfo.FlexibleTimeParam {
        private float startTime;
        /**
         * With the no-arg constructor the end is positive infinity, meaning no end.
         */
        private float endTime = Float.POSITIVE_INFINITY;

        /**
         * Fluent: returns this, so calls can be chained after construction.
         */
        public Parameters setTimeLine(float startTime, float endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
            return this;
        }

        public Parameters() {

        }

        /**
         * This form sets the end to NaN, not to the infinite default.
         */
        public Parameters(float startTime) {
            setTimeLine(startTime, Float.NaN);
        }

        public Parameters(float startTime, float endTime) {
            setTimeLine(startTime, endTime);
        }

        public float getEndTime() {
            return endTime;
        }

        public float getStartTime() {
            return startTime;
        }
    }
}
