// Stand-in for GSYVideoPlayer (no registry serves it; its ijk engine is native): a video view that plays on a
// clock instead of decoding. setUp takes the url, startPlayLogic starts the clock, the position advances with
// the main looper's time (wrapping when looping and the length is known from the file), the progress listener
// hears it once a second, onVideoPause stops the clock and release ends it. The picture is a dark surface view.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

public class StandardGSYVideoPlayer extends FrameLayout {
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 5;

    protected View mTextureView;
    private ViewGroup mControls;
    private String mUrl;
    private boolean mLooping;
    private boolean mIsTouchWiget = true;
    private int mState = STATE_NORMAL;
    private long mPositionMs;
    private long mStartedAt;
    private long mDurationMs;
    private GSYVideoProgressListener mProgressListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_PLAYING) return;
            long position = getCurrentPositionWhenPlaying();
            if (mDurationMs > 0 && position >= mDurationMs && !mLooping) {
                mPositionMs = mDurationMs;
                mState = STATE_NORMAL;
                reportProgress(mDurationMs);
                return;
            }
            reportProgress(position);
            mHandler.postDelayed(this, 1000);
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        mTextureView = new View(context);
        mTextureView.setBackgroundColor(Color.BLACK);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        changeTextureViewShowType();
        if (getLayoutId() != 0) {
            View controls = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
            addView(controls);
            if (controls instanceof ViewGroup) mControls = (ViewGroup) controls;
        }
    }

    public int getLayoutId() {
        // This returns 0 here, so no controls are inflated. In GSYVideoPlayer, the standard player
        // returns its own control layout.
        return 0;
    }

    protected int getTextureParams() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected void changeTextureViewShowType() {
        if (mTextureView != null) {
            ViewGroup.LayoutParams params = mTextureView.getLayoutParams();
            params.width = getTextureParams();
            params.height = getTextureParams();
            mTextureView.setLayoutParams(params);
        }
    }

    protected void hideAllWidget() {
        if (mControls == null) return;
        for (int i = 0; i < mControls.getChildCount(); i++) {
            mControls.getChildAt(i).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * cacheWithPlay and title are ignored here. In GSYVideoPlayer, the title fills the title bar
     * and cacheWithPlay turns on caching while playing.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        release();
        mUrl = url;
        mPositionMs = 0;
        mDurationMs = probeDuration(url);
        return true;
    }

    private static long probeDuration(String url) {
        // A url containing "://", such as a network stream, gets length 0 here, so it never ends
        // or wraps. GSYVideoPlayer learns the length from the decoder.
        if (url == null || url.contains("://")) return 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mProgressListener = listener;
    }

    public void startPlayLogic() {
        if (mUrl == null) return;
        if (mState == STATE_PLAYING) return;
        mStartedAt = SystemClock.uptimeMillis();
        mState = STATE_PLAYING;
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    public boolean isInPlayingState() {
        return mState == STATE_PLAYING || mState == STATE_PAUSE;
    }

    public void onVideoPause() {
        if (mState != STATE_PLAYING) return;
        mPositionMs = getCurrentPositionWhenPlaying();
        mState = STATE_PAUSE;
        mHandler.removeCallbacks(mTick);
    }

    public void release() {
        mHandler.removeCallbacks(mTick);
        mState = STATE_NORMAL;
        mPositionMs = 0;
    }

    public long getCurrentPositionWhenPlaying() {
        if (mState != STATE_PLAYING) return mPositionMs;
        long position = mPositionMs + SystemClock.uptimeMillis() - mStartedAt;
        if (mLooping && mDurationMs > 0) position %= mDurationMs;
        return position;
    }

    private void reportProgress(long position) {
        if (mProgressListener == null) return;
        long percent = mDurationMs > 0 ? position * 100 / mDurationMs : 0;
        // secProgress repeats the play percent here. In GSYVideoPlayer, it is the buffered
        // percent.
        mProgressListener.onProgress(percent, percent, position, mDurationMs);
    }

    /**
     * These three are empty here. In GSYVideoPlayer, they drive the seek, brightness and volume
     * gestures on the surface.
     */
    protected void touchSurfaceDown(float x, float y) {
    }

    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
    }

    protected void touchSurfaceUp() {
    }

    private float mDownX;
    private float mDownY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsTouchWiget) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                touchSurfaceDown(mDownX, mDownY);
                return true;
            case MotionEvent.ACTION_MOVE:
                touchSurfaceMove(event.getX() - mDownX, event.getY() - mDownY, event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                touchSurfaceUp();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
