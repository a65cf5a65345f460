/*
 * A face detection ends in exactly one of these calls. onSuccess passes the outline points, the
 * feature points and the turn angle, and either array may be null. onFail passes a message.
 */
package com.pelvovik.listener;

import android.graphics.PointF;

/**
 * The answer of a face detection.
 */
public interface OnEngineFaceListener {
    /**
     * @param facePoints       the face's outline points (fractions of the picture), null when none
     * @param fiveSensesPoints the points of eyes, nose and mouth, null when none
     * @param degree           how far the face is turned (degrees)
     */
    void onSuccess(PointF[] facePoints, PointF[] fiveSensesPoints, float degree);

    void onFail(String errMsg);
}
