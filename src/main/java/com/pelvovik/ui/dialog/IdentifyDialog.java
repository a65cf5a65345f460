/*
 * Builds a modal dialog in which the user picks one of several radio options plus a clear switch,
 * then reports the choice through OnClickListener. Builder inflates dialog_identify once in its
 * constructor, wires the confirm and close buttons and looks up the controls. The setHas* calls
 * can then disable options, and create() wraps that same view in an IdentifyDialog sized to a
 * fraction of screen width. Neither button dismisses the dialog, and back presses and outside
 * touches are blocked, so closing is left to the listener.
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
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.ui.SwitchButton;
import com.alvaza.base.lib.utils.CoreUtils;

public class IdentifyDialog extends Dialog {
    public IdentifyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface OnClickListener {
        /**
         * type is 1, 2 or 3 for the video, audio or recording button, and 0 when none of those
         * three is checked; isClear is the switch state at the moment of the press.
         */
        void onSure(int type, boolean isClear);/*0,1,2,3*/

        void onCancel();
    }

    public static class Builder {
        private final Context mContext;
        private final View mView;
        private OnClickListener mListener;
        private RadioButton mRbVideo;
        private RadioButton mRbAudio;
        private RadioButton mRbRecording;
        private RadioButton mRbAll;
        private SwitchButton mSwClear;

        @SuppressLint("InflateParams")
        public Builder(Context context) {
            this.mContext = context;
            mView = LayoutInflater.from(context).inflate(R.layout.dialog_identify, null);
            initView();
        }

        private void initView() {
            mView.findViewById(R.id.btnSure)
                    .setOnClickListener(v -> {
                        // The radio states are read when the button is pressed, not at setup, so
                        // the latest selection is reported; with no listener set the press is
                        // ignored.
                        if (null != mListener) {
                            int type = 0;
                            if (mRbVideo.isChecked()) {
                                type = 1;
                            } else if (mRbAudio.isChecked()) {
                                type = 2;
                            } else if (mRbRecording.isChecked()) {
                                type = 3;
                            }
                            mListener.onSure(type, mSwClear.isChecked());
                        }
                    });
            mView.findViewById(R.id.btnClose)
                    .setOnClickListener(v -> {
                        if (null != mListener) {
                            mListener.onCancel();
                        }
                    });

            // These lookups run after the click handlers are attached, which works because the
            // lambdas read the fields only when clicked, and the constructor finishes initView
            // before any setter can use them.
            mRbVideo = mView.findViewById(R.id.rb_only_video);
            mRbAudio = mView.findViewById(R.id.rb_only_audio);
            mRbRecording = mView.findViewById(R.id.rb_only_recording);
            mRbAll = mView.findViewById(R.id.rb_all);
            mSwClear = mView.findViewById(R.id.sw_clear);

        }

        public IdentifyDialog create() {
            IdentifyDialog dialog = new IdentifyDialog(mContext, R.style.dialog_style);
            dialog.setContentView(mView);
            Window window = dialog.getWindow();
            if (null != window) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                if (SdkEntry.getSdkService().getUIConfig().isPad()) {
                    // Width is a share of screen width truncated to int, e.g. a 1080 px wide
                    // screen gives 324 px on a pad and 648 px otherwise; height follows the
                    // content.
                    window.setLayout((int) (CoreUtils.getMetrics().widthPixels * 0.3), ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    window.setLayout((int) (CoreUtils.getMetrics().widthPixels * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                window.setGravity(Gravity.CENTER_VERTICAL);
                window.setWindowAnimations(R.style.vemultitrack_rename_anim);
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            return dialog;
        }

        /**
         * Disabling greys the option out but does not change whether it is checked.
         */
        public Builder setHasAudio(boolean hasAudio) {
            mRbAudio.setEnabled(hasAudio);
            return this;
        }

        public Builder setHasRecorder(boolean hasRecorder) {
            mRbRecording.setEnabled(hasRecorder);
            return this;
        }

        public Builder setListener(OnClickListener listener) {
            this.mListener = listener;
            return this;
        }
    }

}
