/*
 * Fills a money-details row from a DetailedStates item, reading its title and createTime into two
 * of the row's text views. setVariable maps the moneyDetailsBean id to setDetailedStates. That
 * setter stores the item, sets dirty bit 0x1, notifies moneyDetailsBean and requests a rebind,
 * while invalidateAll sets bit 0x2 instead. executeBindings swaps the flags out under the lock and
 * writes the two texts when either bit is set. titleText and iconImage are handed to the base
 * class and only have their tags cleared.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds title and createTime of a DetailedStates to its row; the amount text is set by the adapter.
 */
public class ItemMoneyDetailsBindingImpl extends ItemMoneyDetailsBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemMoneyDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, then titleText, iconImage, amountText and dateText in that order,
        // matching the casts in the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ItemMoneyDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.iconImage.setTag(null);
        this.amountText.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones start value with bit 0x2, so the first pass runs with no item
        // and clears both texts.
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
        // Only the moneyDetailsBean id is accepted. Any other id returns false and leaves the
        // binding unchanged.
        if (com.bellelin.cut.BR.moneyDetailsBean == variableId) {
            setDetailedStates((com.bellelin.cut.base.DetailedStates) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDetailedStates(@Nullable com.bellelin.cut.base.DetailedStates detailedStates) {
        this.mDetailedStates = detailedStates;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding learn of the new item before the rebind request goes out.
        notifyPropertyChanged(com.bellelin.cut.BR.moneyDetailsBean);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String detailedStatesTitle = null;
        java.lang.String detailedStatesCreateTime = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the flags inside the same lock hands this pass exactly the bits set so far.
            // Any setter call after this point starts a fresh pass.
            mDirtyFlags = 0;
        }
        com.bellelin.cut.base.DetailedStates detailedStates = mDetailedStates;

        // Mask 0x3 matches bit 0x1 (a new item) or bit 0x2 (a full invalidate). A null item leaves
        // both strings null, which empties the two text views.
        if ((dirtyFlags & 0x3L) != 0) {
                if (detailedStates != null) {
                    // read detailedStates.title
                    detailedStatesTitle = detailedStates.getTitle();
                    // read detailedStates.createTime
                    detailedStatesCreateTime = detailedStates.getCreateTime();
                }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amountText, detailedStatesTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, detailedStatesCreateTime);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): detailedStates
        flag 1 (0x2L): null
    flag mapping end*/
}
