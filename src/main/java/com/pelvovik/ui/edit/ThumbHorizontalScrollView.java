/*
 * Horizontal scroll view over a strip that maps scroll position to playback time in milliseconds
 * and reports scroll changes. Each scroll step reports to the listener with the ended flag false,
 * while computeScroll and the finger's lift restart a 200 ms timer that then reports with ended
 * true. Time and pixels convert through mLineWidth / mDuration, offset by mTrimLeft, which
 * onLayout also uses to shift every child right. Touch interception is off unless setIntercept
 * turns it on, and each lift or cancel turns it off again.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.pelvovik.listener.ScrollViewListener;

public class ThumbHorizontalScrollView extends HorizontalScrollView {
    private Context mContext;
    private int mLastScrollX;
    public  ScrollViewListener mScrollViewListener;
    /**
     * Returned as-is by onInterceptTouchEvent; cleared on each up or cancel.
     */
    private boolean mIsIntercept = false;
    private int mDuration=0;
    /**
     * Pixel width that corresponds to mDuration milliseconds, used in every time-pixel conversion.
     */
    private double mLineWidth=1.0;
    private Handler mHandler;
    private GestureDetector mGestureDetector;
    /**
     * True from finger down to up or cancel; passed to the listener and holds back the end
     * callback while set.
     */
    private boolean mFingerScroll=false;

    /**
     * Left offset in pixels at which children are laid out; a scroll X equal to it means time
     * zero.
     */
    private int mTrimLeft=0;

    public ThumbHorizontalScrollView(Context context) {
        this(context, null, 0);
    }
    public ThumbHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ThumbHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    /**
     * Debounce: every scroll step, and the finger's lift, cancels and reposts the end callback. It
     * fires 200 ms after the last of them, and only while no finger is down.
     */
    private void end(){
        mHandler.removeCallbacks(mScrollEndedRunnable);
        if(!mFingerScroll)
            mHandler.postDelayed(mScrollEndedRunnable, 200);
    }

    private Runnable mScrollEndedRunnable = new Runnable() {
        @Override
        public void run() {

            if(mScrollViewListener != null) {
                mScrollViewListener.onScrollChanged(getScrollX(),mFingerScroll, true);
            }

        }
    };

    private void init(Context context){
        this.mContext = context;
        mHandler = new Handler();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        final int scrollX = getScrollX();
        // Runs once per frame in which the scroll position moved, from a fling, smooth scroll or
        // drag, restarting the end timer.
        if (mLastScrollX != scrollX) {
            mLastScrollX = scrollX;
            appScrollTo(scrollX, true);
            end();
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(mScrollViewListener != null) {
            // Ended flag false: a mid-scroll report.
            mScrollViewListener.onScrollChanged(l,mFingerScroll, false);
        }

    }

    public void appScrollTo(int x, boolean animation){
        // Skips the call when already at x.
        if(getScrollX()!=x){
            if(animation){
                smoothScrollTo(x,0);
            }else {
                scrollTo(x,0);
            }
        }

    }

    public void appScrollBy(int x, boolean animation){
        if(animation){
            smoothScrollBy(x,0);
        }else {
            scrollBy(x,0);
        }
    }

    public void setLineWidth(int width){
        mLineWidth=1d*width;
    }
    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.mScrollViewListener = scrollViewListener;
    }

    public void setIntercept(boolean intercept){
        mIsIntercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIsIntercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction()==MotionEvent.ACTION_DOWN){
            // On down, onTouchEvent runs here before dispatch, so mFingerScroll is set even if a
            // child takes the event.
            onTouchEvent(ev);
        }else if(ev.getAction()==MotionEvent.ACTION_UP||ev.getAction()==MotionEvent.ACTION_CANCEL){
            // Lift or cancel ends both intercept and finger state, then starts the end timer.
            mIsIntercept = false;
            mFingerScroll=false;
            end();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置当前进度。（毫秒）
     */
    public void setProgress(int progress){
        // Converts milliseconds to pixels. With a 10000 ms duration and a 2000 px line width, 2500
        // ms gives 500 px, plus the trim offset. Duration and line width must be set first.
        int scrollX = (int) (progress * mLineWidth / mDuration) + mTrimLeft;
        appScrollTo(scrollX, true);
    }

    /**
     * 获取当前播放位置（毫秒）。
     */
    public int getProgress(){
        // Inverse of setProgress: scroll 700 px, trim 200, duration 10000 and width 2000 give 500
        // * 5 = 2500 ms.
        return (int) ((getScrollX()-mTrimLeft)*(mDuration/mLineWidth));
    }

    public int getScrollX(int time){
        // Same conversion without the trim offset, e.g. 2500 ms gives 500 px.
        return (int) (time * mLineWidth / mDuration);
    }

    public void setTrimLeft(float trimLeft) {
        // The scroll moves by the trim change, e.g. 100 to 150 adds 50 px, so the visible content
        // stays put while onLayout shifts the children.
        int oldTrimLeft = this.mTrimLeft;
        // Negative trims become 0.
        this.mTrimLeft = (int) Math.max(0, trimLeft);
        requestLayout();
        //手动回正
        appScrollTo(getScrollX() + mTrimLeft - oldTrimLeft, false);
    }

    public void setGestureDetector(GestureDetector.SimpleOnGestureListener listener){
        mGestureDetector=new GestureDetector(getContext(), listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFingerScroll=true;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mFingerScroll=false;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        if (mGestureDetector != null) {
            // The gesture detector sees each event before the default scroll handling.
            mGestureDetector.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Children keep their measured size and are offset right by mTrimLeft.
            child.layout(mTrimLeft, 0, mTrimLeft + childWidth, childHeight);
        }
    }
}
