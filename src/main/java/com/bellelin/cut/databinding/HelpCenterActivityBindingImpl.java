/*
 * Keeps a help centre screen's views in step with a HelpCenterViewModel and a click proxy by way
 * of dirty bits. The setters store a variable and set its bit in mDirtyFlags, and the view model
 * setter also asks for a rebind. Later, executeBindings takes and clears the bits under the lock
 * and writes only the parts they cover. The view model's help info is registered as local field 0,
 * so a change it reports sets bit 0 through onFieldChange and leads to the same text refresh. Six
 * ClickDispatcher listeners carry fixed ids back into _internalCallbackOnClick, which reads the
 * click proxy at tap time.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bellelin.cut.base.HelpInfo;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.activity.HelpCenterActivity;
import com.bellelin.cut.ui.activity.HelpCenterViewModel;

import callback.ClickDispatcher;

/**
 * Binds the help centre: the title and the help info's WeChat account and phone into their texts; back, WeChat link, copy WeChat, call, official account and more goods to their ClickProxy methods.
 */
public class HelpCenterActivityBindingImpl extends HelpCenterActivityBinding implements ClickDispatcher.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // With no included layouts and no id-only view table, mapBindings fills all eight slots
        // from the binding tags alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.ImageView mboundView3;
    @NonNull
    public final android.widget.TextView mboundView4;
    @NonNull
    public final android.widget.TextView mboundView5;
    @NonNull
    public final android.widget.TextView mboundView6;
    @NonNull
    public final android.widget.TextView mboundView7;
    /**
     * Read on each executeBindings pass; when it is null, the WeChat account and phone texts are
     * cleared.
     */
    @Nullable
    public HelpCenterViewModel mHelpVM;
    /**
     * Null makes every tap return early; replacing it changes what later taps call, with no
     * rebind.
     */
    @Nullable
    public HelpCenterActivity.ClickProxy mHelpClick;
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

    /**
     * Maps the root's views into 8 slots (0 the root, 1 fromHomeView, 2 tvClickQrcode, 3 to 7 the
     * mboundView fields) and hands the array to the constructor below.
     */
    public HelpCenterActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public HelpCenterActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of local observable fields, matching the single registration at slot
        // 0 that executeBindings makes for the help info.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing each view's tag after mapping removes the binding marker that mapBindings
        // looked for.
        this.fromHomeView.setTag(null);
        this.tvClickQrcode.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners: 1 is back, 2 is lookMoreGoods, 3 is copyWX, 4 is toQYWx, 5 is callPhone, 6 is copyGzh
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback4 = new ClickDispatcher(this, 4);
        mCallback5 = new ClickDispatcher(this, 5);
        mCallback6 = new ClickDispatcher(this, 6);
        // Runs after the six listeners exist, because the first executeBindings pass attaches them
        // under bit 3.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, and bit 3 alone is enough: 0x8 & 0xb and 0x8 & 0x8
                // are both non-zero, so one full pass refreshes the texts and attaches the
                // listeners.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set, including one left by a field change, means executeBindings still
            // has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 65 and 64 are the ids that the setters below also announce for helpVM and helpClick; any
        // other id returns false, so the caller knows the variable is not this layout's.
        if (65 == variableId) {
            setHelpVM((HelpCenterViewModel) variable);
        }
        else if (64 == variableId) {
            setHelpClick((HelpCenterActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHelpVM(@Nullable HelpCenterViewModel helpVM) {
        this.mHelpVM = helpVM;
        synchronized(this) {
            // Bit 1 (0x2) is inside the 0xb mask, so the next pass re-reads getHelpInfo and moves
            // the slot 0 registration to the new model's help info.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }
    @Nullable
    public HelpCenterViewModel getHelpVM() {
        return mHelpVM;
    }
    public void setHelpClick(@Nullable HelpCenterActivity.ClickProxy helpClick) {
        this.mHelpClick = helpClick;
        synchronized(this) {
            // Bit 2 (0x4) is outside both masks in executeBindings, so it never triggers view
            // work; it is only cleared there.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(64);
        // Read when a view is clicked, so no view needs rebinding.
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0 exists; a change there sets bit 0 (0x1), and any other slot
                // returns false.
                return onChangeField(fieldId, 0x1L);
        }
        return false;
    }
    public final boolean onChangeField(int fieldId, long flag) {
        // Only the catch-all id counts, so a change reported under a specific property id sets no
        // bit and returns false.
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
            // The bits are taken and zeroed under one lock, so a change that arrives during the
            // pass sets fresh bits and leads to another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HelpCenterViewModel helpVM = mHelpVM;
        State<HelpInfo> helpVMHelpInfo = null;
        HelpInfo helpVMHelpInfoGet = null;

        // 0xb covers bits 0, 1 and 3. For example, flags 0x4 alone (only setHelpClick) give 0x4 &
        // 0xb = 0 and skip this block, while 0x1 from a help info change gives 1 and rewrites both
        // texts.
        if ((dirtyFlags & 0xbL) != 0) {
            if (helpVM != null) {
                helpVMHelpInfo = helpVM.getHelpInfo();
            }
            // Called even when helpVMHelpInfo is null, so slot 0 follows whatever help info the
            // current model has, or none.
            updateRegistration(0, helpVMHelpInfo);
            if (helpVMHelpInfo != null) {
                helpVMHelpInfoGet = helpVMHelpInfo.get();
            }
            // A null view model, help info or value gives null text, which clears mboundView5 and
            // mboundView6.
            TextViewBindingAdapter.setText(this.mboundView5, helpVMHelpInfoGet != null ? helpVMHelpInfoGet.getWxAccount() : null);
            TextViewBindingAdapter.setText(this.mboundView6, helpVMHelpInfoGet != null ? helpVMHelpInfoGet.getPhone() : null);
        }
        // Listeners depend on no variable, so they are attached only on the full rebind bit.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView3.setOnClickListener(mCallback1);
            this.fromHomeView.setOnClickListener(mCallback2);
            this.tvClickQrcode.setOnClickListener(mCallback3);
            this.mboundView5.setOnClickListener(mCallback4);
            this.mboundView6.setOnClickListener(mCallback5);
            this.mboundView7.setOnClickListener(mCallback6);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        HelpCenterActivity.ClickProxy clickProxy = mHelpClick;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // Ids outside 1 to 6 match no case and do nothing.
        switch(sourceId) {
            case 1: {
                clickProxy.back();
                break;
            }
            case 2: {
                clickProxy.lookMoreGoods();
                break;
            }
            case 3: {
                clickProxy.copyWX();
                break;
            }
            case 4: {
                clickProxy.toQYWx();
                break;
            }
            case 5: {
                clickProxy.callPhone();
                break;
            }
            case 6: {
                clickProxy.copyGzh();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): helpVM.getHelpInfo()
        flag 1 (0x2L): HelpVM
        flag 2 (0x4L): HelpClick
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
