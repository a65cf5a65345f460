/*
 * Maps the dialog's three views by slot and clears their binding tags. Its rebind cycle does
 * nothing but reset the dirty flag, so callers attach behaviour to closeButton and goVipButton
 * directly.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds the no-generations-left dialog. The layout has no variables: VideoGenerationActivity,
 * which inflates it, sets the close and go-VIP clicks itself.
 */
public class DialogVipTimesBindingImpl extends DialogVipTimesBinding  {

    /**
     * Both tables are null: there are no included layouts and no id-only views, so mapBindings
     * fills every slot from the tagged views.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public DialogVipTimesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 close, 2 go VIP.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * Zero local fields, since nothing observable is watched; the casts assume slot 1 holds the
     * ImageView and slot 2 the TextView.
     */
    public DialogVipTimesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clearing the tags removes the binding markers once the views are mapped, leaving the
        // tags free for other use.
        this.mboundView0.setTag(null);
        this.closeButton.setTag(null);
        this.goVipButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single full-rebind flag and schedules executeBindings, which is the only place the
     * flag gets cleared.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // The layout declares no variables.
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clearing under the same lock as invalidateAll makes hasPendingBindings report false once a
     * pass has run.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Nothing is bound: the views are filled by the screen that shows the dialog.
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
