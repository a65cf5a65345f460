/*
 * Shows a list of permission entries in a RecyclerView with confirm and cancel buttons, and
 * reports which button was pressed through OnClickItemListener. Builder inflates dialog_permission
 * once, wires both buttons and creates the adapter and list, so entries can be handed over with
 * setPermissionList before or after create(). create() wraps that view in a non-cancelable
 * PermissionDialog. Its width depends on isPad, which reads the screen size class from the
 * Configuration rather than from the SDK UI config.
 */
package com.pelvovik.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.PermissionAdapter;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.PermissionInfo;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

public class PermissionDialog extends Dialog {
    /**
     * Private, so instances come only from Builder.create().
     */
    private PermissionDialog(Context context, int themeResId) {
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
            mView = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null);
            initView();
        }

        private void initView() {
            mView.findViewById(R.id.btnSure)
                    .setOnClickListener(v -> {
                        if (null != mListener) {
                            mListener.onSure();
                        }
                    });
            mView.findViewById(R.id.btnCancel)
                    .setOnClickListener(v -> {
                        if (null != mListener) {
                            mListener.onCancel();
                        }
                    });
            // Glide.with(mContext) gives the adapter a request manager bound to this context's
            // lifecycle for loading images.
            mAdapter = new PermissionAdapter(Glide.with(mContext));
            RecyclerView recyclerView = mView.findViewById(R.id.rvData);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            // Tells RecyclerView that changes to its items will not change its own dimensions, so
            // item updates need not trigger a layout of its parent.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(mAdapter);
        }

        public PermissionDialog create() {
            PermissionDialog dialog = new PermissionDialog(mContext, R.style.dialog_style);
            dialog.setContentView(mView);
            Window window = dialog.getWindow();
            if (null != window) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // On a 1080 px wide screen this gives 432 px for large screens and 864 px
                // otherwise.
                if (isPad(mContext)) {
                    window.setLayout((int) (CoreUtils.getMetrics().widthPixels * 0.4), ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    window.setLayout((int) (CoreUtils.getMetrics().widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                window.setGravity(Gravity.CENTER_VERTICAL);
                window.setWindowAnimations(R.style.vemultitrack_rename_anim);
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            return dialog;
        }

        /**
         * The adapter is built in the constructor, so the null check passes for any builder; the
         * list is passed to the adapter unchanged.
         */
        public Builder setPermissionList(ArrayList<PermissionInfo> permissionList) {
            if (null != mAdapter) {
                mAdapter.addPermissionList(permissionList);
            }
            return this;
        }

        public Builder setListener(OnClickItemListener listener) {
            this.mListener = listener;
            return this;
        }
    }

    public static boolean isPad(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Masking keeps only the size bits of screenLayout; LARGE and XLARGE are at or above
        // SCREENLAYOUT_SIZE_LARGE, while SMALL, NORMAL and UNDEFINED fall below and count as not a
        // pad.
        int screenLayout = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


}
