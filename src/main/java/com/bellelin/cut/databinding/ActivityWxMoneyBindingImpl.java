/*
 * Binds the withdrawal screen to a WxMoneyStates object and a WxMoneySelectAdapter.
 * executeBindings reads four States from the object (userMoney, moneyToUserStyle, submit and
 * notify) and registers them as local fields 0 to 3. It turns them into two formatted amount
 * texts, the selected state of two choice views, the list submitted to the amount RecyclerView and
 * a refresh of that list. A State change reaches onFieldChange, sets only its own bit and
 * refreshes only its views, while setting a new state object or adapter sets broader flags. The
 * six taps go through ClickDispatcher into _internalCallbackOnClick, which reads wxMoneyClick at
 * tap time.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.cut.adapter.WxMoneySelectAdapter;
import com.bellelin.cut.base.WxMoneySelectState;
import com.bellelin.cut.bind.RecyclerViewbindingAdapter;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.activity.WxMoneyActivity;
import com.bellelin.cut.ui.activity.WxMoneyStates;
import com.bellelin.cut.ui.fragment.OverFramentData;

import callback.ClickDispatcher;

/**
 * Withdrawal screen: balances from wxMoneyViewModel.userMoney, the amount list (submit, refreshed on
 * notify), the WeChat / Alipay choice shown selected from moneyToUserStyle; back, details, records,
 * the two choices and the submit button call the ClickProxy.
 */
public class ActivityWxMoneyBindingImpl extends ActivityWxMoneyBinding implements ClickDispatcher.ClickHandler {

    /**
     * No included layouts or id-only views; mapBindings finds all ten views by their binding tags.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * mboundView2 and mboundView3 show the withdrawable and withdrawn amounts, mboundView6 lists
     * the amounts, and mboundView7 and mboundView8 are the two choices; mboundView1, 4, 5 and 9
     * only carry taps.
     */
    @NonNull
    public final android.widget.ImageView mboundView1;
    @NonNull
    public final TextView mboundView2;
    @NonNull
    public final TextView mboundView3;
    @NonNull
    public final TextView mboundView4;
    @NonNull
    public final TextView mboundView5;
    @NonNull
    public final RecyclerView mboundView6;
    @NonNull
    public final TextView mboundView7;
    @NonNull
    public final TextView mboundView8;
    @NonNull
    public final android.widget.Button mboundView9;
    // variables
    @Nullable
    public WxMoneyStates mWxMoneyViewModel;
    /**
     * Not read by executeBindings, only at tap time.
     */
    @Nullable
    public WxMoneyActivity.ClickProxy mWxMoneyClick;
    /**
     * Adapter the amount list uses; setting it marks 0x40, which also reruns submitList so the new
     * adapter receives the current list.
     */
    @Nullable
    public WxMoneySelectAdapter mWxMoneySelectAdapter;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback3;
    @Nullable
    public final View.OnClickListener mCallback4;
    @Nullable
    public final View.OnClickListener mCallback5;
    @Nullable
    public final View.OnClickListener mCallback6;

