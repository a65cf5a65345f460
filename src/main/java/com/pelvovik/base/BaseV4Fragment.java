/*
 * Keeps the attached context and offers typed view lookup, like BaseFragment, but inflates nothing
 * itself.
 */
package com.pelvovik.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of the album and template list fragments.
 */
public abstract class BaseV4Fragment extends Fragment {

    protected View mRoot;
    protected Context mContext;
    protected String mPageName = getClass().getSimpleName();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * mRoot is never set here; a subclass must assign it before calling this.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) mRoot.findViewById(id);
    }
}
