/*
 * Shows one ChangeTextInner2State's text in a single TextView. setState, also reached through
 * setVariable with BR.copyWritingNetBean, stores the state, sets bit 0 and requests a rebind.
 * executeBindings then takes the bits and writes getText() into textView. The state is read once
 * per pass and is not observed, so a later change to its text shows only after another setState or
 * invalidateAll.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds one copywriting row: state.text into textView.
 */
public class ItemCopyWiritingBindingImpl extends ItemCopyWiritingBinding {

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

    public ItemCopyWiritingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root layout and 1 is textView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ItemCopyWiritingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2) is the full rebind bit; the 0x3 mask in executeBindings covers it as
                // well as bit 0.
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
        // The id is BR.copyWritingNetBean even though the setter is setState; the object passed
        // with it must be a ChangeTextInner2State, or the cast throws.
        if (com.bellelin.cut.BR.copyWritingNetBean == variableId) {
            setState((com.bellelin.cut.base.ChangeTextInner2State) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable com.bellelin.cut.base.ChangeTextInner2State State) {
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.copyWritingNetBean);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the bits under the lock lets a setState made during the pass
            // schedule a fresh one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bellelin.cut.base.ChangeTextInner2State state = mState;
        java.lang.String stateText = null;

        // Either bit makes the 0x3 test non-zero, for example 0x1 after setState. A null state
        // leaves stateText null, and the text is cleared.
        if ((dirtyFlags & 0x3L) != 0) {
                if (state != null) {
                    // read state.text
                    stateText = state.getText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, stateText);
        }
    }
    // dirty flag: bit 0 state set, bit 1 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
