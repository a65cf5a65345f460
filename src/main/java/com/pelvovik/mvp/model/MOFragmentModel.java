/*
 * Builds one entry for every DewatermarkObject.Type, all starting at the same centred rectangle
 * given as fractions of the frame. The rectangle is worked out once from the preview size passed
 * in, and getData hands out the list itself.
 */
package com.pelvovik.mvp.model;

import android.graphics.RectF;

import com.alvaza.models.DewatermarkObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of mosaic region the editor offers, each with the place a new region starts at.
 */
public class MOFragmentModel {

    private final List<MOModel> mList = new ArrayList<>();

    /**
     * @param width  the preview's width, px
     * @param height the preview's height, px
     */
    public MOFragmentModel(int width, int height) {
        // A new region is a square in the middle of the frame, a third of its shorter side wide;
        // before the preview has a size, a third of each side.
        float w = 1 / 3f;
        float h = 1 / 3f;
        if (width > 0 && height > 0) {
            float side = Math.min(width, height) / 3f;
            // Dividing the pixel side by each dimension keeps the region square on screen. For
            // example, 1080×1920 gives side 360, w = 0.333 and h = 0.1875, so the rect is (0.333,
            // 0.406, 0.667, 0.594).
            w = side / width;
            h = side / height;
        }
        RectF rectF = new RectF((1 - w) / 2, (1 - h) / 2, (1 + w) / 2, (1 + h) / 2);
        for (DewatermarkObject.Type type : DewatermarkObject.Type.values()) {
            mList.add(new MOModel(type, rectF));
        }
    }

    public List<MOModel> getData() {
        return mList;
    }

    /**
     * One kind of region and where a new one is placed (fractions of the frame).
     */
    public static class MOModel {
        private final DewatermarkObject.Type type;
        private final RectF rectF;

        MOModel(DewatermarkObject.Type type, RectF rectF) {
            this.type = type;
            // Each entry takes its own copy, so moving one kind's rectangle leaves the others at
            // the start place.
            this.rectF = new RectF(rectF);
        }

        public DewatermarkObject.Type getType() {
            return type;
        }

        public RectF getRectF() {
            return rectF;
        }
    }
}
