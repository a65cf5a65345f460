/*
 * Sits over a timeline and turns two-finger pinches into zoom reports while one finger still
 * reaches the child views. onInterceptTouchEvent notes every first touch and takes over the event
 * stream once a second finger lands. After that, onTouchEvent sends onZoom values until the
 * fingers lift. The pinch start is handled in both methods, because the layout may already own the
 * stream when no child took the first touch.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Layout over a timeline that turns a two-finger pinch into a zoom: the scale reported is the
 * finger distance at the start of the pinch divided by the current one, so spreading the fingers
 * gives a scale below 1 (fewer seconds per thumbnail, the track grows).
 */
public class EditZoomRelativeLayout extends RelativeLayout {

    private OnZoomListener mListener;
    private double mStartDistance = 0;

    public EditZoomRelativeLayout(Context context) {
        this(context, null);
    }

    public EditZoomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnZoomListener listener) {
        mListener = listener;
    }

    private static double distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Reported for every first finger, even when a child goes on to handle the gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mListener != null) {
            mListener.onSingleDown();
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && ev.getPointerCount() == 2) {
            // the intercepted event itself is not passed on to onTouchEvent
            mStartDistance = distance(ev);
            if (mListener != null) {
                mListener.onDown();
            }
        }
        // a second finger takes the gesture from the children
        return ev.getPointerCount() >= 2 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    mStartDistance = distance(event);
                    if (mListener != null) {
                        mListener.onDown();
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: fingers 200 px apart at the start and 400 px apart now give
                // onZoom(0.5). Zero distances are skipped to avoid dividing by zero.
                if (event.getPointerCount() >= 2 && mStartDistance > 0) {
                    double current = distance(event);
                    if (current > 0 && mListener != null) {
                        mListener.onZoom(mStartDistance / current);
                    }
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the pinch. Further moves report nothing until a
                // new second finger sets a fresh start distance.
                if (event.getPointerCount() == 2) {
                    mStartDistance = 0;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mStartDistance = 0;
                if (mListener != null) {
                    mListener.onUp();
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnZoomListener {
        void onDown();

        void onSingleDown();

        void onUp();

        void onZoom(double newScale);
    }
}
