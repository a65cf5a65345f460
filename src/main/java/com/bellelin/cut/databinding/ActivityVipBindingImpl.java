/*
 * Wires the VIP screen's three taps (back, the activation-code entry and the pay button) to the
 * vipClick proxy, and gives the package list a horizontal LinearLayoutManager when the binding is
 * built. vipStates is only stored, with no view reading it, and no observable is registered, so
 * executeBindings has one job: attaching the listeners on the full pass that invalidateAll starts.
 * Taps arrive at _internalCallbackOnClick with their listener id, which picks the proxy method
 * read at tap time.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.ui.activity.VipActivity;
import com.bellelin.cut.ui.activity.VipStates;

import callback.ClickDispatcher;

/**
 * Membership screen: the activity fills the package list, price and share texts itself; the binding
 * wires back, the activation-code entry and the pay button to vipClick (back, cdk, openVip).
 */
public class ActivityVipBindingImpl extends ActivityVipBinding implements ClickDispatcher.ClickHandler {

    /**
     * No included layouts or id-only views, so all eleven views are found by their binding tags.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.ImageView mboundView8;
    @NonNull
    public final TextView mboundView9;
    @NonNull
    public final android.widget.Button mboundView10;
    // variables
    @Nullable
    public VipStates mVipStates;
    @Nullable
    public VipActivity.ClickProxy mVipClick;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback3;

    public ActivityVipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven views, indexes 0 to 10: indexes 1 to 7 go to the base fields, and 0 and 8 to 10
        // stay here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public ActivityVipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing observable is ever registered, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (View) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView10 = (android.widget.Button) bindings[10];
        this.mboundView10.setTag(null);
        // The packages are laid out side by side.
        this.rvVipGoods.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(root.getContext(),
                androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false));
        // setRootTag lets the binding be found from the root view later.
        setRootTag(root);
        // listeners: 1 back, 2 cdk, 3 openVip
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        // Last step, so the first pass runs with all views and listeners set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit executeBindings checks, and it overwrites the all-ones start
                // value of mDirtyFlags.
                mDirtyFlags = 0x4L;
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
        // Unknown ids leave variableSet false, telling the caller this layout has no such
        // variable.
        boolean variableSet = true;
        if (com.bellelin.cut.BR.vipStates == variableId) {
            setVipStates((VipStates) variable);
        }
        else if (com.bellelin.cut.BR.vipClick == variableId) {
            setVipClick((VipActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVipStates(@Nullable VipStates VipStates) {
        // No view reads the states; the activity observes them itself.
        this.mVipStates = VipStates;
    }
    public void setVipClick(@Nullable VipActivity.ClickProxy VipClick) {
        // Read when a button is clicked, so no view needs rebinding.
        this.mVipClick = VipClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.vipClick);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and cleared in one locked step, so a concurrent change is kept for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // mboundView8 is back, mboundView9 the code entry and mboundView10 the pay button,
            // matching ids 1, 2 and 3.
            this.mboundView8.setOnClickListener(mCallback1);
            this.mboundView9.setOnClickListener(mCallback2);
            this.mboundView10.setOnClickListener(mCallback3);
        }
    }
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        VipActivity.ClickProxy clickProxy = mVipClick;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // Ids outside 1 to 3 fall through and do nothing.
        switch(sourceId) {
            case 1: {
                clickProxy.back();
                break;
            }
            case 2: {
                clickProxy.cdk();
                break;
            }
            case 3: {
                clickProxy.openVip();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vipStates
        flag 1 (0x2L): vipClick
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
