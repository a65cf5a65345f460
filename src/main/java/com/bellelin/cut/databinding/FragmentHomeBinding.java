/*
 * Abstract binding for the home layout that holds the three amount text views as public fields.
 * The implementation passes layout slots 1 to 3 to the constructor, which stores them after
 * ViewDataBinding is set up with the local-field count.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_home (HomeFragment): the account and ranking amounts.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
    /** the account's total amount */
    @NonNull
    public final TextView tvTotalAmount;

    /** the top sales amount */
    @NonNull
    public final TextView tvMaxDelivery;

    /** the top recharge amount */
    @NonNull
    public final TextView tvMaxRecharge;

    protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTotalAmount, TextView tvMaxDelivery, TextView tvMaxRecharge) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTotalAmount = tvTotalAmount;
        this.tvMaxDelivery = tvMaxDelivery;
        this.tvMaxRecharge = tvMaxRecharge;
    }
}
