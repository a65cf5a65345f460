/*
 * Dialog built only through its Builder. create passes the context and the cancel listener to the
 * private constructor, which builds a dark vertical panel with a spinner, a progress text and a
 * cancel text, then applies the cancelable and touch-outside flags. setProgress changes only the
 * text under the spinner and works while the dialog is showing.
 */
package com.pelvovik.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvovik.R;

/**
 * Dialog with a spinner and a progress text; when a cancel listener is given it also shows a
 * cancel button, the user's only way to stop the work while the dialog is not cancelable.
 */
public class LoadingDialog extends Dialog {

    private final TextView mTvProgress;

    /**
     * Private, so every dialog gets its flags from Builder.create.
     */
    private LoadingDialog(Context context, OnCancelClickListener listener) {
        super(context, R.style.dialog_style);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(0xCC000000);
        content.addView(new ProgressBar(context));
        mTvProgress = new TextView(context);
        mTvProgress.setTextColor(0xFFFFFFFF);
        mTvProgress.setGravity(Gravity.CENTER);
        content.addView(mTvProgress);
        TextView cancel = new TextView(context);
        cancel.setTextColor(0xFFFF8A00);
        cancel.setText(R.string.cancel);
        cancel.setPadding(0, padding / 2, 0, 0);
        // Tapping cancel only calls the listener; it does not dismiss the dialog, so closing is
        // left to the listener. Without a listener the button is removed from the layout with
        // GONE.
        if (listener != null) {
            cancel.setOnClickListener(v -> listener.onCancel());
        } else {
            cancel.setVisibility(View.GONE);
        }
        content.addView(cancel);
        setContentView(content);
    }

    public void setProgress(String text) {
        mTvProgress.setText(text);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Both flags default to true, so back and outside touches dismiss the dialog unless the
         * caller turns them off.
         */
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private OnCancelClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setListener(OnCancelClickListener listener) {
            mListener = listener;
            return this;
        }

        public LoadingDialog create() {
            // The listener is read here, so it takes effect only if setListener is called before
            // create.
            LoadingDialog dialog = new LoadingDialog(mContext, mListener);
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            return dialog;
        }
    }

    public interface OnCancelClickListener {
        void onCancel();
    }
}
