/*
 * Gives the editor's panels the attached Context, a running flag for late callbacks, view lookup
 * under the inflated root, toasts, and two hooks the host calls: back handling and scene
 * switching. Subclasses must set mRoot in onCreateView before any lookup.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of the editor's menu panels.
 */
public abstract class BaseFragment extends Fragment {

    protected String TAG = getClass().getSimpleName();
    protected View mRoot;
    protected Context mContext;
    /**
     * True between onAttach and onDestroy; slow work checks it before touching the views.
     */
    protected boolean isRunning = false;
    protected boolean mHideFragment = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        isRunning = true;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    /**
     * Searches under mRoot and casts to whatever type the caller assigns, so a wrong type fails at
     * that assignment; it cannot be used before mRoot is set.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) mRoot.findViewById(id);
    }

    public void setViewVisibility(int id, boolean visible) {
        // An id not found under mRoot gives null, and this call then throws.
        $(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void onToastMsg(String msg) {
        onToast(msg);
    }

    /**
     * @return 0: the host goes on with its own back handling
     */
    public int onBackPressed() {
        return 0;
    }

    /**
     * The host changed the current scene; panels drop what they cached of the old one.
     */
    public void switchScene() {
    }
}
