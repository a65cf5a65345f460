/*
 * A RelativeLayout that the user drags vertically by moving its own Y, then releases to either
 * snap back or ask to be hidden. In UP_MODE it rests at Y 0 and is dragged upward toward minus its
 * height. In DOWN_MODE it rests with its bottom at the display bottom and is dragged downward.
 * onInterceptTouchEvent starts a VelocityTracker on down and takes the gesture once the finger
 * moves more than 2 px; onTouchEvent then moves the view, and on up or cancel autoMoveAnimator
 * decides between snapping back and calling onHide. An optional IInterceptChecker can veto
 * interception.
 */
package com.pelvovik.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.CoreUtils;

public class SlideContentLayout extends RelativeLayout {

    /**
     * Raw (screen) Y of the last applied touch point. Raw coordinates are used because the view
     * itself moves, which would shift event-local Y.
     */
    private float mPointY;
    /**
     * Own height, captured on the first changed layout. It bounds the drag range and sets the hide
     * threshold.
     */
    private int mContentLayoutHeight;
    private boolean mHasLoadFlag = false;
    private DirectionMode mDirectionMode = DirectionMode.UP_MODE;
    /**
     * Height in pixels from CoreUtils.getMetrics(), used as the bottom edge in DOWN_MODE.
     */
    private final int mHeightPixels;

    private VelocityTracker mVelocityTracker;

    private IInterceptChecker interceptChecker;

    public SlideContentLayout(@NonNull Context context) {
        this(context, null);
    }

