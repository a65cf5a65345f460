/*
 * Turns one HomeTaskState into a home-list row: the cover image, the title, a joined
 * price-and-sales line, a joined commission-and-bonus line and the copy-link button label. The
 * item arrives through setHomeTaskState, or through setVariable with the homeBean id, which
 * forwards to that setter. The setter sets dirty bit 0x1, notifies listeners of homeBean and
 * requests a rebind. executeBindings takes and clears the bits under the lock, then writes all
 * five views whenever the item changed or the binding was invalidated.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bellelin.cut.base.HomeTaskState;
import com.bellelin.cut.bind.ImageViewBindingAdapter;

/**
 * Binds one product task of the home list: its cover, title, price and sales, commission, and the promotion
 * label on the copy-link button.
 */
public class ItemHomeBindingImpl extends ItemHomeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final View mboundView0;
    @NonNull
    public final ImageView mboundView1;
    @NonNull
    public final TextView mboundView2;
    @NonNull
    public final TextView mboundView3;
    @NonNull
    public final TextView mboundView4;
    @NonNull
    public final TextView mboundView5;

    public ItemHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 cover, 2 title, 3 price and sales, 4 commission, 5 copy-link button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ItemHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means the row observes no observable fields, so onFieldChange has
        // nothing to mark dirty.
        super(bindingComponent, root, 0);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first binding pass writes every view, with nulls while no item is
        // set.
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
        // homeBean is the only id this binding takes. Any other id returns false, so the caller
        // knows the variable was not taken.
        if (com.bellelin.cut.BR.homeBean == variableId) {
            setHomeTaskState((HomeTaskState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHomeTaskState(@Nullable HomeTaskState HomeTaskState) {
        this.mHomeTaskState = HomeTaskState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifying homeBean lets observers of this binding's properties see the new item. The
        // rebind itself is requested on the next line.
        notifyPropertyChanged(com.bellelin.cut.BR.homeBean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing the flags in one locked step means a setter racing with this
            // pass sets a new bit, which triggers another pass.
            mDirtyFlags = 0;
        }
        HomeTaskState item = mHomeTaskState;
        String cover = null;
        String title = null;
        String priceAndSales = null;
        String commission = null;
        String copyTitle = null;
        // With a null item all five locals stay null, so the cover adapter gets null and every
        // text view is cleared.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                cover = item.getCover();
                title = item.getTitle();
                // Two spaces separate the parts. For example, selling price 39.9 and sold volume
                // 120 give the text ¥39.9  已售120.
                priceAndSales = "¥" + item.getSellingPriceNumber() + "  已售" + item.getSoldVolumeNumber();
                // The commission line is built the same way: money 5 and bonus amount 2 give 佣金¥5
                // 奖励2.
                commission = "佣金¥" + item.getMoney() + "  奖励" + item.getBonusAmountNumber();
                copyTitle = item.getCopyTitle();
            }
            ImageViewBindingAdapter.Companion.glideUrls(this.mboundView1, cover);
            TextViewBindingAdapter.setText(this.mboundView2, title);
            TextViewBindingAdapter.setText(this.mboundView3, priceAndSales);
            TextViewBindingAdapter.setText(this.mboundView4, commission);
            TextViewBindingAdapter.setText(this.mboundView5, copyTitle);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): homeTaskState
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
