package com.pelvovik.ui.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shown while a list loads: a spinner, then on failure the message; a tap on the message loads
 * again, the cancel text leaves.
 */
public class CustomLoadingView extends LinearLayout {

    public interface OnCustomLoadingListener {
        /**
         * @return whether loading started again
         */
        boolean reloadLoading();

        void onCancel();
    }

    private final ProgressBar mProgressBar;
    private final TextView mTvMessage;
    private final TextView mTvCancel;
    private OnCustomLoadingListener mListener;
    private boolean mCanReload = true;

    public CustomLoadingView(Context context) {
        this(context, null);
    }

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        mTvMessage = new TextView(context);
        mTvMessage.setGravity(Gravity.CENTER);
        mTvMessage.setVisibility(GONE);
        mTvCancel = new TextView(context);
        mTvCancel.setText(android.R.string.cancel);
        addView(mProgressBar);
        addView(mTvMessage);
        addView(mTvCancel);
        mTvMessage.setOnClickListener(v -> {
            if (mCanReload && mListener != null && mListener.reloadLoading()) {
                showLoading();
            }
        });
        mTvCancel.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancel();
            }
        });
    }

    public void setListener(OnCustomLoadingListener listener) {
        mListener = listener;
    }

    public void setHideCancel(boolean hide) {
        mTvCancel.setVisibility(hide ? GONE : VISIBLE);
    }

    /**
     * @param color background colour
     */
    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    private void showLoading() {
        mProgressBar.setVisibility(VISIBLE);
        mTvMessage.setVisibility(GONE);
    }

    public void loadError() {
        loadError(null);
    }

    public void loadError(String msg) {
        loadError(msg, true);
    }

    /**
     * @param canReload whether a tap on the message loads again
     */
    public void loadError(String msg, boolean canReload) {
        mCanReload = canReload;
        mProgressBar.setVisibility(GONE);
        mTvMessage.setText(msg);
        mTvMessage.setVisibility(msg == null ? GONE : View.VISIBLE);
    }
}
