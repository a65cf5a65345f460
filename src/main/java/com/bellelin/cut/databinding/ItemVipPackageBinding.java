/*
 * Declares the binding for a VIP package item: an icon, title, price and description texts, plus a
 * GoodsDataState variable. ItemVipPackageBindingImpl passes the views in from its mapped array and
 * overrides setGoodsData. getGoodsData returns whatever was last stored, which is null at first.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.base.GoodsDataState;

public abstract class ItemVipPackageBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView descriptionText;

    // variables
    @Bindable
    public GoodsDataState mGoodsData;

    public ItemVipPackageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconImage, TextView titleText, TextView priceText, TextView descriptionText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.priceText = priceText;
        this.descriptionText = descriptionText;
    }
    /**
     * The override stores the value and schedules a rebind, so calling it, rather than writing the
     * field directly, is what updates the texts.
     */
    public abstract void setGoodsData(@Nullable GoodsDataState goodsData);

    @Nullable
    public GoodsDataState getGoodsData() {
        return mGoodsData;
    }
}
