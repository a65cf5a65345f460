/*
 * Models one timed effect, either a filter (effect id plus ParamSet) or a move/zoom animation, on
 * top of VisualM's timeline. Settings the base class also takes are forwarded to it: filter
 * parameters to setParam, the animation kind to setAnimation, bounds to setRectF; fades, clip
 * bounds, gray flag and target stay on this object. copy rebuilds a fresh object through the same
 * setters.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.RectF;

/**
 * A timed effect on the picture: a filter effect (by effect id and parameters) over a time range,
 * or a move/zoom animation between two bounds. Bound to one visual ({@link #setTarget}) or, when
 * enabled, to the whole frame.
 */
public class AnimationEffects extends VisualM {
    private int effectId;
    private ParamSet params;
    private AnimationType2 animationType = AnimationType2.STATIC;
    private boolean enabled;
    private VisualM target;
    private RectF fromBounds, toBounds;
    private RectF fromClipBounds, toClipBounds;
    private int fadeIn, fadeOut;
    private int grayFlag;

    public AnimationEffects(int effectId, ParamSet params) {
        super();
        this.effectId = effectId;
        this.params = params;
        // A null ParamSet skips setParam, so the id is stored but no filter reaches the base
        // class.
        if (params != null) {
            setParam(effectId, params);
        }
    }

    /** A filter effect from startMs for durationMs. */
    public AnimationEffects(int effectId, ParamSet params, int startMs, int durationMs) {
        this(effectId, params);
        // End is start plus duration: 1000 and 2500 give a range of 1000..3500.
        setTimelineRange(startMs, startMs + durationMs);
    }

    public AnimationEffects(int effectId, int startMs, int durationMs) {
        this(effectId, null, startMs, durationMs);
    }

    /** An animation of the given kind from fromMs to toMs. */
    public AnimationEffects(AnimationType2 type, int fromMs, int toMs) {
        // Leaves effectId 0 and params null; only the animation kind and range are set.
        super();
        this.animationType = type;
        setAnimation(type);
        setTimelineRange(fromMs, toMs);
    }

    /** Puts another filter (with its parameters) in this effect's place. */
    public void updateFilter(int effectId, ParamSet params) {
        this.effectId = effectId;
        this.params = params;
        setParam(effectId, params);
    }

    public int getEffectId() {
        return effectId;
    }

    /** With true the effect applies to the whole frame, else only to its target. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTarget(VisualM target) {
        this.target = target;
    }

    public VisualM getTarget() {
        return target;
    }

    /** Where the animated picture is at the start and at the end. */
    public void setBounds(RectF from, RectF to) {
        // Copies are kept so later changes to the caller's rects don't move the stored bounds.
        fromBounds = from != null ? new RectF(from) : null;
        toBounds = to != null ? new RectF(to) : null;
        // The base class gets bounds only when both ends exist.
        if (from != null && to != null) {
            setRectF(from, to);
        }
    }

    /** The part of the picture shown at the start and at the end. */
    public void setClipBounds(RectF from, RectF to) {
        fromClipBounds = from != null ? new RectF(from) : null;
        toClipBounds = to != null ? new RectF(to) : null;
    }

    /** Fade in and out times, in ms. */
    public void setFade(int fadeInMs, int fadeOutMs) {
        fadeIn = fadeInMs;
        fadeOut = fadeOutMs;
    }

    public void setGrayFlag(int flag) {
        grayFlag = flag;
    }

    /** Frees the engine object. */
    public void recycle() {
        release();
    }

    @Override
    public M copy() {
        // Goes through the filter constructor so setParam runs again for the copy when params
        // exist.
        AnimationEffects copy = new AnimationEffects(effectId, params);
        copy.animationType = animationType;
        // STATIC is the field default, so setAnimation only runs for a real animation.
        if (animationType != AnimationType2.STATIC) {
            copy.setAnimation(animationType);
        }
        copy.enabled = enabled;
        // The target is shared, not copied; both effects point at the same visual.
        copy.target = target;
        copy.setBounds(fromBounds, toBounds);
        copy.setClipBounds(fromClipBounds, toClipBounds);
        copy.fadeIn = fadeIn;
        copy.fadeOut = fadeOut;
        copy.grayFlag = grayFlag;
        copy.setTimelineRange(getTimelineStart(), getTimelineEnd());
        return copy;
    }

    @Override
    public int getType() {
        return 7;
    }
}