    public ActivityWxMoneyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten views, indexes 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ActivityWxMoneyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields: userMoney, moneyToUserStyle, submit, notify.
        super(bindingComponent, root, 4);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (RecyclerView) bindings[6];
        this.mboundView6.setTag(null);
        // The amounts are laid out three to a row.
        this.mboundView6.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(root.getContext(), 3));
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.Button) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root so it can be looked up from the view.
        setRootTag(root);
        // listeners: 1 back, 2 goMoneyDetails, 3 goWxRecord, 4 selectGetWx, 5 selectGetAli, 6 getMoney
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback4 = new ClickDispatcher(this, 4);
        mCallback5 = new ClickDispatcher(this, 5);
        mCallback6 = new ClickDispatcher(this, 6);
        // Runs last, so the first pass has all views, the grid layout manager and the listeners
        // ready.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0xff sets flag bits 0 to 7, so every branch in executeBindings runs, including
                // the listener branch 0x80; it also replaces the all-ones start value.
                mDirtyFlags = 0xffL;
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
        // Unknown ids leave variableSet false, so the caller knows the variable was not taken.
        if (com.bellelin.cut.BR.wxMoneyViewModel == variableId) {
            setWxMoneyViewModel((WxMoneyStates) variable);
        }
        else if (com.bellelin.cut.BR.wxMoneyClick == variableId) {
            setWxMoneyClick((WxMoneyActivity.ClickProxy) variable);
        }
        else if (com.bellelin.cut.BR.wxMoneySelectAdapter == variableId) {
            setWxMoneySelectAdapter((WxMoneySelectAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks 0x10, which is in masks 0x11, 0x12, 0x54 and 0x18, so all four States are fetched from
     * the new object and re-registered. A null object yields null texts, a false choice
     * (mboundView7 unselected, mboundView8 selected), a null list and notify false.
     */
    public void setWxMoneyViewModel(@Nullable WxMoneyStates WxMoneyViewModel) {
        this.mWxMoneyViewModel = WxMoneyViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.wxMoneyViewModel);
        super.requestRebind();
    }
    public void setWxMoneyClick(@Nullable WxMoneyActivity.ClickProxy WxMoneyClick) {
        // Read when a button is clicked, so no view needs rebinding.
        this.mWxMoneyClick = WxMoneyClick;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.wxMoneyClick);
    }
    /**
     * 0x40 drives setAdapter and, through mask 0x54, submitList; setAdapter runs first in
     * executeBindings, so the list lands in the new adapter.
     */
    public void setWxMoneySelectAdapter(@Nullable WxMoneySelectAdapter WxMoneySelectAdapter) {
        this.mWxMoneySelectAdapter = WxMoneySelectAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.wxMoneySelectAdapter);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps local fields 0 to 3 onto bits 0x1, 0x2, 0x4 and 0x8, and other ids return false.
        // For example, the notify State (field 3) changing sets 0x8, and only the 0x18 branch
        // matches, so just notifyCurrentListChanged runs.
        switch (localFieldId) {
            case 0 :
                return onChangeField(fieldId, 0x1L);
            case 1 :
                return onChangeField(fieldId, 0x2L);
            case 2 :
                return onChangeField(fieldId, 0x4L);
            case 3 :
                return onChangeField(fieldId, 0x8L);
        }
        return false;
    }
    public final boolean onChangeField(int fieldId, long flag) {
        // Only whole-object notices (BR._all) are marked; a notice for a single property id
        // returns false and marks nothing.
        if (fieldId == com.bellelin.cut.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= flag;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock, so a change arriving mid-pass sets fresh bits for
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WxMoneyStates vm = mWxMoneyViewModel;
        WxMoneySelectAdapter adapter = mWxMoneySelectAdapter;
        State<OverFramentData> vmUserMoney = null;
        State<Boolean> vmMoneyToUserStyle = null;
        State<java.util.ArrayList<WxMoneySelectState>> vmSubmit = null;
        State<Boolean> vmNotify = null;
        OverFramentData vmUserMoneyGet = null;
        String canWithdraw = null;
        String withdrew = null;
        boolean vmMoneyToUserStyleGet = false;
        java.util.ArrayList<WxMoneySelectState> vmSubmitGet = null;
        boolean vmNotifyGet = false;

        // 0x5f is the union of the four read masks 0x11, 0x12, 0x54 and 0x18; a pass carrying only
        // 0x20 or 0x80 reads nothing.
        if ((dirtyFlags & 0x5fL) != 0) {
            if ((dirtyFlags & 0x11L) != 0) {
                if (vm != null) {
                    vmUserMoney = vm.getUserMoney();
                }
                // Re-registers local field 0 on the State now in use, so its later changes arrive
                // at onFieldChange with id 0.
                updateRegistration(0, vmUserMoney);
                if (vmUserMoney != null) {
                    vmUserMoneyGet = vmUserMoney.get();
                }
                // Both texts come from the same snapshot; if the State or its value is null, both
                // stay null and the two text views are set to null.
                if (vmUserMoneyGet != null) {
                    canWithdraw = vmUserMoneyGet.getFormatMoney(vmUserMoneyGet.getCanWithdrawAmount());
                    withdrew = vmUserMoneyGet.getFormatMoney(vmUserMoneyGet.getWithdrewAmount());
                }
            }
            if ((dirtyFlags & 0x12L) != 0) {
                if (vm != null) {
                    vmMoneyToUserStyle = vm.getMoneyToUserStyle();
                }
                updateRegistration(1, vmMoneyToUserStyle);
                if (vmMoneyToUserStyle != null) {
                    // safeUnbox makes a null value false, which selects mboundView8 below.
                    vmMoneyToUserStyleGet = ViewDataBinding.safeUnbox(vmMoneyToUserStyle.get());
                }
            }
            // 0x54 also includes the adapter bit 0x40, so a new adapter gets the submit list
            // resubmitted in the same pass.
            if ((dirtyFlags & 0x54L) != 0) {
                if (vm != null) {
                    vmSubmit = vm.getSubmit();
                }
                updateRegistration(2, vmSubmit);
                if (vmSubmit != null) {
                    vmSubmitGet = vmSubmit.get();
                }
            }
            if ((dirtyFlags & 0x18L) != 0) {
                if (vm != null) {
                    vmNotify = vm.getNotify();
                }
                updateRegistration(3, vmNotify);
                if (vmNotify != null) {
                    vmNotifyGet = ViewDataBinding.safeUnbox(vmNotify.get());
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, canWithdraw);
            TextViewBindingAdapter.setText(this.mboundView3, withdrew);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // The two choice views are always opposite: true selects mboundView7 (the selectGetWx
            // tap) and false selects mboundView8 (the selectGetAli tap).
            this.mboundView7.setSelected(vmMoneyToUserStyleGet);
            this.mboundView8.setSelected(!vmMoneyToUserStyleGet);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Must precede submitList below, so a list submitted in the same pass goes to this
            // adapter.
            RecyclerViewbindingAdapter.setAdapter(this.mboundView6, adapter);
        }
        if ((dirtyFlags & 0x54L) != 0) {
            RecyclerViewbindingAdapter.submitList(this.mboundView6, vmSubmitGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Called with the notify value on every change of that State or of the state object,
            // whether the value is true or false.
            RecyclerViewbindingAdapter.notifyCurrentListChanged(this.mboundView6, vmNotifyGet);
        }
        // Listeners never change; only invalidateAll's 0x80 attaches them.
        if ((dirtyFlags & 0x80L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView4.setOnClickListener(mCallback2);
            this.mboundView5.setOnClickListener(mCallback3);
            this.mboundView7.setOnClickListener(mCallback4);
            this.mboundView8.setOnClickListener(mCallback5);
            this.mboundView9.setOnClickListener(mCallback6);
        }
    }
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        WxMoneyActivity.ClickProxy clickProxy = mWxMoneyClick;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // Ids follow the constructor's listener order, and one outside 1 to 6 does nothing.
        switch(sourceId) {
            case 1: {
                clickProxy.back();
                break;
            }
            case 2: {
                clickProxy.goMoneyDetails();
                break;
            }
            case 3: {
                clickProxy.goWxRecord();
                break;
            }
            case 4: {
                clickProxy.selectGetWx();
                break;
            }
            case 5: {
                clickProxy.selectGetAli();
                break;
            }
            case 6: {
                clickProxy.getMoney();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): wxMoneyViewModel.userMoney
        flag 1 (0x2L): wxMoneyViewModel.moneyToUserStyle
        flag 2 (0x4L): wxMoneyViewModel.submit
        flag 3 (0x8L): wxMoneyViewModel.notify
        flag 4 (0x10L): wxMoneyViewModel
        flag 5 (0x20L): wxMoneyClick
        flag 6 (0x40L): wxMoneySelectAdapter
        flag 7 (0x80L): null
    flag mapping end*/
    //end
}
