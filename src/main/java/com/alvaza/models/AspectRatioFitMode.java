package com.alvaza.models;

/**
 * How media of another aspect ratio fit the output frame.
 */
public enum AspectRatioFitMode {
    /** fit inside, keeping the aspect ratio */
    KEEP_ASPECTRATIO,
    /** fill the frame, keeping the aspect ratio (cropping) */
    KEEP_ASPECTRATIO_EXPANDING
}
