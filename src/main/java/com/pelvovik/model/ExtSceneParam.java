/*
 * Holds one value, the blur strength of the scene's background. It defaults to -1, so a new scene
 * counts as having no blurred background.
 */
package com.pelvovik.model;

/**
 * What the editor keeps on a scene (as its tag): the blur of the scene's background, -1 when the
 * background is not a blurred copy of the media.
 */
public class ExtSceneParam {

    private int bgBlur = -1;

    public int getBgBlur() {
        return bgBlur;
    }

    public void setBgBlur(int bgBlur) {
        this.bgBlur = bgBlur;
    }
}
