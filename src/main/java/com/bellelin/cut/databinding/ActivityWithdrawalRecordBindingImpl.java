/*
 * Connects the withdrawal-record layout to a WithdrawalRequest holding six observable States, a
 * record adapter, refresh and load-more listeners, and a click proxy. Setters and State callbacks
 * only set bits in mDirtyFlags and request a rebind. executeBindings takes and clears the bits,
 * reads each dirty State, re-registers it in its slot and unboxes Booleans, with null read as
 * false. It then applies the results: the visibility of the image, text and refresh layout, finish
 * calls and listeners on the SmartRefreshLayout, the RecyclerView adapter and list, and the
 * included bar's title. Back clicks on that bar go through mCallback2 to clickProxy.back().
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.bellelin.cut.R;

/**
 * Acts as the handler given to the ClickDispatcher behind mCallback2.
 */
public class ActivityWithdrawalRecordBindingImpl extends ActivityWithdrawalRecordBinding implements callback.ClickDispatcher.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots match the count passed to mapBindings. include_base_title sits inside the view
        // at index 0, and its binding lands in slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"include_base_title"},
            new int[] {5},
            new int[] {R.layout.include_base_title});
        sViewsWithIds = null;
    }
    // views
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    /**
     * This refresh layout comes from bindings[3]; the numeric suffixes of these view fields do not
     * follow the bindings indices.
     */
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout mboundView1;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView mboundView2;
    @Nullable
    public final com.bellelin.cut.databinding.IncludeBaseTitleBinding mboundView01;
    /**
     * A TextView taken from bindings[2], which is shown and hidden together with emptyImageView.
     */
    @NonNull
    public final android.widget.TextView mboundView4;

    public ActivityWithdrawalRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills six slots: 0 the root layout, 1 the ImageView, 2 the TextView, 3 the
        // SmartRefreshLayout, 4 the RecyclerView and 5 the title binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ActivityWithdrawalRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observable slots, 0 to 5, one per WithdrawalRequest State, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 6
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            );
        this.rootLayout.setTag(null);
        this.emptyImageView.setTag(null);
        this.mboundView01 = (com.bellelin.cut.databinding.IncludeBaseTitleBinding) bindings[5];
        // Makes the title binding a child of this one, so its rebind requests run through this
        // binding.
        setContainedBinding(this.mboundView01);
        this.mboundView4 = (android.widget.TextView) bindings[2];
        this.mboundView4.setTag(null);
        this.mboundView1 = (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[3];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new callback.ClickDispatcher(this, 1);
        // Replaces the all-ones initial flags with 0x800, a bit found in every mask of
        // executeBindings, so the first pass applies every value.
        invalidateAll();
    }

    /**
     * Sets only the 0x800 bit, invalidates the title binding too, then schedules one rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        mboundView01.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work while any bit is set here or while the title binding still has work
     * pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Sends ids 168, 170, 171, 172 and 173 to their setters, and each setter passes the same id to
     * notifyPropertyChanged. Any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (168 == variableId) {
            setWxRecordAdapter((com.bellelin.cut.adapter.WxRecordAdapter) variable);
        }
        else if (170 == variableId) {
            setWxRecordLoadMore((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) variable);
        }
        else if (173 == variableId) {
            setWithdrawalRequest((com.bellelin.cut.ui.activity.WithdrawalRequest) variable);
        }
        else if (172 == variableId) {
            setClickProxy((com.bellelin.cut.ui.activity.WithdrawalRecordActivity.ClickProxy) variable);
        }
        else if (171 == variableId) {
            setWxRecordRefresh((com.scwang.smart.refresh.layout.listener.OnRefreshListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x40 is caught only by mask 0x840, so a new adapter re-runs setAdapter without touching
     * the list or the refresh state.
     */
    public void setWxRecordAdapter(@Nullable com.bellelin.cut.adapter.WxRecordAdapter WxRecordAdapter) {
        this.mwxRecordAdapter = WxRecordAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(168);
        super.requestRebind();
    }
    /**
     * Bit 0x80 is in mask 0xc80, which hands both listeners to setSMLZListener in one call, so
     * changing either one re-sends the pair.
     */
    @Override
    public void setWxRecordLoadMore(@Nullable com.scwang.smart.refresh.layout.listener.OnLoadMoreListener WxRecordLoadMore) {
        this.mwxRecordLoadMore = WxRecordLoadMore;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(170);
        super.requestRebind();
    }
    /**
     * Bit 0x100 is in every State mask, from 0x901 to 0x920. A new WithdrawalRequest therefore
     * rereads all six States and moves every registration to the new object.
     */
    public void setWithdrawalRequest(@Nullable com.bellelin.cut.ui.activity.WithdrawalRequest WithdrawalRequest) {
        this.mwithdrawalRequest = WithdrawalRequest;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(173);
        super.requestRebind();
    }
    /**
     * Bit 0x200 is in no mask. The back click reads mclickProxy when it fires, so no view update
     * is needed.
     */
    public void setClickProxy(@Nullable com.bellelin.cut.ui.activity.WithdrawalRecordActivity.ClickProxy ClickProxy) {
        this.mclickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(172);
        super.requestRebind();
    }
    /**
     * Bit 0x400 shares mask 0xc80 with the load-more listener.
     */
    @Override
    public void setWxRecordRefresh(@Nullable com.scwang.smart.refresh.layout.listener.OnRefreshListener WxRecordRefresh) {
        this.mwxRecordRefresh = WxRecordRefresh;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(171);
        super.requestRebind();
    }

    /**
     * Passes the owner down so the title binding observes the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        mboundView01.setLifecycleOwner(owner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeWithdrawalRequestSuccessRefresh((com.bellelin.cut.reform.State<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeWithdrawalRequestSuccrssLoadMoreWithNoMoreData((com.bellelin.cut.reform.State<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeWithdrawalRequestTitle((com.bellelin.cut.reform.State<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeWithdrawalRequestSubmit((com.bellelin.cut.reform.State<java.util.ArrayList<com.bellelin.cut.base.WxSubmitRecordState>>) object, fieldId);
            case 4 :
                return onChangeWithdrawalRequestSuccessLoadMore((com.bellelin.cut.reform.State<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeWithdrawalRequestHaveData((com.bellelin.cut.reform.State<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeWithdrawalRequestSuccessRefresh(com.bellelin.cut.reform.State<java.lang.Boolean> WithdrawalRequestSuccessRefresh, int fieldId) {
        // Each handler counts only fieldId 0 as a change; any other id sets no bit and returns
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeWithdrawalRequestSuccrssLoadMoreWithNoMoreData(com.bellelin.cut.reform.State<java.lang.Boolean> WithdrawalRequestSuccrssLoadMoreWithNoMoreData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeWithdrawalRequestTitle(com.bellelin.cut.reform.State<java.lang.String> WithdrawalRequestTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeWithdrawalRequestSubmit(com.bellelin.cut.reform.State<java.util.ArrayList<com.bellelin.cut.base.WxSubmitRecordState>> WithdrawalRequestSubmit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeWithdrawalRequestSuccessLoadMore(com.bellelin.cut.reform.State<java.lang.Boolean> WithdrawalRequestSuccessLoadMore, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeWithdrawalRequestHaveData(com.bellelin.cut.reform.State<java.lang.Boolean> WithdrawalRequestHaveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets new bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so a setter running mid-pass cannot mix old and
        // new values within this pass.
        com.bellelin.cut.adapter.WxRecordAdapter wxRecordAdapter = mwxRecordAdapter;
        com.bellelin.cut.ui.activity.WithdrawalRequest withdrawalRequest = mwithdrawalRequest;
        java.lang.Boolean withdrawalRequestHaveDataGet = null;
        java.lang.String withdrawalRequestTitleGet = null;
        boolean withdrawalRequestHaveDataGetAndroidDatabindingViewDataBindingSafeUnboxWithdrawalRequestHaveDataGet = false;
        com.scwang.smart.refresh.layout.listener.OnRefreshListener wxRecordRefresh = mwxRecordRefresh;
        boolean withdrawalRequestSuccccrrLoadMoreWithNoMoreDataGetAndroidDatabindingViewDataBindingSafeUnboxWithdrawalRequestSuccccrrLoadMoreWithNoMoreDataGet = false;
        java.lang.Boolean withdrawalRequestSuccrssLoadMoreWithNoMoreDataGet = null;
        com.scwang.smart.refresh.layout.listener.OnLoadMoreListener wxRecordLoadMore = mwxRecordLoadMore;
        java.util.ArrayList<com.bellelin.cut.base.WxSubmitRecordState> withdrawalRequestSubmitGet = null;
        boolean withdrawalRequestSuccessLoadMoreGetAndroidDatabindingViewDataBindingSafeUnboxWithdrawalRequestSuccessLoadMoreGet = false;
        boolean withdrawalRequestSuccessRefreshGetAndroidDatabindingViewDataBindingSafeUnboxWithdrawalRequestSuccessRefreshGet = false;
        // These visibility defaults are only used under mask 0x920, the same mask that computes
        // them, so the defaults are never applied.
        int withdrawalRequestHaveDataGetBooleanVisibleGone = 0;
        int withdrawalRequestHaveDataGetBooleanVisibleGone1 = 0;
        java.lang.Boolean withdrawalRequestSuccessLoadMoreGet1 = null;
        java.lang.Boolean withdrawalRequestSuccessRefreshGet1 = null;
        com.bellelin.cut.reform.State<java.lang.Boolean> withdrawalRequestSuccessRefreshGet2 = null;
        com.bellelin.cut.reform.State<java.lang.Boolean> withdrawalRequestHaveDataGet1 = null;
        com.bellelin.cut.reform.State<java.lang.Boolean> withdrawalRequestSuccrssLoadMoreWithNoMoreDataGet1 = null;
        com.bellelin.cut.reform.State<java.lang.Boolean> withdrawalRequestSuccessLoadMoreGet2 = null;
        com.bellelin.cut.reform.State<java.lang.String> withdrawalRequestTitleGet1 = null;
        com.bellelin.cut.reform.State<java.util.ArrayList<com.bellelin.cut.base.WxSubmitRecordState>> withdrawalRequestSubmitGet1 = null;

        // 0x93f covers the six State bits, the withdrawalRequest bit 0x100 and invalidateAll
        // 0x800; when none of them is set, no State is read.
        if ((dirtyFlags & 0x93fL) != 0) {


            // For example, a change to successRefresh alone gives dirtyFlags 0x1. Since 0x1 &
            // 0x901 is non-zero, only this block and the finishRefresh call below run.
            if ((dirtyFlags & 0x901L) != 0) {

                    if (withdrawalRequest != null) {
                        // read withdrawalRequest.successRefresh
                        withdrawalRequestSuccessRefreshGet2 = withdrawalRequest.getSuccessRefresh();
                    }
                    // Puts the current State in slot 0, or null when withdrawalRequest or its
                    // State is null, so an earlier State no longer triggers this binding.
                    updateRegistration(0, withdrawalRequestSuccessRefreshGet2);


                    if (withdrawalRequestSuccessRefreshGet2 != null) {
                        // read withdrawalRequest.successRefresh.get()
                        withdrawalRequestSuccessRefreshGet1 = withdrawalRequestSuccessRefreshGet2.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(withdrawalRequest.successRefresh.get())
                    withdrawalRequestSuccessRefreshGetAndroidDatabindingViewDataBindingSafeUnboxWithdrawalRequestSuccessRefreshGet = androidx.databinding.ViewDataBinding.safeUnbox(withdrawalRequestSuccessRefreshGet1);
            }
            // One haveData Boolean, with null read as false, produces two opposite visibility
            // values.
            if ((dirtyFlags & 0x920L) != 0) {

                    if (withdrawalRequest != null) {
                        // read withdrawalRequest.haveData
                        withdrawalRequestHaveDataGet1 = withdrawalRequest.isHaveData();
                    }
                    // Slot 5 is re-registered the same way as slot 0.
                    updateRegistration(5, withdrawalRequestHaveDataGet1);


                    if (withdrawalRequestHaveDataGet1 != null) {
                        // read withdrawalRequest.haveData.get()
                        withdrawalRequestHaveDataGet = withdrawalRequestHaveDataGet1.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(withdrawalRequest.haveData.get())
                    withdrawalRequestHaveDataGetAndroidDatabindingViewDataBindingSafeUnboxWithdrawalRequestHaveDataGet = androidx.databinding.ViewDataBinding.safeUnbox(withdrawalRequestHaveDataGet);
                if((dirtyFlags & 0x920L) != 0) {
                    if(withdrawalRequestHaveDataGetAndroidDatabindingViewDataBindingSafeUnboxWithdrawalRequestHaveDataGet) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(withdrawalRequest.haveData.get()) ? View.VISIBLE : View.GONE
                    withdrawalRequestHaveDataGetBooleanVisibleGone = ((withdrawalRequestHaveDataGetAndroidDatabindingViewDataBindingSafeUnboxWithdrawalRequestHaveDataGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read androidx.databinding.ViewDataBinding.safeUnbox(withdrawalRequest.haveData.get()) ? View.GONE : View.VISIBLE
                    withdrawalRequestHaveDataGetBooleanVisibleGone1 = ((withdrawalRequestHaveDataGetAndroidDatabindingViewDataBindingSafeUnboxWithdrawalRequestHaveDataGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Slot 1 and bit 0x2; the unboxed value feeds setSMLZfinishLoadMoreWithNoMoreData.
            if ((dirtyFlags & 0x902L) != 0) {

                    if (withdrawalRequest != null) {
                        // read withdrawalRequest.succrssLoadMoreWithNoMoreData
                        withdrawalRequestSuccrssLoadMoreWithNoMoreDataGet1 = withdrawalRequest.getSuccrssLoadMoreWithNoMoreData();
                    }
                    updateRegistration(1, withdrawalRequestSuccrssLoadMoreWithNoMoreDataGet1);


                    if (withdrawalRequestSuccrssLoadMoreWithNoMoreDataGet1 != null) {
                        // read withdrawalRequest.succrssLoadMoreWithNoMoreData.get()
                        withdrawalRequestSuccrssLoadMoreWithNoMoreDataGet = withdrawalRequestSuccrssLoadMoreWithNoMoreDataGet1.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(withdrawalRequest.succrssLoadMoreWithNoMoreData.get())
                    withdrawalRequestSuccccrrLoadMoreWithNoMoreDataGetAndroidDatabindingViewDataBindingSafeUnboxWithdrawalRequestSuccccrrLoadMoreWithNoMoreDataGet = androidx.databinding.ViewDataBinding.safeUnbox(withdrawalRequestSuccrssLoadMoreWithNoMoreDataGet);
            }
            // The title stays a String, possibly null, and is passed to the title bar as is.
            if ((dirtyFlags & 0x904L) != 0) {

                    if (withdrawalRequest != null) {
                        // read withdrawalRequest.title
                        withdrawalRequestTitleGet1 = withdrawalRequest.getTitle();
                    }
                    updateRegistration(2, withdrawalRequestTitleGet1);


                    if (withdrawalRequestTitleGet1 != null) {
                        // read withdrawalRequest.title.get()
                        withdrawalRequestTitleGet = withdrawalRequestTitleGet1.get();
                    }
            }
            // The list is passed to submitList as is, including null when the request or its State
            // is missing.
            if ((dirtyFlags & 0x908L) != 0) {

                    if (withdrawalRequest != null) {
                        // read withdrawalRequest.submit
                        withdrawalRequestSubmitGet1 = withdrawalRequest.getSubmit();
                    }
                    updateRegistration(3, withdrawalRequestSubmitGet1);


                    if (withdrawalRequestSubmitGet1 != null) {
                        // read withdrawalRequest.submit.get()
                        withdrawalRequestSubmitGet = withdrawalRequestSubmitGet1.get();
                    }
            }
            // Slot 4 and bit 0x10; the unboxed value feeds setSMLZfinishLoadMore.
            if ((dirtyFlags & 0x910L) != 0) {

                    if (withdrawalRequest != null) {
                        // read withdrawalRequest.successLoadMore
                        withdrawalRequestSuccessLoadMoreGet2 = withdrawalRequest.getSuccessLoadMore();
                    }
                    updateRegistration(4, withdrawalRequestSuccessLoadMoreGet2);


                    if (withdrawalRequestSuccessLoadMoreGet2 != null) {
                        // read withdrawalRequest.successLoadMore.get()
                        withdrawalRequestSuccessLoadMoreGet1 = withdrawalRequestSuccessLoadMoreGet2.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(withdrawalRequest.successLoadMore.get())
                    withdrawalRequestSuccessLoadMoreGetAndroidDatabindingViewDataBindingSafeUnboxWithdrawalRequestSuccessLoadMoreGet = androidx.databinding.ViewDataBinding.safeUnbox(withdrawalRequestSuccessLoadMoreGet1);
            }
        }
        // With haveData true, the ImageView and TextView become VISIBLE and the refresh layout
        // GONE. With false or null, the ImageView and TextView become GONE and the refresh layout
        // VISIBLE.
        if ((dirtyFlags & 0x920L) != 0) {

            this.emptyImageView.setVisibility(withdrawalRequestHaveDataGetBooleanVisibleGone);
            this.mboundView4.setVisibility(withdrawalRequestHaveDataGetBooleanVisibleGone);
            this.mboundView1.setVisibility(withdrawalRequestHaveDataGetBooleanVisibleGone1);
        }
        // The back click is set only on full invalidation, because mCallback2 is final.
        if ((dirtyFlags & 0x800L) != 0) {

            this.mboundView01.setClickBack(mCallback2);
        }
        if ((dirtyFlags & 0x904L) != 0) {

            this.mboundView01.setTitle(withdrawalRequestTitleGet);
        }
        // Each finish call is gated by its own State bit, so a change in one State does not repeat
        // another State's finish call.
        if ((dirtyFlags & 0x910L) != 0) {

            com.bellelin.cut.bind.SmartRefreshLayoutBindingAdapter.setSMLZfinishLoadMore(this.mboundView1, withdrawalRequestSuccessLoadMoreGetAndroidDatabindingViewDataBindingSafeUnboxWithdrawalRequestSuccessLoadMoreGet);
        }
        if ((dirtyFlags & 0x902L) != 0) {

            com.bellelin.cut.bind.SmartRefreshLayoutBindingAdapter.setSMLZfinishLoadMoreWithNoMoreData(this.mboundView1, withdrawalRequestSuccccrrLoadMoreWithNoMoreDataGetAndroidDatabindingViewDataBindingSafeUnboxWithdrawalRequestSuccccrrLoadMoreWithNoMoreDataGet);
        }
        if ((dirtyFlags & 0x901L) != 0) {

            com.bellelin.cut.bind.SmartRefreshLayoutBindingAdapter.setSMLZfinishRefresh(this.mboundView1, withdrawalRequestSuccessRefreshGetAndroidDatabindingViewDataBindingSafeUnboxWithdrawalRequestSuccessRefreshGet);
        }
        // Both listeners go in one call, and mask 0xc80 fires when either listener or everything
        // changes.
        if ((dirtyFlags & 0xc80L) != 0) {

            com.bellelin.cut.bind.SmartRefreshLayoutBindingAdapter.setSMLZListener(this.mboundView1, wxRecordRefresh, wxRecordLoadMore);
        }
        // Mask 0x840 fires for a new adapter or full invalidation only.
        if ((dirtyFlags & 0x840L) != 0) {

            com.bellelin.cut.bind.RecyclerViewbindingAdapter.setAdapter(this.mboundView2, wxRecordAdapter);
        }
        // Mask 0x908 fires when the submit State changes, the request is replaced, or everything
        // is invalidated.
        if ((dirtyFlags & 0x908L) != 0) {

            com.bellelin.cut.bind.RecyclerViewbindingAdapter.submitList(this.mboundView2, withdrawalRequestSubmitGet);
        }
        // Runs the title binding's pass last, so the click and title set above apply in this same
        // pass.
        executeBindingsOn(mboundView01);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // clickProxy
        com.bellelin.cut.ui.activity.WithdrawalRecordActivity.ClickProxy clickProxy = mclickProxy;
        // clickProxy != null
        boolean clickProxyJavaLangObjectNull = false;



        // Reads mclickProxy when the click happens and does nothing if it is null. sourceId and
        // the view are not used.
        clickProxyJavaLangObjectNull = (clickProxy) != (null);
        if (clickProxyJavaLangObjectNull) {



            clickProxy.back();
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): withdrawalRequest.successRefresh
        flag 1 (0x2L): withdrawalRequest.succrssLoadMoreWithNoMoreData
        flag 2 (0x4L): withdrawalRequest.title
        flag 3 (0x8L): withdrawalRequest.submit
        flag 4 (0x10L): withdrawalRequest.successLoadMore
        flag 5 (0x20L): withdrawalRequest.haveData
        flag 6 (0x40L): wxRecordAdapter
        flag 7 (0x80L): wxRecordLoadMore
        flag 8 (0x100L): withdrawalRequest
        flag 9 (0x200L): clickProxy
        flag 10 (0x400L): wxRecordRefresh
        flag 11 (0x800L): invalidateAll
        flag 12 (0x1000L): !withdrawalRequest.haveData.get()
        flag 13 (0x2000L): withdrawalRequest.haveData.get()
        flag 14 (0x4000L): !withdrawalRequest.haveData.get()
        flag 15 (0x8000L): withdrawalRequest.haveData.get()
    flag mapping end*/
}
