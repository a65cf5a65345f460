/*
 * Holds a list of IFrame entries, each a rotation paired with an engine AnimationObject. setList
 * replaces the contents of the owned list instead of keeping the caller's list, so later changes
 * to that list do not reach it.
 */
package com.pelvovik.model;

import com.alvaza.models.AnimationObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The key frames a clip's (or sticker's) animation package was turned into, each with the
 * rotation it gives.
 */
public class MediaAnimParam {
    private final List<IFrame> list = new ArrayList<>();

    public void setList(List<IFrame> frames) {
        list.clear();
        list.addAll(frames);
    }

    /**
     * One key frame and its rotation (degrees).
     */
    public static class IFrame {
        private final float rotate;
        private final AnimationObject animationObject;

        public IFrame(float rotate, AnimationObject animationObject) {
            this.rotate = rotate;
            this.animationObject = animationObject;
        }
    }
}
