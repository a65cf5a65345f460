/*
 * Loads the image URL of a HomeTaskImageStates into the root ImageView of a task detail item.
 * Setting the state or calling invalidateAll marks dirty bits and requests a rebind.
 * executeBindings takes and clears the bits under the lock, reads the URL when bit 0x1 or 0x2 is
 * set, and hands it to ImageViewBindingAdapter.glideUrls.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellelin.cut.bind.ImageViewBindingAdapter;

public class ItemTaskDetalsImageBindingImpl extends ItemTaskDetalsImageBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.ImageView mboundView0;

    public ItemTaskDetalsImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One tracked view: the root ImageView at index 0, with no id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public ItemTaskDetalsImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.ImageView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2 alone, which the 0x3 mask in executeBindings treats the same as a
                // new state.
                mDirtyFlags = 0x2L;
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
        // Accepts only id 133, and other ids return false and leave the state unchanged. A
        // non-null object under 133 that is not a HomeTaskImageStates fails the cast.
        if (133 == variableId) {
            setTaskImageStates((com.bellelin.cut.base.HomeTaskImageStates) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTaskImageStates(@Nullable com.bellelin.cut.base.HomeTaskImageStates taskImageStates) {
        this.mTaskImageStates = taskImageStates;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(133);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String taskImageStatesUrl = null;
        synchronized(this) {
            // Snapshotting and clearing together keeps a setter that races with this pass from
            // losing its bit.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bellelin.cut.base.HomeTaskImageStates taskImageStates = mTaskImageStates;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null state leaves the URL null, and that null is still passed to glideUrls.
                if (taskImageStates != null) {
                    // read taskImageStates.url
                    taskImageStatesUrl = taskImageStates.getUrl();
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // Uses the two-argument glideUrls overload, without the placeholder and number that
            // the video tile passes.
            ImageViewBindingAdapter.glideUrls(this.mboundView0, taskImageStatesUrl);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): taskImageStates
        flag 1 (0x2L): null
    flag mapping end*/
}
