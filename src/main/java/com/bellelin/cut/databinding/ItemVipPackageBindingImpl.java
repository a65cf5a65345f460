/*
 * Writes a GoodsDataState's desc and description into the title and description texts of a VIP
 * package item. The icon and price views are found through the id table and handed to the parent,
 * but nothing is bound to them here. setGoodsData or invalidateAll sets dirty bits and requests a
 * rebind. executeBindings snapshots and clears the bits, reads both strings when bit 0x1 or 0x2 is
 * set, and writes them with TextViewBindingAdapter.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemVipPackageBindingImpl extends ItemVipPackageBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Id-only views take the slots after the tagged ones: root 0, title 1, description 2, then
        // icon 3 and price 4. That makes five in total, the count passed to mapBindings.
        sViewsWithIds.put(com.bellelin.cut.R.id.icon_image, 3);
        sViewsWithIds.put(com.bellelin.cut.R.id.price_text, 4);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemVipPackageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ItemVipPackageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the bound title and description texts have their tags cleared, while the icon and
        // price views, found by id, are left as they are.
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 forces a full pass even when no data was set.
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
        // Only id 80 is handled, and any other id returns false and changes nothing.
        if (80 == variableId) {
            setGoodsData((com.bellelin.cut.base.GoodsDataState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGoodsData(@Nullable com.bellelin.cut.base.GoodsDataState goodsData) {
        this.mGoodsData = goodsData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String goodsDataDescription = null;
        java.lang.String goodsDataDesc = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bellelin.cut.base.GoodsDataState goodsData = mGoodsData;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null data both strings stay null and are still passed to the adapter.
                if (goodsData != null) {
                    // read goodsData.description
                    goodsDataDescription = goodsData.getDescription();
                    // read goodsData.desc
                    goodsDataDesc = goodsData.getDesc();
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // The title shows desc and the description view shows description, so the two similar
            // getters feed different views.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, goodsDataDesc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, goodsDataDescription);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): goodsData
        flag 1 (0x2L): null
    flag mapping end*/
}
