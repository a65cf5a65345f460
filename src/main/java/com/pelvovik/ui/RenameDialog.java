/*
 * Name-entry dialog whose Builder inflates the layout when constructed, wires the sure and close
 * buttons, and hands the view to the dialog in create. The click handlers read mListener at click
 * time, so setListener and setName may come before or after create.
 */
package com.pelvovik.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.pelvovik.R;

/**
 * Dialog to type a new name (the text of a watermark): sure passes a non-empty name to the
 * listener, close cancels; closing the dialog is left to the listener.
 */
public class RenameDialog extends Dialog {

    /**
     * Private, so the content view is set only by Builder.create.
     */
    private RenameDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
    }

    public static class Builder {
        private final Context mContext;
        private final View mView;
        private final EditText mEtName;
        private OnClickRenameListener mListener;

        public Builder(Context context) {
            mContext = context;
            mView = LayoutInflater.from(context).inflate(R.layout.dialog_draft_rename, null);
            mEtName = mView.findViewById(R.id.etName);
            mView.findViewById(R.id.btnSure).setOnClickListener(v -> {
                String name = mEtName.getText().toString();
                // An empty field is ignored without feedback; whitespace-only text is not empty
                // and is passed on.
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                if (mListener != null) {
                    mListener.changeName(name);
                }
            });
            mView.findViewById(R.id.btnClose).setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.cancel();
                }
            });
        }

        public Builder setName(String name) {
            mEtName.setText(name);
            return this;
        }

        public Builder setListener(OnClickRenameListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * The Builder's single inflated view becomes the content, so the name and listener set on
         * the Builder are the ones the dialog shows and uses.
         */
        public RenameDialog create() {
            RenameDialog dialog = new RenameDialog(mContext);
            dialog.setContentView(mView);
            return dialog;
        }
    }

    public interface OnClickRenameListener {
        void changeName(String name);

        void cancel();
    }
}
