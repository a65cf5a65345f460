/*
 * Rename dialog whose Builder inflates the layout once and wires its buttons. Sure ignores empty
 * text, hides the keyboard, then calls changeName, and Close calls cancel. Neither button closes
 * the dialog, so the listener must dismiss it. create puts the view in a centred window 80% of the
 * screen wide, which can also be closed by back or by touching outside. setName needs the views
 * found in the constructor, so it works on a new Builder.
 */
package com.pelvovik.demo.draft;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;

public class DraftRenameDialog extends Dialog {
    /**
     * Private, so instances come only from Builder.create.
     */
    private DraftRenameDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context mContext;
        private final View mView;
        private OnClickRenameListener mListener;
        private EditText mEtName;

        @SuppressLint("InflateParams")
        public Builder(Context context) {
            mContext = context;
            // Inflated with no parent, because the dialog window becomes its parent in create.
            mView = LayoutInflater.from(context).inflate(R.layout.dialog_draft_rename, null);
            initView();
        }

        private void initView() {
            mEtName = mView.findViewById(R.id.etName);
            Button button = mView.findViewById(R.id.btnSure);
            button.setOnClickListener(v -> {
                String name = mEtName.getText().toString();
                // Empty text is ignored; whitespace-only text is passed on.
                if (TextUtils.isEmpty(name))
                    return;
                InputUtls.hideKeyboard(mEtName);
                if (mListener != null)
                    mListener.changeName(name);
            });
            View close = mView.findViewById(R.id.btnClose);
            close.setOnClickListener(v -> {
                if (mListener != null)
                    mListener.cancel();
            });
        }

        public DraftRenameDialog create() {
            DraftRenameDialog dialog = new DraftRenameDialog(mContext, R.style.dialog_style);
            dialog.setContentView(mView);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // E.g. a 1080 px wide screen gives an 864 px dialog; height follows the content.
                window.setLayout(((int) (CoreUtils.getMetrics().widthPixels * 0.8)), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER_VERTICAL);
                window.setWindowAnimations(R.style.vemultitrack_rename_anim);
            }

            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            return dialog;
        }

        public Builder setListener(OnClickRenameListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setName(String name) {
            mEtName.setText(name);
            return this;
        }
    }

    /**
     * 点击事件
     */
    public interface OnClickRenameListener {

        /**
         * 新名称
         *
         * @param name 新名称
         */
        void changeName(String name);

        /**
         * 取消
         */
        void cancel();
    }
}
