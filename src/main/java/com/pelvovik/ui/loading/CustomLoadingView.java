/*
 * Builds a full-page cover in code: a centred column with a spinner, a message, a retry button and
 * a cancel button. It starts in the loading state. loadError swaps the spinner for an error
 * message and, if asked, the retry button. Retry calls the listener and returns to the loading
 * state only if the listener reports that loading has started again. The cancel button's
 * visibility follows mHideCancel in every state.
 */
package com.pelvovik.ui.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvovik.R;

/**
 * Cover of a page while its data loads: a spinner with "加载中…" and a cancel button; after
 * {@link #loadError} the error text and, where a retry is possible, a retry button.
 * Retry asks the listener to load again and goes back to the spinner when it does.
 */
public class CustomLoadingView extends FrameLayout {

    private final ProgressBar mProgressBar;
    private final TextView mTvMessage;
    private final TextView mTvRetry;
    private final TextView mTvCancel;
    private OnCustomLoadingListener mListener;
    private boolean mHideCancel = false;

    public CustomLoadingView(Context context) {
        this(context, null);
    }

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mProgressBar = new ProgressBar(context);
        content.addView(mProgressBar);
        mTvMessage = new TextView(context);
        mTvMessage.setTextColor(0xFFCCCCCC);
        mTvMessage.setGravity(Gravity.CENTER);
        content.addView(mTvMessage);
        mTvRetry = new TextView(context);
        mTvRetry.setTextColor(0xFFFF8A00);
        mTvRetry.setText(R.string.loading_retry);
        // If the listener returns false or there is none, the error stays on screen and retry
        // stays available.
        mTvRetry.setOnClickListener(v -> {
            if (mListener != null && mListener.reloadLoading()) {
                showLoading();
            }
        });
        content.addView(mTvRetry);
        mTvCancel = new TextView(context);
        mTvCancel.setTextColor(0xFF999999);
        mTvCancel.setText(R.string.cancel);
        mTvCancel.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        content.addView(mTvCancel);
        // Being clickable, the cover takes the taps meant for the page beneath it.
        setClickable(true);
        showLoading();
    }

    private void showLoading() {
        mProgressBar.setVisibility(VISIBLE);
        mTvMessage.setText(R.string.loading);
        mTvRetry.setVisibility(GONE);
        // Applies the hide flag again, because showLoading also runs when retrying.
        mTvCancel.setVisibility(mHideCancel ? GONE : VISIBLE);
    }

    public void setHideCancel(boolean hideCancel) {
        mHideCancel = hideCancel;
        // Takes effect at once in both states, because loadError leaves the cancel button as it
        // is.
        mTvCancel.setVisibility(hideCancel ? GONE : VISIBLE);
    }

    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    public void setListener(OnCustomLoadingListener listener) {
        mListener = listener;
    }

    public void loadError() {
        loadError(null);
    }

    public void loadError(String msg) {
        loadError(msg, true);
    }

    /**
     * @param msg   error text, or null for the plain "加载失败"
     * @param retry whether the retry button is offered
     */
    public void loadError(String msg, boolean retry) {
        mProgressBar.setVisibility(GONE);
        // A null or empty message both fall back to the default error string.
        mTvMessage.setText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.loading_error) : msg);
        mTvRetry.setVisibility(retry ? VISIBLE : GONE);
    }

    public interface OnCustomLoadingListener {

        /**
         * @return true when loading starts again
         */
        boolean reloadLoading();

        void onCancel();
    }
}
