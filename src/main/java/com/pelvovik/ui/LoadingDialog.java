package com.pelvovik.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading dialog with a progress text; its cancel text calls the listener (the caller then asks
 * whether to stop).
 */
public class LoadingDialog extends Dialog {

    public interface OnCancelListener {
        void onCancel();
    }

    private final TextView mTvProgress;

    private LoadingDialog(Context context, OnCancelListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        mTvProgress = new TextView(context);
        layout.addView(mTvProgress);
        if (listener != null) {
            TextView cancel = new TextView(context);
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(v -> listener.onCancel());
            layout.addView(cancel);
        }
        setContentView(layout);
    }

    public void setProgress(String text) {
        mTvProgress.setText(text);
    }

    public static class Builder {

        private final Context mContext;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private OnCancelListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            mCanceledOnTouchOutside = canceled;
            return this;
        }

        /**
         * @param listener called when the user taps cancel; without one, no cancel is shown
         */
        public Builder setListener(OnCancelListener listener) {
            mListener = listener;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(mContext, mListener);
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            return dialog;
        }
    }
}
