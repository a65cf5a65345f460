/*
 * Shows one WxSubmitRecordState as a record row: its title, creation time, formatted amount and
 * progress state. The record comes in through setRecordState, or through setVariable with the
 * wxRecordBean id. The setter stores it, sets dirty bit 0x1, notifies wxRecordBean and asks for a
 * rebind. invalidateAll sets bit 0x2 to force a full pass. executeBindings takes and clears the
 * flags under the lock, reads four strings from the record and writes them to four text views.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds a WxSubmitRecordState to its row: title, createTime, amount and review state.
 */
public class ItemRecordBindingImpl extends ItemRecordBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView5;

    public ItemRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, the ImageView, titleText, timeText, statusText and the unnamed text
        // view in slot 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ItemRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Slots 0 and 5 have no named field in the base class, so this class keeps them.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.titleText.setTag(null);
        this.timeText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first pass writes all four texts, with nulls until a record is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // wxRecordBean is the only accepted id. Any other id returns false.
        if (com.bellelin.cut.BR.wxRecordBean == variableId) {
            setRecordState((com.bellelin.cut.base.WxSubmitRecordState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecordState(@Nullable com.bellelin.cut.base.WxSubmitRecordState recordState) {
        this.mRecordState = recordState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers hear of the new record before the rebind request is made.
        notifyPropertyChanged(com.bellelin.cut.BR.wxRecordBean);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String recordStateTitle = null;
        java.lang.String recordStateCreateTime = null;
        java.lang.String recordStateFormatAmount = null;
        java.lang.String recordStateProgressState = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and zeroed under one lock, so a setter running now sets a new bit
            // and schedules another pass.
            mDirtyFlags = 0;
        }
        com.bellelin.cut.base.WxSubmitRecordState recordState = mRecordState;

        // With a null record all four strings stay null and the four text views are emptied. The
        // ImageView in slot 1 is never written by this pass.
        if ((dirtyFlags & 0x3L) != 0) {
                if (recordState != null) {
                    recordStateTitle = recordState.getTitle();
                    recordStateCreateTime = recordState.getCreateTime();
                    recordStateFormatAmount = recordState.getFormatAmount();
                    recordStateProgressState = recordState.getProgressState();
                }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, recordStateTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, recordStateCreateTime);
            // The formatted amount goes into statusText and the progress state into the slot-5
            // view, so a layout change must keep these pairs.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, recordStateFormatAmount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, recordStateProgressState);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): recordState
        flag 1 (0x2L): null
    flag mapping end*/
}
