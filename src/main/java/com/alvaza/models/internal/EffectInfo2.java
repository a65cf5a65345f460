/*
 * Implements IEffect with an id, a duration and a color. All three start at zero until the setters
 * are called, and the getters return them unchanged.
 */
package com.alvaza.models.internal;

import com.alvaza.models.customfilter.IEffect;

public class EffectInfo2 implements IEffect {

    private int id;
    private float duration;
    private int color;

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public float getDuration() {
        return duration;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }
}
