/*
 * Holds one shader uniform value, either an int or a float array, together with the timeline range
 * it applies to and how it is interpolated. The value is kept as an Object and the typed getters
 * check its runtime type, returning null or 0 when it is the other kind. A Matrix4f is stored as
 * its float array and read back only when that array has 16 elements.
 */
package com.alvaza.customFilter;

import android.renderscript.Matrix4f;

import com.alvaza.internal.editor.modal.VisualM;

public final class UniformValue {
    /**
     * Holds a boxed Integer or a float[], and the instanceof checks in the getters depend on this.
     */
    private Object value;


    private int timelineFrom;
    private int timelineTo;

    private VisualM.InterpolatorType interpolation = VisualM.InterpolatorType.LINER;

    public UniformValue(int value) {
        this.value = value;
    }


    public UniformValue(float[] value) {
        this.value = value;
    }


    /**
     * setInterpolation can store null, and the default LINER is returned then.
     */
    public VisualM.InterpolatorType getInterpolation() {
        if (interpolation != null) {
            return interpolation;
        }
        return VisualM.InterpolatorType.LINER;
    }

    public UniformValue setInterpolation(VisualM.InterpolatorType interpolation) {
        this.interpolation = interpolation;
        return this;
    }

    public UniformValue(int timelineFrom, int timelineTo) {
    }

    public UniformValue(int timelineFrom, int timelineTo, int value) {
        this(timelineFrom, timelineTo, VisualM.InterpolatorType.LINER, value);
    }

    public UniformValue(int timelineFrom, int timelineTo, VisualM.InterpolatorType interpolation, int value) {
        this.timelineFrom = timelineFrom;
        this.timelineTo = timelineTo;
        this.interpolation = interpolation;
        this.value = value;
    }

    public UniformValue(int timelineFrom, int timelineTo, float[] value) {
        this(timelineFrom, timelineTo, VisualM.InterpolatorType.LINER, value);
    }

    public UniformValue(int timelineFrom, int timelineTo, VisualM.InterpolatorType interpolation, float[] value) {
        this.timelineFrom = timelineFrom;
        this.timelineTo = timelineTo;
        this.interpolation = interpolation;
        this.value = value;
    }

    /**
     * Start and end are stored as given; nothing checks that from is not after to.
     */
    public UniformValue setTimeline(int startTime, int endTime) {
        this.timelineFrom = startTime;
        this.timelineTo = endTime;
        return this;
    }

    public int getTimelineFrom() {
        return timelineFrom;
    }

    public int getTimelineTo() {
        return timelineTo;
    }


    public Object getValue() {
        return this.value;
    }

    public float[] getFloatArrayValue() {
        if (value instanceof float[]) {
            return (float[]) value;
        }
        return null;
    }

    /**
     * Returns 0 when the value is a float array or null, which looks the same as a stored 0.
     */
    public int getIntegerValue() {
        if (value instanceof Integer) {
            return (int) value;
        }
        return 0;
    }

    public UniformValue setValue(int value) {
        this.value = value;
        return this;
    }

    public UniformValue setValue(float[] value) {
        this.value = value;
        return this;
    }

    public UniformValue setValue(Matrix4f matrix4f) {
        this.value = matrix4f.getArray();
        return this;
    }

    /**
     * Example: a 16-element array gives a matrix, while a 9-element array or an int value gives
     * null.
     */
    public Matrix4f getMat4Value() {
        if (value instanceof float[]) {
            float[] mat = (float[]) value;
            if (mat.length == 16) {
                return new Matrix4f(mat);
            }
        }
        return null;
    }
}
