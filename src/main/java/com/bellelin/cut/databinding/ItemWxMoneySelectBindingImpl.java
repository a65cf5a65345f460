/*
 * Shows one WxMoneySelectState as a selectable amount option: the amount text, a description, and
 * the whole row marked selected when the option is checked. setVariable maps the
 * wxMonexySelectBean id to setMoneySelectState. That setter stores the item, sets dirty bit 0x1,
 * notifies wxMonexySelectBean and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings swaps the flags out under the lock and rewrites both texts and the row's
 * selected state when either bit is set.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds a WxMoneySelectState to its option: amount in yuan, description, and the checked option shown selected.
 */
public class ItemWxMoneySelectBindingImpl extends ItemWxMoneySelectBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemWxMoneySelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, amountText at 1 and labelText at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ItemWxMoneySelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The root is kept here because executeBindings calls setSelected on it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.amountText.setTag(null);
        this.labelText.setTag(null);
        setRootTag(root);
        // Bit 0x2 forces a first pass that clears both texts and unselects the row until an item
        // arrives.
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
        // wxMonexySelectBean is the only id accepted. Any other id returns false.
        if (com.bellelin.cut.BR.wxMonexySelectBean == variableId) {
            setMoneySelectState((com.bellelin.cut.base.WxMoneySelectState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMoneySelectState(@Nullable com.bellelin.cut.base.WxMoneySelectState moneySelectState) {
        this.mMoneySelectState = moneySelectState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers learn of the new option before the rebind is requested.
        notifyPropertyChanged(com.bellelin.cut.BR.wxMonexySelectBean);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String moneySelectStateAmountMoney = null;
        java.lang.String moneySelectStateDescription = null;
        boolean moneySelectStateCheck = false;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and zeroed in one locked step, so a concurrent setter schedules
            // a further pass.
            mDirtyFlags = 0;
        }
        com.bellelin.cut.base.WxMoneySelectState moneySelectState = mMoneySelectState;

        // Mask 0x3 matches a new item or an invalidate. A null item leaves both texts null and
        // check false.
        if ((dirtyFlags & 0x3L) != 0) {
                if (moneySelectState != null) {
                    moneySelectStateAmountMoney = moneySelectState.getAmountMoney();
                    moneySelectStateDescription = moneySelectState.getDescription();
                    moneySelectStateCheck = moneySelectState.getCheck();
                }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amountText, moneySelectStateAmountMoney);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, moneySelectStateDescription);
            // The whole row is marked selected, not just the amount text, so the row's own
            // selector can show the checked option. A null item passes false and unselects it.
            this.mboundView0.setSelected(moneySelectStateCheck);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): moneySelectState
        flag 1 (0x2L): null
    flag mapping end*/
}
