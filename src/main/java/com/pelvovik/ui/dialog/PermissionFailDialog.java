/*
 * Shows a fixed alert saying a permission is missing, with an exit button that calls onCancel and
 * an authorization button that calls onSure. Builder inflates veuisdk_alert_dialog once and fills
 * in its message and button labels. create() wraps that view in a non-cancelable dialog at 80% of
 * screen width on every device.
 */
package com.pelvovik.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.adapter.PermissionAdapter;
import com.alvaza.base.lib.utils.CoreUtils;

public class PermissionFailDialog extends Dialog {
    /**
     * Private, so instances come only from Builder.create().
     */
    private PermissionFailDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface OnClickItemListener {
        void onSure();

        void onCancel();
    }

    public static class Builder {
        private final Context mContext;
        private final View mView;
        private OnClickItemListener mListener;

        private PermissionAdapter mAdapter;

        @SuppressLint("InflateParams")
        public Builder(Context context) {
            this.mContext = context;
            mView = LayoutInflater.from(context).inflate(R.layout.veuisdk_alert_dialog, null);
            initView();
        }

        private void initView() {
            ((TextView) (mView.findViewById(R.id.tvMessage))).setText(mContext.getString(R.string.vemultitrack_dialog_message_permission));

            // The view with id btnPositive carries the exit label and reports onCancel, while
            // btnNegative carries the authorization label and reports onSure, so the ids do not
            // match the callbacks they trigger.
            Button btnLeft = mView.findViewById(R.id.btnPositive);
            btnLeft.setText(mContext.getString(R.string.vemultitrack_exit));
            btnLeft.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onCancel();
                }
            });

            Button btnRight = mView.findViewById(R.id.btnNegative);
            btnRight.setText(mContext.getString(R.string.vemultitrack_authorization));
            btnRight.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onSure();
                }
            });
        }


        public PermissionFailDialog create() {
            PermissionFailDialog dialog = new PermissionFailDialog(mContext, R.style.dialog_style);
            dialog.setContentView(mView);
            Window window = dialog.getWindow();
            if (null != window) {
                window.setBackgroundDrawableResource(android.R.color.transparent);

                // There is no tablet branch here; a 1080 px wide screen gives 864 px.
                window.setLayout((int) (CoreUtils.getMetrics().widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);

                window.setGravity(Gravity.CENTER_VERTICAL);
                window.setWindowAnimations(R.style.vemultitrack_rename_anim);
            }
            // With back presses and outside touches blocked and neither button dismissing, closing
            // the dialog is up to the listener.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            return dialog;
        }


        public Builder setListener(OnClickItemListener listener) {
            this.mListener = listener;
            return this;
        }
    }


}
