/*
 * Declares the two reward TextViews of the user detail layout as final fields. A concrete subclass
 * resolves the views and passes them, with the root view and its count of observed fields, to the
 * constructor.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_user_detail (UserDetailActivity).
 */
public abstract class ActivityUserDetailBinding extends ViewDataBinding {
    /** the invitation reward */
    @NonNull
    public final TextView friendsMoney;

    /** the commission reward */
    @NonNull
    public final TextView commissionMoney;

    /**
     * _localFieldCount sizes the base class's table of observed fields;
     * ActivityUserDetailBindingImpl passes 5, one slot for each watched State.
     */
    protected ActivityUserDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView friendsMoney, TextView commissionMoney) {
        super(_bindingComponent, _root, _localFieldCount);
        this.friendsMoney = friendsMoney;
        this.commissionMoney = commissionMoney;
    }
}
