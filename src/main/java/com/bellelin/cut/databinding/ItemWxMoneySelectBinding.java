/*
 * Declares the binding for a money amount choice with an amount text, a label text and a
 * WxMoneySelectState variable. Both views are fixed at construction. The state is read through
 * getMoneySelectState, which returns null until a value is stored, and is written by the
 * subclass's setter.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.base.WxMoneySelectState;

public abstract class ItemWxMoneySelectBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TextView amountText;
    @NonNull
    public final TextView labelText;

    // variables
    @Bindable
    public WxMoneySelectState mMoneySelectState;

    public ItemWxMoneySelectBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView amountText, TextView labelText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.amountText = amountText;
        this.labelText = labelText;
    }
    /**
     * Null is accepted, and the implementation decides how the two texts reflect it.
     */
    public abstract void setMoneySelectState(@Nullable WxMoneySelectState moneySelectState);

    @Nullable
    public WxMoneySelectState getMoneySelectState() {
        return mMoneySelectState;
    }
}
