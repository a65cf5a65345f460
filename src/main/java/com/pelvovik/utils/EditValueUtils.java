/*
 * Keeps the editor timeline's shared sizes, durations, export bit rates and line colours as static
 * fields. The pixel sizes are converted from dp once, when the class is first loaded, through
 * CoreUtils.dpToPixel. ITEM_TIME is the one value meant to change while running, through
 * setItemTime. BIT_RATE is read by size row and then frame-rate column: BIT_RATE[1][2], 720 at 30
 * frames per second, is 2500.
 */
package com.pelvovik.utils;

import android.graphics.Color;

import com.alvaza.base.lib.utils.CoreUtils;

/**
 * Sizes, times and colours of the editor's timeline.
 */
public class EditValueUtils {

    /**
     * Seconds one thumbnail stands for on the timeline; the trim screen changes it while open.
     */
    public static float ITEM_TIME = 1f;
    /**
     * Size (px) of one thumbnail on the main track.
     */
    public static int THUMB_WIDTH = CoreUtils.dpToPixel(50);
    /**
     * Same dp value as THUMB_WIDTH, so main-track thumbnails are square.
     */
    public static int THUMB_HEIGHT = CoreUtils.dpToPixel(50);
    /**
     * Size (px) of one thumbnail on a picture-in-picture track.
     */
    public static int PIP_WIDTH = CoreUtils.dpToPixel(36);
    /**
     * Also square, and smaller than the main track's thumbnails.
     */
    public static int PIP_HEIGHT = CoreUtils.dpToPixel(36);
    /**
     * Height (px) of a data line on the timeline.
     */
    public static int LINE_HEIGHT = CoreUtils.dpToPixel(24);
    /**
     * Width (px) of the pad's menu column.
     */
    public static int EDIT_MENU_WIDTH = CoreUtils.dpToPixel(280);
    /**
     * Seconds the cover is shown at the start.
     */
    public static float COVER_TIME = 0.1f;
    /**
     * Seconds of the ending clip.
     */
    public static float ENDING_TIME = 2f;
    /**
     * Export bit rate (kbit/s) by size (480, 720, 1080, 4K) and frame rate (24, 25, 30, 50, 60).
     */
    public static final float[][] BIT_RATE = {
            {1000, 1000, 1200, 2000, 2400},
            {2000, 2100, 2500, 4000, 5000},
            {4000, 4200, 5000, 8000, 10000},
            {16000, 16800, 20000, 32000, 40000}};
    /**
     * Colours of the timeline's data lines.
     */
    public static final int COLOR_EFFECT = Color.parseColor("#8c6df2");
    /**
     * Each is an ARGB int from Color.parseColor; the strings give RGB only, so the alpha is full.
     */
    public static final int COLOR_STICKER = Color.parseColor("#f2a24b");
    public static final int COLOR_TEXT_TEMPLATE = Color.parseColor("#4ba8f2");
    public static final int COLOR_EXTRACT_TEXT_TEMPLATE = Color.parseColor("#3fc7a3");
    public static final int COLOR_PIP = Color.parseColor("#e0559b");
    public static final int COLOR_MASK = Color.parseColor("#7f8c99");
    public static final int COLOR_DOODLE = Color.parseColor("#c3cf47");
    /**
     * Parsed like the colours around it, so this is an ARGB colour int as well.
     */
    public static final int MODE_DELETE_WATERMARK = Color.parseColor("#f25b4b");
    public static final int COLOR_MUSIC = Color.parseColor("#2e8fd9");
    public static final int COLOR_FILTER = Color.parseColor("#3fb36b");
    public static final int COLOR_TONING = Color.parseColor("#a0522d");

    /**
     * Writes the shared static with no synchronization; any code reading ITEM_TIME afterwards sees
     * the new value until it is set again.
     */
    public static void setItemTime(float itemTime) {
        ITEM_TIME = itemTime;
    }
}
