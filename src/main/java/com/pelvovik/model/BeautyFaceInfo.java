/*
 * Holds fourteen face-shape values and turns them into the engine's five-senses filter config for
 * one detected face. Each value is set and read on its own. isAdjust reports whether any value is
 * non-zero, and reset sets all of them back to zero. getFiveSensesConfig cuts the detector's flat
 * point array into the nine parts counted in PARTS. It hands those parts and the aspect ratio to
 * the config, then passes each value to its matching setter.
 */
package com.pelvovik.model;

import android.graphics.PointF;

import com.alvaza.models.VisualFilterConfig;

import java.util.Arrays;

/**
 * The face-shape (five senses) values of a clip, each from -1 to 1 with 0 for unchanged.
 */
public class BeautyFaceInfo {

    /**
     * How many of the detector's five-senses points (in this order) each part of the face has:
     * left cheek, right cheek, chin, nose, left eye, right eye, lips, the upper lip's lower edge
     * and the lower lip's upper edge.
     */
    private static final int[] PARTS = {5, 5, 1, 4, 4, 4, 6, 1, 1};

    /**
     * Reaches the engine as the face width (setFaceWidth). eyeTilt goes to setEyeSlant, and the
     * two mouth values go to setLipUpper and setLipLower.
     */
    private float faceLift;
    private float chinWidth;
    private float chinHeight;
    private float forehead;
    private float noseWidth;
    private float noseHeight;
    private float smile;
    private float eyeTilt;
    private float eyeDistance;
    private float eyeWidth;
    private float eyeHeight;
    private float mouthUpper;
    private float mouthLower;
    private float mouthWidth;

    /**
     * Whether any value moves the face.
     */
    public boolean isAdjust() {
        // Uses exact comparison, so even 0.0001 counts as an adjustment, while -0f compares equal
        // to 0 and does not.
        return faceLift != 0 || chinWidth != 0 || chinHeight != 0 || forehead != 0 || noseWidth != 0
                || noseHeight != 0 || smile != 0 || eyeTilt != 0 || eyeDistance != 0 || eyeWidth != 0
                || eyeHeight != 0 || mouthUpper != 0 || mouthLower != 0 || mouthWidth != 0;
    }

    /**
     * Every value back to 0.
     */
    public void reset() {
        faceLift = chinWidth = chinHeight = forehead = noseWidth = noseHeight = smile = 0;
        eyeTilt = eyeDistance = eyeWidth = eyeHeight = mouthUpper = mouthLower = mouthWidth = 0;
    }

    /**
     * Every field is a primitive float, so copying them one by one leaves the copy fully
     * independent of this object.
     */
    public BeautyFaceInfo copy() {
        BeautyFaceInfo info = new BeautyFaceInfo();
        info.faceLift = faceLift;
        info.chinWidth = chinWidth;
        info.chinHeight = chinHeight;
        info.forehead = forehead;
        info.noseWidth = noseWidth;
        info.noseHeight = noseHeight;
        info.smile = smile;
        info.eyeTilt = eyeTilt;
        info.eyeDistance = eyeDistance;
        info.eyeWidth = eyeWidth;
        info.eyeHeight = eyeHeight;
        info.mouthUpper = mouthUpper;
        info.mouthLower = mouthLower;
        info.mouthWidth = mouthWidth;
        return info;
    }

