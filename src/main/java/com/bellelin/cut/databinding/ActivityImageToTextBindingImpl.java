package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the image-to-text page (no screen uses it yet): states.title into the title text.
 */
public class ActivityImageToTextBindingImpl extends ActivityImageToTextBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView1;
    // variables
    @Nullable
    public com.bellelin.cut.ui.activity.ImageToTextStates mStates;

    public ActivityImageToTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ActivityImageToTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the State states.title.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.bellelin.cut.BR.imageToTextStates == variableId) {
            setStates((com.bellelin.cut.ui.activity.ImageToTextStates) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStates(@Nullable com.bellelin.cut.ui.activity.ImageToTextStates States) {
        this.mStates = States;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.imageToTextStates);
        super.requestRebind();
    }
    @Nullable
    public com.bellelin.cut.ui.activity.ImageToTextStates getStates() {
        return mStates;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                if (fieldId == com.bellelin.cut.BR._all) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bellelin.cut.ui.activity.ImageToTextStates states = mStates;
        com.bellelin.cut.reform.State<java.lang.String> statesTitle = null;
        java.lang.String statesTitleGet = null;

        if ((dirtyFlags & 0x7L) != 0) {
                if (states != null) {
                    // read states.title
                    statesTitle = states.getTitle();
                }
                updateRegistration(0, statesTitle);
                if (statesTitle != null) {
                    statesTitleGet = statesTitle.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, statesTitleGet);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): states.title
        flag 1 (0x2L): states
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
