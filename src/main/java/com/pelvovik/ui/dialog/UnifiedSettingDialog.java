/*
 * Offers five tappable text rows and reports the number of the tapped row, 1 to 5, through
 * OnClickListener.onSure. Builder inflates dialog_unified_setting once and gives each row its own
 * click handler. create() places the dialog near the bottom of the screen: centered on a pad and
 * at the right edge otherwise.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.alvaza.base.lib.utils.CoreUtils;

public class UnifiedSettingDialog extends Dialog {
    public UnifiedSettingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface OnClickListener {
        /**
         * The code is the row's position: tv_1 gives 1 and so on through tv_5, which gives 5.
         */
        void onSure(int type);/*1,2,3,4,5*/

        void onCancel();
    }

    public static class Builder {
        private final Context mContext;
        private final View mView;
        private OnClickListener mListener;
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv4;
        private TextView tv5;

        @SuppressLint("InflateParams")
        public Builder(Context context) {
            this.mContext = context;
            mView = LayoutInflater.from(context).inflate(R.layout.dialog_unified_setting, null);
            initView();
        }

        private void initView() {

            tv1 = mView.findViewById(R.id.tv_1);
            tv2 = mView.findViewById(R.id.tv_2);
            tv3 = mView.findViewById(R.id.tv_3);
            tv4 = mView.findViewById(R.id.tv_4);
            tv5 = mView.findViewById(R.id.tv_5);
            // Each handler checks the listener at tap time, so setListener may be called after
            // create(); a tap with no listener does nothing.
            tv1.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onSure(1);
                }
            });
            tv2.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onSure(2);
                }
            });
            tv3.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onSure(3);
                }
            });
            tv4.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onSure(4);
                }
            });
            tv5.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onSure(5);
                }
            });

        }

        public UnifiedSettingDialog create() {
            UnifiedSettingDialog dialog = new UnifiedSettingDialog(mContext, R.style.dialog_style);
            dialog.setContentView(mView);
            Window window = dialog.getWindow();
            if (null != window) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // On a pad the window is 23% of screen width, e.g. 248 px on a 1080 px screen, and
                // sits centered at the bottom; setPadding takes raw pixels, so the 280 px bottom
                // inset is not scaled for screen density.
                if (SdkEntry.getSdkService().getUIConfig().isPad()) {
                    window.setLayout((int) (CoreUtils.getMetrics().widthPixels * 0.23), ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    window.getDecorView().setPadding(0, 0, 0, 280);
                } else {
                    // Otherwise the window is 65% wide, e.g. 702 px on a 1080 px screen, pinned
                    // bottom-right with 40 px of padding on the right and 200 px below the
                    // content.
                    window.setLayout((int) (CoreUtils.getMetrics().widthPixels * 0.65), ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    window.getDecorView().setPadding(0, 0, 40, 200);
                }
                window.setWindowAnimations(R.style.vemultitrack_rename_anim);
            }
            // Outside touches and back presses do not close it, and row taps only notify the
            // listener, so dismissing is the listener's job.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            return dialog;
        }


        public Builder setListener(OnClickListener listener) {
            this.mListener = listener;
            return this;
        }
    }

}
