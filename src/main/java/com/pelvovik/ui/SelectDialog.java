/*
 * Builds a full-width selection dialog anchored to the bottom of the screen, with its options
 * listed in a vertical RecyclerView. Builder inflates the layout and wires the adapter once, in
 * its constructor. setOption feeds rows to that adapter, and setListener stores the callback that
 * row clicks are forwarded to. The cancel flags are kept until create() copies them onto a new
 * dialog. The listener field is read at click time, so it can be set before or after create().
 */
package com.pelvovik.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.DialogOptionAdapter;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;

import java.util.ArrayList;

public class SelectDialog extends Dialog {
    /**
     * Private, so dialogs are only made through Builder.create(), which applies the window setup.
     */
    private SelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class SelectOption {
        public String name;
        public Drawable drawable;

        public SelectOption(String name, Drawable drawable) {
            this.name = name;
            this.drawable = drawable;
        }
    }

    /**
     * Receives the adapter position of the clicked row, and only when a listener has been set.
     */
    public interface OnClickRenameListener {
        void onSelect(int position);
    }

    public static class Builder {
        private final Context mContext;
        private final View mView;
        /**
         * Both default to true, so the dialog closes on back and on outside taps unless the
         * setters turn this off before create().
         */
        private boolean mIsCancelable = true, mIsCanceledOnTouchOutside = true;
        private OnClickRenameListener mListener;
        private final DialogOptionAdapter mAdapter;

        @SuppressLint("InflateParams")
        public Builder(Context context) {
            mContext = context;
            mView = LayoutInflater.from(context).inflate(R.layout.dialog_select, null);
            RecyclerView recyclerView = mView.findViewById(R.id.rv_option);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            mAdapter = new DialogOptionAdapter();
            recyclerView.setAdapter(mAdapter);

            // The click's data argument is dropped and only the position reaches the listener, so
            // callers map it back to their own option list.
            mAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, data) -> {
                if (null != mListener) {
                    mListener.onSelect(position);
                }
            });
        }

        /**
         * Each call makes a new dialog around the same inflated view, using the flags as they
         * stand now. Setters called afterwards do not affect dialogs already created.
         */
        public SelectDialog create() {
            SelectDialog dialog = new SelectDialog(mContext, R.style.dialog_style);
            dialog.setContentView(mView);
            Window window = dialog.getWindow();
            if (window != null) {
                // The transparent background lets the layout's own shape show. MATCH_PARENT width
                // with bottom gravity makes the dialog span the bottom edge, sized to its content.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.vemultitrack_menu_anim);
            }
            dialog.setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
            dialog.setCancelable(mIsCancelable);
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            mIsCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mIsCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setListener(OnClickRenameListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Hands the list to the adapter. Positions later reported to the listener are the
         * adapter's positions for these rows.
         */
        public Builder setOption(ArrayList<SelectOption> items) {
            mAdapter.addAll(items);
            return this;
        }
    }
}
