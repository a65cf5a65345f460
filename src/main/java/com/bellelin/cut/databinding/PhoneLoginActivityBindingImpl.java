/*
 * Finds the phone login views in the inflated root and keeps the dirty-flag bookkeeping data
 * binding expects, though no expression writes to any view. The first constructor maps ten tagged
 * views into a slot array, and the second casts each slot into the base fields. invalidateAll and
 * setPhoneLoginViewModel raise bits in mDirtyFlags under the object's lock, hasPendingBindings
 * reports whether any bit is set, and executeBindings clears them all.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.ui.activity.PhoneLoginViewModel;

/**
 * Maps the phone login screen's views. PhoneLoginActivity sets the agreement text and every
 * click listener itself, so nothing is bound here; the view model is only kept.
 */
public class PhoneLoginActivityBindingImpl extends PhoneLoginActivityBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    public PhoneLoginViewModel mPhoneLoginViewModel;

    public PhoneLoginActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 check, 2 code, 3 phone, 4 back, 5 agreement row, 6 agreement text,
        // 7 get code, 8 login, 9 local number login.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the root layout, which the base class does not hold, so it is read into
     * mboundView0 below; slots 1 to 9 match the base constructor's parameters in order.
     */
    public PhoneLoginActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the binding tag each view carried in the layout, so the tag is free for other use
        // once the views are mapped.
        this.cbAgreement.setTag(null);
        this.etCode.setTag(null);
        this.etPhone.setTag(null);
        this.ivBack.setTag(null);
        this.llAgreement.setTag(null);
        this.tvAgreement.setTag(null);
        this.tvGetCode.setTag(null);
        this.tvLogin.setTag(null);
        this.tvPhoneLogin.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, so any flag already set is replaced by flag 1 alone;
                // nothing is lost, because executeBindings reads no flag.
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
        // Only the phoneLoginViewModel id is accepted; any other id returns false, telling the
        // caller this layout has no such variable.
        if (com.bellelin.cut.BR.phoneLoginViewModel == variableId) {
            setPhoneLoginViewModel((PhoneLoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPhoneLoginViewModel(@Nullable PhoneLoginViewModel PhoneLoginViewModel) {
        // The layout reads nothing from the view model, so no view needs rebinding.
        this.mPhoneLoginViewModel = PhoneLoginViewModel;
        synchronized(this) {
            // Raises flag 0 without requesting a rebind, so the bit stays set until some other
            // call runs executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.phoneLoginViewModel);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears every flag and writes no view, since no layout expression depends on the view
            // model.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): phoneLoginViewModel
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
