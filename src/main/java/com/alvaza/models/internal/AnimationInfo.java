/*
 * Implements IAnimation with an id plus screen and kok flags. There are no setters, so the values
 * stay as they were passed to the constructor.
 */
package com.alvaza.models.internal;

import com.alvaza.models.customfilter.IAnimation;

public class AnimationInfo implements IAnimation {
    private int id;
    private boolean applyScreen;
    private boolean kok;

    public AnimationInfo(int id, boolean applyScreen, boolean kok) {
        this.id = id;
        this.applyScreen = applyScreen;
        this.kok = kok;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean isApplyScreen() {
        return applyScreen;
    }

    @Override
    public boolean isKok() {
        return kok;
    }
}
