/*
 * Sets up fragments in a fixed order. Attach keeps the context; onCreateView then inflates the
 * subclass's layout into mRoot and at once calls initView with it, so lookups through $ work from
 * initView onward.
 */
package com.pelvovik.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of fragments that name their layout and set up its views in {@link #initView(View)}.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Holds the runtime subclass's simple name, not BaseFragment's.
     */
    protected String TAG = getClass().getSimpleName();
    protected View mRoot;
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(getLayoutId(), container, false);
        initView(mRoot);
        return mRoot;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    /**
     * Looks up views in mRoot, so it only works after onCreateView has run. The cast is unchecked,
     * so a wrong target type fails at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) mRoot.findViewById(id);
    }

    /**
     * @return 0: the host goes on with its own back handling
     */
    public int onBackPressed() {
        return 0;
    }
}