    public SlideContentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideContentLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mHeightPixels = CoreUtils.getMetrics().heightPixels;
    }

    public void setDirectionMode(DirectionMode mode) {
        mDirectionMode = mode;
    }

    /**
     * 设置拦截处理
     */
    public void setInterceptChecker(IInterceptChecker checker) {
        interceptChecker = checker;
    }

    /**
     * 自动滑动处理
     */
    private void autoMoveAnimator() {
        if (mVelocityTracker == null) {
            return;
        }
        // Pixels per second, as last computed in onTouchEvent with computeCurrentVelocity(1000);
        // negative means upward.
        float velocityY = mVelocityTracker.getYVelocity();
        ValueAnimator animator;
        float cacheY;
        int time = 300;
        if (mDirectionMode == DirectionMode.UP_MODE) {
            // A fast upward fling, or a drag past five sixths of the height, hands closing to the
            // checker and skips the animation, leaving the view where it is. Example: height 600
            // and Y -520; 520 exceeds 500, so onHide runs.
            if (velocityY < -1200) {
                if (interceptChecker != null) {
                    interceptChecker.onHide();
                }
                return;
            }
            if (Math.abs(this.getY()) > (mContentLayoutHeight / 6f) * 5) {
                if (interceptChecker != null) {
                    interceptChecker.onHide();
                }
                return;
            }
            // This offset brings Y back to 0. When moving toward rest, the duration is height
            // divided by speed times 100, capped at 300 ms: height 600 at 1000 px/s gives 60 ms.
            // Otherwise the duration stays 300 ms.
            cacheY = -getY();
            if (velocityY > 0)
                time = Math.min(300, (int) (mContentLayoutHeight / velocityY * 100));
        } else if (mDirectionMode == DirectionMode.DOWN_MODE) {
            if (velocityY > 1200) {
                if (interceptChecker != null) {
                    interceptChecker.onHide();
                }
                return;
            }
            // Measures the distance below the resting Y, which is display height minus content
            // height. Example: display 2000, content 600, rest 1400; Y 1950 is 550 below rest,
            // more than 500, so onHide runs.
            if (getY() - (mHeightPixels - mContentLayoutHeight) > (mContentLayoutHeight / 6f) * 5) {
                if (interceptChecker != null) {
                    interceptChecker.onHide();
                }
                return;
            }
            // Negative offset that lifts the view back to its resting Y.
            cacheY = -(getY() - (mHeightPixels - mContentLayoutHeight));
            if (velocityY < 0)
                time = Math.min(300, (int) Math.abs(mContentLayoutHeight / velocityY * 100));
        } else
            cacheY = 0;

        float startY = getY();
        // Animates an offset from 0 to cacheY and adds it to the start position, so each frame is
        // absolute and clamped by setClampedY.
        animator = ValueAnimator.ofFloat(0f, cacheY);
        animator.addUpdateListener(valueAnimator -> {
            setClampedY(startY + (float) valueAnimator.getAnimatedValue());
            requestLayout();
        });
        animator.setDuration(time);
        animator.start();
    }

    /**
     * 回收滑动记录
     */
    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * With no checker, every gesture may be intercepted.
     */
    private boolean shouldIntercept() {
        if (null == interceptChecker) {
            return true;
        }
        return interceptChecker.checkIfIntercept();
    }

    /**
     * Sets the Y position, clamped per mode: UP keeps it within [-height, 0], DOWN within [0,
     * screen height].
     */
    private void setClampedY(float y) {
        if (mDirectionMode == DirectionMode.UP_MODE) {
            if (y > 0) {
                y = 0;
            } else if (y < -mContentLayoutHeight) {
                y = -mContentLayoutHeight;
            }
            setY(y);
        } else if (mDirectionMode == DirectionMode.DOWN_MODE) {
            if (y < 0) {
                y = 0;
            } else if (y > mHeightPixels) {
                y = mHeightPixels;
            }
            setY(y);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!shouldIntercept()) {
            return super.onInterceptTouchEvent(ev);
        }
        // DOWN only records the start and returns the superclass result, so children still receive
        // taps. A later MOVE beyond 2 px returns true, after which the rest of the gesture comes
        // to onTouchEvent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPointY = ev.getRawY();

                // One tracker is reused per gesture; clearing it drops samples left over from a
                // previous gesture.
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                } else {
                    mVelocityTracker.clear();
                }
                mVelocityTracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float bias = ev.getRawY() - mPointY;
                if (Math.abs(bias) > 2) {
                    mPointY = ev.getRawY();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Height is taken only once, so later size changes do not update the drag range. Before
        // the first layout it is 0, and UP_MODE then clamps Y to exactly 0.
        if (changed && !mHasLoadFlag) {
            mContentLayoutHeight = b - t;
            mHasLoadFlag = true;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // No tracker means this gesture's DOWN was not recorded by onInterceptTouchEvent,
                // so the move is consumed without dragging.
                if (mVelocityTracker == null) {
                    return true;
                }
                mVelocityTracker.addMovement(event);
                mVelocityTracker.computeCurrentVelocity(1000);

                float moveY = event.getRawY() - mPointY;

                // mPointY advances only when a step is applied, so smaller moves accumulate until
                // together they pass 2 px.
                if (Math.abs(moveY) > 2) {
                    mPointY = event.getRawY();
                    if (mDirectionMode == DirectionMode.UP_MODE) {
                        // Moving the finger down brings the view back toward its rest at 0, never
                        // past it. Moving it up pushes the view further off the top.
                        if (moveY > 0) {
                            float newY = getY() + Math.abs(moveY);
                            if (newY > 0) {
                                setClampedY(0);
                            } else {
                                setClampedY(getY() + Math.abs(moveY));
                            }
                        } else {
                            setClampedY(getY() - Math.abs(moveY));
                        }
                        requestLayout();
                        return true;
                    } else if (mDirectionMode == DirectionMode.DOWN_MODE) {
                        // Moving the finger down slides the content toward the bottom. Moving it
                        // up lifts the content, but never above its resting Y. Example: display
                        // 2000, content 600, Y 1410 moved up 30 gives 1380, so Y is set to 1400.
                        if (moveY > 0) {
                            setClampedY(getY() + moveY);
                        } else {
                            float newY = getY() - Math.abs(moveY);
                            if (newY + mContentLayoutHeight < mHeightPixels) {
                                setClampedY(mHeightPixels - mContentLayoutHeight);
                            } else {
                                setClampedY(getY() - Math.abs(moveY));
                            }
                        }
                        requestLayout();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Velocity must be read here, before the next line recycles the tracker and sets
                // it to null.
                autoMoveAnimator();
                recycleVelocityTracker();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Jumps without animation to the resting Y for the current mode.
     */
    public void reset() {
        if (mDirectionMode == DirectionMode.UP_MODE) {
            setClampedY(0);
        } else if (mDirectionMode == DirectionMode.DOWN_MODE) {
            setClampedY(mHeightPixels - mContentLayoutHeight);
        }
    }

    public enum DirectionMode {
        UP_MODE, DOWN_MODE
    }

    /**
     * checkIfIntercept decides, per event, whether the layout may take the gesture. onHide is
     * called on a release that should close the content instead of snapping back.
     */
    public interface IInterceptChecker {
        boolean checkIfIntercept();

        void onHide();
    }
}
