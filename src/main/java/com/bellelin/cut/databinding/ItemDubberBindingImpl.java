/*
 * Shows a ClassState as a selectable tab: its title as the TextView's text and its use flag as the
 * view's selected state. setClassState, reached by setVariable with BR.listBean, stores the state,
 * sets bit 0, announces the change and requests a rebind. executeBindings takes and clears the
 * bits under the lock and, if bit 0 or the full rebind bit 1 is set, writes both values. The state
 * is read once per pass and is not observed, so a change to use shows only after another
 * setClassState or invalidateAll.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds one dubber tab: classState.title into the tab's text, classState.use as its selected state.
 */
public class ItemDubberBindingImpl extends ItemDubberBinding {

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

    public ItemDubberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root and 1 is the tab's TextView. The parent is given no views and
        // no observable fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ItemDubberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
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
                // Bit 1 (0x2) alone makes the first pass write the title and selected state from
                // whatever classState is set by then.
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
        // Any other id returns false; an object passed with BR.listBean must be a ClassState, or
        // the cast throws.
        if (com.bellelin.cut.BR.listBean == variableId) {
            setClassState((com.bellelin.cut.base.ClassState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClassState(@Nullable com.bellelin.cut.base.ClassState ClassState) {
        this.mClassState = ClassState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.listBean);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Zeroing the bits inside the lock means a setClassState made during the pass schedules
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bellelin.cut.base.ClassState classState = mClassState;
        java.lang.String classStateTitle = null;
        // These defaults stay when classState is null: the text clears and the tab shows as
        // unselected.
        boolean classStateUse = false;

        if ((dirtyFlags & 0x3L) != 0) {
                if (classState != null) {
                    // read classState.title
                    classStateTitle = classState.getTitle();
                    // read classState.use
                    classStateUse = classState.getUse();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, classStateTitle);
            // Selected state follows use, so a selector on the TextView can switch the tab's look
            // without other code.
            this.mboundView1.setSelected(classStateUse);
        }
    }
    // dirty flag: bit 0 classState set, bit 1 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