    /**
     * The engine's five-senses filter for these values on a detected face.
     *
     * @param ratio  the picture's aspect ratio
     * @param points the detector's five-senses points, parts in the order of {@link #PARTS}
     */
    public VisualFilterConfig getFiveSensesConfig(float ratio, PointF[] points) {
        // One slice per entry of PARTS. The counts add up to 31 points, and any points past the
        // 31st are ignored.
        PointF[][] parts = new PointF[PARTS.length][];
        int from = 0;
        for (int i = 0; i < PARTS.length; i++) {
            // Clamps to the array's end, so a short array truncates the part it runs into and
            // leaves the later parts empty. For example, 12 points give 5, 5, 1 and then a nose of
            // 1 point, and every part after that is empty.
            int to = Math.min(from + PARTS[i], points.length);
            // Since from never passes to, an empty array (as in the forehead test) yields nine
            // empty parts rather than an exception.
            parts[i] = Arrays.copyOfRange(points, Math.min(from, to), to);
            from = to;
        }
        VisualFilterConfig.FaceAdjustmentExtra config = new VisualFilterConfig.FaceAdjustmentExtra();
        // Chin and the two inner lip edges are single points, so only their first point is passed,
        // or null when the part came out empty.
        config.setFacePoints(ratio, parts[0], parts[1], first(parts[2]), parts[3], parts[4], parts[5],
                parts[6], first(parts[7]), first(parts[8]));
        // The values are passed unscaled and unchecked. The -1..1 range in the class comment is
        // not enforced anywhere in this class.
        config.setFaceWidth(faceLift)
                .setChinWidth(chinWidth)
                .setChinHeight(chinHeight)
                .setForehead(forehead)
                .setNoseWidth(noseWidth)
                .setNoseHeight(noseHeight)
                .setSmile(smile)
                .setEyeSlant(eyeTilt)
                .setEyeDistance(eyeDistance)
                .setEyeWidth(eyeWidth)
                .setEyeHeight(eyeHeight)
                .setLipUpper(mouthUpper)
                .setLipLower(mouthLower)
                .setMouthWidth(mouthWidth);
        return config;
    }

    /**
     * Returns null for an empty part, which is how a too-short point array reaches setFacePoints.
     */
    private static PointF first(PointF[] points) {
        return points.length > 0 ? points[0] : null;
    }

    public float getFaceLift() {
        return faceLift;
    }

    /**
     * Stores the value as given, with no clamping to -1..1. The other setters work the same way.
     */
    public void setFaceLift(float faceLift) {
        this.faceLift = faceLift;
    }

    public float getChinWidth() {
        return chinWidth;
    }

    public void setChinWidth(float chinWidth) {
        this.chinWidth = chinWidth;
    }

    public float getChinHeight() {
        return chinHeight;
    }

    public void setChinHeight(float chinHeight) {
        this.chinHeight = chinHeight;
    }

    public float getForehead() {
        return forehead;
    }

    public void setForehead(float forehead) {
        this.forehead = forehead;
    }

    public float getNoseWidth() {
        return noseWidth;
    }

    public void setNoseWidth(float noseWidth) {
        this.noseWidth = noseWidth;
    }

    public float getNoseHeight() {
        return noseHeight;
    }

    public void setNoseHeight(float noseHeight) {
        this.noseHeight = noseHeight;
    }

    public float getSmile() {
        return smile;
    }

    public void setSmile(float smile) {
        this.smile = smile;
    }

    public float getEyeTilt() {
        return eyeTilt;
    }

    public void setEyeTilt(float eyeTilt) {
        this.eyeTilt = eyeTilt;
    }

    public float getEyeDistance() {
        return eyeDistance;
    }

    public void setEyeDistance(float eyeDistance) {
        this.eyeDistance = eyeDistance;
    }

    public float getEyeWidth() {
        return eyeWidth;
    }

    public void setEyeWidth(float eyeWidth) {
        this.eyeWidth = eyeWidth;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    public void setEyeHeight(float eyeHeight) {
        this.eyeHeight = eyeHeight;
    }

    public float getMouthUpper() {
        return mouthUpper;
    }

    public void setMouthUpper(float mouthUpper) {
        this.mouthUpper = mouthUpper;
    }

    public float getMouthLower() {
        return mouthLower;
    }

    public void setMouthLower(float mouthLower) {
        this.mouthLower = mouthLower;
    }

    public float getMouthWidth() {
        return mouthWidth;
    }

    public void setMouthWidth(float mouthWidth) {
        this.mouthWidth = mouthWidth;
    }
}
