/*
 * Binds the home fragment layout: a SmartRefreshLayout, a RecyclerView, and an image and a text
 * that are visible only while haveData is true. The four variable setters and the five State
 * change callbacks each OR one bit into mDirtyFlags and schedule a rebind. executeBindings takes
 * and clears the bits, then re-reads from the request only the States whose own bit, the request
 * bit or the invalidate bit is set. It re-registers each State as local fields 0 to 4 and pushes
 * the values to the views through the refresh-layout and recycler-view binding adapters.
 * invalidateAll's 0x200 bit is in every mask, so one pass after it applies everything.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentHomeDataBindingImpl extends FragmentHomeDataBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout mboundView1;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView mboundView2;
    @NonNull
    public final android.widget.TextView mboundView4;

    public FragmentHomeDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills five slots: 0 the ConstraintLayout root, 1 the SmartRefreshLayout, 2
        // the RecyclerView, 3 the ImageView passed to super, 4 the TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public FragmentHomeDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This 5 is the local field count and matches the five State registrations, slots 0 to 4,
        // in executeBindings.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[3]
            );
        this.imageView.setTag(null);
        this.mboundView1 = (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is assigned rather than ORed; it is enough on its own because every mask
                // tested in executeBindings contains it.
                mDirtyFlags = 0x200L;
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
        // Ids 67, 70, 68 and 69 route to the request, refresh listener, adapter and load-more
        // listener setters. An unknown id returns false, and a value of the wrong type makes the
        // cast throw.
        if (67 == variableId) {
            setRequest((com.bellelin.cut.ui.fragment.HomeFragmentDataRequest) variable);
        }
        else if (70 == variableId) {
            setHomeFragmentDataGoodsRefresh((com.scwang.smart.refresh.layout.listener.OnRefreshListener) variable);
        }
        else if (68 == variableId) {
            setAdapter((com.bellelin.cut.adapter.HomeFragmentDataAdapter) variable);
        }
        else if (69 == variableId) {
            setHomeFragmentDataGoodsLoadMore((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * 0x20 is in all five State masks (0x221, 0x222, 0x224, 0x228, 0x230), so a new request
     * re-reads and re-registers every State. The adapter and the listeners are left untouched.
     */
    public void setRequest(@Nullable com.bellelin.cut.ui.fragment.HomeFragmentDataRequest Request) {
        this.mRequest = Request;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    /**
     * 0x80 appears only in mask 0x280, so this reapplies the adapter and nothing else.
     */
    public void setAdapter(@Nullable com.bellelin.cut.adapter.HomeFragmentDataAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }
    /**
     * 0x100 and the refresh listener's 0x40 both fall in mask 0x340, so changing either listener
     * sends both to setSMLZListener again in one call.
     */
    @Override
    public void setHomeFragmentDataGoodsLoadMore(@Nullable com.scwang.smart.refresh.layout.listener.OnLoadMoreListener loadMoreListener) {
        this.mLoadMoreListener = loadMoreListener;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }
    @Override
    public void setHomeFragmentDataGoodsRefresh(@Nullable com.scwang.smart.refresh.layout.listener.OnRefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id equals the slot passed to updateRegistration in executeBindings. Each
        // case marks only its own State's bit.
        switch (localFieldId) {
            case 0 :
                return onChangeSuccessLoadMoreWithNoMoreData((com.bellelin.cut.reform.State<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeSubmitList((com.bellelin.cut.reform.State<java.util.ArrayList<com.bellelin.cut.base.HomeTaskState>>) object, fieldId);
            case 2 :
                return onChangeSuccessRefresh((com.bellelin.cut.reform.State<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeHaveData((com.bellelin.cut.reform.State<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeSuccessLoadMore((com.bellelin.cut.reform.State<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Like the four handlers after it, this reacts only to fieldId 0 and returns true so the
     * caller schedules a rebind; any other field id is ignored.
     */
    public final boolean onChangeSuccessLoadMoreWithNoMoreData(com.bellelin.cut.reform.State<java.lang.Boolean> SuccrssLoadMoreWithNoMoreData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSubmitList(com.bellelin.cut.reform.State<java.util.ArrayList<com.bellelin.cut.base.HomeTaskState>> SubmitList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSuccessRefresh(com.bellelin.cut.reform.State<java.lang.Boolean> SuccessRefresh, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeHaveData(com.bellelin.cut.reform.State<java.lang.Boolean> HaveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSuccessLoadMore(com.bellelin.cut.reform.State<java.lang.Boolean> SuccessLoadMore, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change that arrives mid-pass sets a new bit for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each view update below uses the same mask as the read that feeds it. A default value
        // therefore reaches a view only when the request or the State is null.
        java.lang.Boolean successLoadMoreWithNoMoreDataGet = null;
        com.bellelin.cut.reform.State<java.lang.Boolean> successLoadMoreWithNoMoreData = null;
        java.util.ArrayList<com.bellelin.cut.base.HomeTaskState> submitListGet = null;
        java.lang.Boolean successRefreshGet = null;
        com.bellelin.cut.reform.State<java.lang.Boolean> successRefresh = null;
        int haveDataViewVISIBLEViewGONE = 0;
        com.bellelin.cut.reform.State<java.lang.Boolean> haveData = null;
        java.lang.Boolean successLoadMoreGet = null;
        com.scwang.smart.refresh.layout.listener.OnRefreshListener homeFragmentDataGoodsRefresh = mRefreshListener;
        com.bellelin.cut.adapter.HomeFragmentDataAdapter adapter = mAdapter;
        boolean haveDataGet = false;
        com.bellelin.cut.reform.State<java.util.ArrayList<com.bellelin.cut.base.HomeTaskState>>  submitList = null;
        com.scwang.smart.refresh.layout.listener.OnLoadMoreListener homeFragmentDataGoodsLoadMore = mLoadMoreListener;
        com.bellelin.cut.reform.State<java.lang.Boolean> successLoadMore = null;
        com.bellelin.cut.ui.fragment.HomeFragmentDataRequest request = mRequest;

        // 0x23f covers the five State bits, the request bit and the invalidate bit. If only
        // listener or adapter bits are set, no State is read.
        if ((dirtyFlags & 0x23fL) != 0) {


            // For example, when slot 0's State changes, dirty is 0x1; 0x1 & 0x221 is nonzero, but
            // 0x222, 0x224, 0x228 and 0x230 each give 0, so only this State is re-read.
            if ((dirtyFlags & 0x221L) != 0) {

                    if (request != null) {
                        // read request.succrssLoadMoreWithNoMoreData
                        successLoadMoreWithNoMoreData = request.getSuccrssLoadMoreWithNoMoreData();
                    }
                    // Registration runs even with a null State, so slot 0 always tracks the
                    // current request's State.
                    updateRegistration(0, successLoadMoreWithNoMoreData);


                    if (successLoadMoreWithNoMoreData != null) {
                        // read request.succrssLoadMoreWithNoMoreData.get()
                        successLoadMoreWithNoMoreDataGet = successLoadMoreWithNoMoreData.get();
                    }
            }
            if ((dirtyFlags & 0x222L) != 0) {

                    if (request != null) {
                        // read request.submit
                        submitList = request.getSubmit();
                    }
                    updateRegistration(1, submitList);


                    if (submitList != null) {
                        // read request.submit.get()
                        submitListGet = submitList.get();
                    }
            }
            if ((dirtyFlags & 0x224L) != 0) {

                    if (request != null) {
                        // read request.successRefresh
                        successRefresh = request.getSuccessRefresh();
                    }
                    updateRegistration(2, successRefresh);


                    if (successRefresh != null) {
                        // read request.successRefresh.get()
                        successRefreshGet = successRefresh.get();
                    }
            }
            if ((dirtyFlags & 0x228L) != 0) {

                    if (request != null) {
                        // read request.haveData
                        haveData = request.isHaveData();
                    }
                    updateRegistration(3, haveData);


                    if (haveData != null) {
                        // read request.haveData.get()
                        haveDataGet = androidx.databinding.ViewDataBinding.safeUnbox(haveData.get());
                    }
                if((dirtyFlags & 0x228L) != 0) {
                    if(haveDataGet) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                    // read request.haveData.get() ? View.VISIBLE : View.GONE
                    haveDataViewVISIBLEViewGONE = haveDataGet ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x230L) != 0) {

                    if (request != null) {
                        // read request.successLoadMore
                        successLoadMore = request.getSuccessLoadMore();
                    }
                    updateRegistration(4, successLoadMore);


                    if (successLoadMore != null) {
                        // read request.successLoadMore.get()
                        successLoadMoreGet = successLoadMore.get();
                    }
            }
        }
        // The image and the TextView share one visibility value, and both follow haveData.
        if ((dirtyFlags & 0x228L) != 0) {

            this.imageView.setVisibility(haveDataViewVISIBLEViewGONE);
            this.mboundView4.setVisibility(haveDataViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x230L) != 0) {

            // A null value is unboxed to false before it reaches the binding adapter; the same
            // holds for the two calls below.
            com.bellelin.cut.bind.SmartRefreshLayoutBindingAdapter.setSMLZfinishLoadMore(this.mboundView1, androidx.databinding.ViewDataBinding.safeUnbox(successLoadMoreGet));
        }
        if ((dirtyFlags & 0x221L) != 0) {

            com.bellelin.cut.bind.SmartRefreshLayoutBindingAdapter.setSMLZfinishLoadMoreWithNoMoreData(this.mboundView1, androidx.databinding.ViewDataBinding.safeUnbox(successLoadMoreWithNoMoreDataGet));
        }
        if ((dirtyFlags & 0x224L) != 0) {

            com.bellelin.cut.bind.SmartRefreshLayoutBindingAdapter.setSMLZfinishRefresh(this.mboundView1, androidx.databinding.ViewDataBinding.safeUnbox(successRefreshGet));
        }
        // 0x340 is 0x40|0x100|0x200. Both listeners are always passed together, so either one
        // changing resends the pair.
        if ((dirtyFlags & 0x340L) != 0) {

            com.bellelin.cut.bind.SmartRefreshLayoutBindingAdapter.setSMLZListener(this.mboundView1, homeFragmentDataGoodsRefresh, homeFragmentDataGoodsLoadMore);
        }
        // 0x280 is the adapter bit plus the invalidate bit. When both run in one pass, this call
        // comes before submitList, so the adapter is set before the list is submitted.
        if ((dirtyFlags & 0x280L) != 0) {

            com.bellelin.cut.bind.RecyclerViewbindingAdapter.setAdapter(this.mboundView2, adapter);
        }
        // 0x222 includes the request bit 0x20, so swapping the request resubmits the list even if
        // the new State has not fired.
        if ((dirtyFlags & 0x222L) != 0) {

            com.bellelin.cut.bind.RecyclerViewbindingAdapter.submitList(this.mboundView2, submitListGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): successLoadMoreWithNoMoreData
        flag 1 (0x2L): submitList
        flag 2 (0x4L): successRefresh
        flag 3 (0x8L): haveData
        flag 4 (0x10L): successLoadMore
        flag 5 (0x20L): request
        flag 6 (0x40L): homeFragmentDataGoodsRefresh
        flag 7 (0x80L): adapter
        flag 8 (0x100L): homeFragmentDataGoodsLoadMore
        flag 9 (0x200L): null
        flag 10 (0x400L): request.haveData.get() is false
        flag 11 (0x800L): request.haveData.get() is true
    flag mapping end*/
}
