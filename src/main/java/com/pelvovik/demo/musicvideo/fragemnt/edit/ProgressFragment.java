/*
 * Shows two on/off rows, one for elapsed time ("just") and one for countdown. Tapping a row flips
 * its flag, swaps its two TextViews between the _w and _y backgrounds, and reports both flags
 * through OnClickListener.onTime. The confirm button calls the host's
 * VideoHandlerListener.onSure(false). The host activity must implement VideoHandlerListener,
 * because onAttach casts the context to it. An owner can push state in with setTimeBtn, which
 * restyles the rows only once the view exists.
 */
package com.pelvovik.demo.musicvideo.fragemnt.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.VideoHandlerListener;

public class ProgressFragment extends BaseFragment {
    /**
     * Each LinearLayout is the tap target, and the TextView pair inside it is what gets restyled.
     */
    private LinearLayout mLlJust, mLlCountdown;
    private TextView mTvJust, mTvJusts, mTvCountdown, mTvCountdowns;
    /**
     * Both flags start false, and only a tap or setTimeBtn changes them. Each toggles on its own,
     * so all four combinations can be reported.
     */
    private boolean mIsJust = false, mIsCountdown = false;
    /**
     * Assigned in onAttach from the host context and used only by the confirm button.
     */
    private VideoHandlerListener mListener;
    /**
     * Optional: while it is null, taps still restyle the rows but nothing is reported.
     */
    private OnClickListener mOnClickListener;

    /**
     * Receives both current flags after every toggle, not just the one that changed, so a receiver
     * can apply them directly.
     */
    public interface OnClickListener {
        void onTime(boolean just, boolean countdown);
    }

    private void initView() {
        mLlJust = $(R.id.ll_just);
        mTvJust = $(R.id.tv_just);
        mTvJusts = $(R.id.tv_justs);

        mLlCountdown = $(R.id.ll_countdown);
        mTvCountdown = $(R.id.tv_countdown);
        mTvCountdowns = $(R.id.tv_countdowns);

        // Runs last because it attaches listeners to the rows assigned above.
        onClick();
    }

    private void onClick() {
        $(R.id.btnSure).setOnClickListener(v -> {
            if (mListener != null)
                mListener.onSure(false);
        });

        // A tap flips mIsJust. For example, going from false to true sets both TextViews to the _y
        // drawables and then calls onTime(true, mIsCountdown).
        mLlJust.setOnClickListener(v -> {
            if (mIsJust) {
                mIsJust = false;
                mTvJust.setBackgroundResource(R.drawable.music_video_progress_time_bg_w);
                mTvJusts.setBackgroundResource(R.drawable.music_video_progress_tips_bg_w);
            } else {
                mIsJust = true;
                mTvJust.setBackgroundResource(R.drawable.music_video_progress_time_bg_y);
                mTvJusts.setBackgroundResource(R.drawable.music_video_progress_tips_bg_y);
            }
            if (mOnClickListener != null)
                mOnClickListener.onTime(mIsJust, mIsCountdown);
        });

        // Same toggle as the elapsed row but for mIsCountdown, while mIsJust is passed on
        // unchanged.
        mLlCountdown.setOnClickListener(v -> {
            if (mIsCountdown) {
                mIsCountdown = false;
                mTvCountdown.setBackgroundResource(R.drawable.music_video_progress_time_bg_w);
                mTvCountdowns.setBackgroundResource(R.drawable.music_video_progress_tips_bg_w);
            } else {
                mIsCountdown = true;
                mTvCountdown.setBackgroundResource(R.drawable.music_video_progress_time_bg_y);
                mTvCountdowns.setBackgroundResource(R.drawable.music_video_progress_tips_bg_y);
            }
            if (mOnClickListener != null)
                mOnClickListener.onTime(mIsJust, mIsCountdown);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement VideoHandlerListener.
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_progress, container, false);
        initView();
        return mRoot;
    }

    /**
     * Restores both toggles without firing onTime. The flags are stored first so they hold even
     * before the view is built. A null mLlJust means onCreateView has not run yet, and then no
     * background is changed.
     */
    public void setTimeBtn(boolean just, boolean countdown) {
        this.mIsJust = just;
        this.mIsCountdown = countdown;

        // Inside this block each flag ends up matching its argument, so just=true leaves
        // mIsJust true with the _y styling.
        if (mLlJust != null) {
            if (!just) {
                mIsJust = false;
                mTvJust.setBackgroundResource(R.drawable.music_video_progress_time_bg_w);
                mTvJusts.setBackgroundResource(R.drawable.music_video_progress_tips_bg_w);
            } else {
                mIsJust = true;
                mTvJust.setBackgroundResource(R.drawable.music_video_progress_time_bg_y);
                mTvJusts.setBackgroundResource(R.drawable.music_video_progress_tips_bg_y);
            }

            if (!countdown) {
                mIsCountdown = false;
                mTvCountdown.setBackgroundResource(R.drawable.music_video_progress_time_bg_w);
                mTvCountdowns.setBackgroundResource(R.drawable.music_video_progress_tips_bg_w);
            } else {
                mIsCountdown = true;
                mTvCountdown.setBackgroundResource(R.drawable.music_video_progress_time_bg_y);
                mTvCountdowns.setBackgroundResource(R.drawable.music_video_progress_tips_bg_y);
            }
        }
    }

    /**
     * No arguments are bundled, so state arrives later through setTimeBtn and setOnClickListener.
     */
    public static ProgressFragment newInstance() {
        return new ProgressFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Replaces any earlier listener, and passing null stops onTime reports.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
