/*
 * Maps the activation-code dialog's five views into typed fields and runs the binding cycle with a
 * single dirty flag and no variables. The constructor maps the views, attaches this binding to the
 * root and marks it dirty. The next executeBindings pass only clears that flag, so no pass ever
 * writes to these views and whatever the showing screen sets on them stays.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds the activation-code dialog. The layout has no variables: the screens that inflate it
 * (VipActivity, MyFragment) set the texts and the close and confirm clicks themselves.
 */
public class DialogCdkBindingImpl extends DialogCdkBinding  {

    /**
     * Both tables are null because the layout has no included layouts and no views found by id
     * alone, so mapBindings works from the slot count only.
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

    public DialogCdkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 title, 2 code input, 3 close, 4 confirm.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the widget type the parent constructor expects, in order. A layout edit
     * that puts another widget type in a slot throws ClassCastException here. The 0 means the
     * binding watches no observable fields.
     */
    public DialogCdkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (EditText) bindings[2]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        this.codeInput.setTag(null);
        this.closeButton.setTag(null);
        this.confirmButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x1 is the only flag. It stays set until executeBindings runs, and hasPendingBindings
        // reports true until then.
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

    /**
     * With no observed fields there is nothing to report, so no change ever marks this binding
     * dirty.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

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
