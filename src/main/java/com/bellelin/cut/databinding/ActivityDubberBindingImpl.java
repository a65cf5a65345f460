/*
 * Keeps the dubber screen's tab list, refresh layout and dubber list in step with a DubberRequest,
 * and with adapters and refresh listeners handed in by the screen. Seven States of the request are
 * observed as local fields 0 to 6 with bits 0x1 to 0x40. Setters set bits 0x80 to 0x1000, and
 * 0x2000 forces a full rebind. Each State is re-read only when its own bit, the request bit 0x80
 * or 0x2000 is set, and its value then drives one binding adapter call on one view. The back
 * button's tap reaches the click proxy through a ClickDispatcher with id 1.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.cut.adapter.DubberListAdapter;
import com.bellelin.cut.adapter.DubberTabAdapter;
import com.bellelin.cut.base.ClassState;
import com.bellelin.cut.base.DubberListState;
import com.bellelin.cut.bind.RecyclerViewbindingAdapter;
import com.bellelin.cut.bind.SmartRefreshLayoutBindingAdapter;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.activity.DubberActivity;
import com.bellelin.cut.ui.activity.DubberRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import callback.ClickDispatcher;

/**
 * Binds the dubber list screen: the classification tabs (dubberTapAdapter, dubberRequest.topSubmit,
 * redrawn on topNotifyData), the refresh layout (its two listeners and dubberRequest's paging
 * flags) and the dubber list (dubberListAdapter, dubberRequest.submit, redrawn on notifyDataList);
 * the back button goes to ClickProxy.back.
 */
public class ActivityDubberBindingImpl extends ActivityDubberBinding implements ClickDispatcher.ClickHandler {

    /**
     * Both stay null, so mapBindings gets no included layouts and no id-only views to collect.
     */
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
    public final ConstraintLayout mboundView0;
    @NonNull
    public final ImageView mboundView1;
    @NonNull
    public final RecyclerView mboundView2;
    @NonNull
    public final SmartRefreshLayout mboundView3;
    @NonNull
    public final RecyclerView mboundView4;
    // variables
    @Nullable
    public DubberRequest mDubberRequest;
    @Nullable
    public DubberActivity.ClickProxy mClickProxy;
    @Nullable
    public DubberTabAdapter mTapAdapter;
    @Nullable
    public OnRefreshListener mRefreshListener;
    @Nullable
    public OnLoadMoreListener mLoadMoreListener;
    @Nullable
    public DubberListAdapter mListAdapter;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;

    public ActivityDubberBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 back, 2 tabs, 3 refresh layout, 4 dubber list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityDubberBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Seven local fields: the States of dubberRequest read below.
        super(bindingComponent, root, 7);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (SmartRefreshLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (RecyclerView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners: 1 is back
        mCallback1 = new ClickDispatcher(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This sets only 0x2000, which every mask in executeBindings includes, so the
                // first pass binds every view.
                mDirtyFlags = 0x2000L;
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
        // Each recognised id goes to its setter, which records the value and its bit; any other id
        // returns false and changes nothing.
        if (47 == variableId) {
            setDubberRequest((DubberRequest) variable);
        }
        else if (39 == variableId) {
            setClickProxy((DubberActivity.ClickProxy) variable);
        }
        else if (48 == variableId) {
            setTapAdapter((DubberTabAdapter) variable);
        }
        else if (43 == variableId) {
            setRefreshListener((OnRefreshListener) variable);
        }
        else if (42 == variableId) {
            setLoadMoreListener((OnLoadMoreListener) variable);
        }
        else if (46 == variableId) {
            setListAdapter((DubberListAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDubberRequest(@Nullable DubberRequest DubberRequest) {
        this.mDubberRequest = DubberRequest;
        synchronized(this) {
            // 0x80 is part of all seven State masks, so a new request re-reads and re-registers
            // every State it holds.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    public void setClickProxy(@Nullable DubberActivity.ClickProxy ClickProxy) {
        // Read when the back button is clicked, so no view needs rebinding.
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(39);
    }
    public void setTapAdapter(@Nullable DubberTabAdapter TapAdapter) {
        this.mTapAdapter = TapAdapter;
        synchronized(this) {
            // 0x200 re-sets only the tab RecyclerView's adapter. The tab list is resubmitted only
            // if topSubmit or the request also changed.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    public void setRefreshListener(@Nullable OnRefreshListener RefreshListener) {
        this.mRefreshListener = RefreshListener;
        synchronized(this) {
            // The refresh and load-more listeners share one call in executeBindings (mask 0x2c00).
            // Changing either one re-sets both, passing the other's current value.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    public void setLoadMoreListener(@Nullable OnLoadMoreListener LoadMoreListener) {
        this.mLoadMoreListener = LoadMoreListener;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    public void setListAdapter(@Nullable DubberListAdapter ListAdapter) {
        this.mListAdapter = ListAdapter;
        synchronized(this) {
            // 0x1000 re-sets only the dubber list's adapter. The list is resubmitted only when
            // submit or the request changed.
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field n is the State registered with updateRegistration(n, …) and maps to bit 1 <<
        // n; for example, field 4, the no-more-data State, maps to 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeField(fieldId, 0x1L);
            case 1 :
                return onChangeField(fieldId, 0x2L);
            case 2 :
                return onChangeField(fieldId, 0x4L);
            case 3 :
                return onChangeField(fieldId, 0x8L);
            case 4 :
                return onChangeField(fieldId, 0x10L);
            case 5 :
                return onChangeField(fieldId, 0x20L);
            case 6 :
                return onChangeField(fieldId, 0x40L);
        }
        return false;
    }
    public final boolean onChangeField(int fieldId, long flag) {
        // Only a BR._all notification marks the field dirty; a change for a single property id
        // returns false.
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
            // Flags are taken and cleared under the lock, so changes that arrive during binding
            // set bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DubberRequest dubberRequest = mDubberRequest;
        DubberTabAdapter tapAdapter = mTapAdapter;
        OnRefreshListener refreshListener = mRefreshListener;
        OnLoadMoreListener loadMoreListener = mLoadMoreListener;
        DubberListAdapter listAdapter = mListAdapter;
        State<ArrayList<ClassState>> topSubmit = null;
        ArrayList<ClassState> topSubmitGet = null;
        State<Boolean> topNotifyData = null;
        boolean topNotifyDataGet = false;
        State<Boolean> successRefresh = null;
        boolean successRefreshGet = false;
        State<Boolean> successLoadMore = null;
        boolean successLoadMoreGet = false;
        State<Boolean> noMoreData = null;
        boolean noMoreDataGet = false;
        State<ArrayList<DubberListState>> submit = null;
        ArrayList<DubberListState> submitGet = null;
        State<Boolean> notifyDataList = null;
        boolean notifyDataListGet = false;

        // 0x20ff: the seven States, the request and the full rebind.
        if ((dirtyFlags & 0x20ffL) != 0) {
            // Each State has its own mask made of its bit, the request bit and the full-rebind
            // bit; for example, 0x2081 for topSubmit. With dubberRequest null, the State stays
            // null, updateRegistration drops the old observation and the value falls back to null
            // or false.
            if ((dirtyFlags & 0x2081L) != 0) {
                if (dubberRequest != null) {
                    // read dubberRequest.topSubmit
                    topSubmit = dubberRequest.getTopSubmit();
                }
                updateRegistration(0, topSubmit);
                if (topSubmit != null) {
                    topSubmitGet = topSubmit.get();
                }
            }
            if ((dirtyFlags & 0x2082L) != 0) {
                if (dubberRequest != null) {
                    // read dubberRequest.topNotifyData
                    topNotifyData = dubberRequest.getTopNotifyData();
                }
                updateRegistration(1, topNotifyData);
                // safeUnbox turns a missing State or a null value into false.
                topNotifyDataGet = ViewDataBinding.safeUnbox(topNotifyData != null ? topNotifyData.get() : null);
            }
            if ((dirtyFlags & 0x2084L) != 0) {
                if (dubberRequest != null) {
                    // read dubberRequest.successRefresh
                    successRefresh = dubberRequest.getSuccessRefresh();
                }
                updateRegistration(2, successRefresh);
                successRefreshGet = ViewDataBinding.safeUnbox(successRefresh != null ? successRefresh.get() : null);
            }
            if ((dirtyFlags & 0x2088L) != 0) {
                if (dubberRequest != null) {
                    // read dubberRequest.successLoadMore
                    successLoadMore = dubberRequest.getSuccessLoadMore();
                }
                updateRegistration(3, successLoadMore);
                successLoadMoreGet = ViewDataBinding.safeUnbox(successLoadMore != null ? successLoadMore.get() : null);
            }
            if ((dirtyFlags & 0x2090L) != 0) {
                if (dubberRequest != null) {
                    // read dubberRequest.succrssLoadMoreWithNoMoreData
                    noMoreData = dubberRequest.getSuccrssLoadMoreWithNoMoreData();
                }
                updateRegistration(4, noMoreData);
                noMoreDataGet = ViewDataBinding.safeUnbox(noMoreData != null ? noMoreData.get() : null);
            }
            if ((dirtyFlags & 0x20a0L) != 0) {
                if (dubberRequest != null) {
                    // read dubberRequest.submit
                    submit = dubberRequest.getSubmit();
                }
                updateRegistration(5, submit);
                if (submit != null) {
                    submitGet = submit.get();
                }
            }
            if ((dirtyFlags & 0x20c0L) != 0) {
                if (dubberRequest != null) {
                    // read dubberRequest.notifyDataList
                    notifyDataList = dubberRequest.getNotifyDataList();
                }
                updateRegistration(6, notifyDataList);
                notifyDataListGet = ViewDataBinding.safeUnbox(notifyDataList != null ? notifyDataList.get() : null);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x2000L) != 0) {
            // Set only on a full rebind; the click proxy is looked up when the button is tapped.
            this.mboundView1.setOnClickListener(mCallback1);
        }
        // The adapters are set before their lists are submitted, so on a full rebind the lists go
        // to the new adapters.
        if ((dirtyFlags & 0x2200L) != 0) {
            RecyclerViewbindingAdapter.setAdapter(this.mboundView2, tapAdapter);
        }
        if ((dirtyFlags & 0x2081L) != 0) {
            RecyclerViewbindingAdapter.submitList(this.mboundView2, topSubmitGet);
        }
        if ((dirtyFlags & 0x2082L) != 0) {
            // The Boolean value is passed on each time topNotifyData, the request or a full rebind
            // marks it, whether it is true or false.
            RecyclerViewbindingAdapter.notifyCurrentListChanged(this.mboundView2, topNotifyDataGet);
        }
        if ((dirtyFlags & 0x2c00L) != 0) {
            // Both listeners are passed together, and either may be null.
            SmartRefreshLayoutBindingAdapter.setSMLZListener(this.mboundView3, refreshListener, loadMoreListener);
        }
        // This and the two paging calls below each run only when their own State, the request or a
        // full rebind changed, and they pass false when the State or its value is null.
        if ((dirtyFlags & 0x2084L) != 0) {
            SmartRefreshLayoutBindingAdapter.setSMLZfinishRefresh(this.mboundView3, successRefreshGet);
        }
        if ((dirtyFlags & 0x2088L) != 0) {
            SmartRefreshLayoutBindingAdapter.setSMLZfinishLoadMore(this.mboundView3, successLoadMoreGet);
        }
        if ((dirtyFlags & 0x2090L) != 0) {
            SmartRefreshLayoutBindingAdapter.setSMLZfinishLoadMoreWithNoMoreData(this.mboundView3, noMoreDataGet);
        }
        if ((dirtyFlags & 0x3000L) != 0) {
            // 0x3000 is the list adapter bit 0x1000 plus the full-rebind bit.
            RecyclerViewbindingAdapter.setAdapter(this.mboundView4, listAdapter);
        }
        if ((dirtyFlags & 0x20a0L) != 0) {
            RecyclerViewbindingAdapter.submitList(this.mboundView4, submitGet);
        }
        if ((dirtyFlags & 0x20c0L) != 0) {
            RecyclerViewbindingAdapter.notifyCurrentListChanged(this.mboundView4, notifyDataListGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        DubberActivity.ClickProxy clickProxy = mClickProxy;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // Only id 1 exists; it comes from mCallback1 on the back image.
        switch(sourceId) {
            case 1: {
                clickProxy.back();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dubberRequest.topSubmit
        flag 1 (0x2L): dubberRequest.topNotifyData
        flag 2 (0x4L): dubberRequest.successRefresh
        flag 3 (0x8L): dubberRequest.successLoadMore
        flag 4 (0x10L): dubberRequest.succrssLoadMoreWithNoMoreData
        flag 5 (0x20L): dubberRequest.submit
        flag 6 (0x40L): dubberRequest.notifyDataList
        flag 7 (0x80L): dubberRequest
        flag 8 (0x100L): clickProxy
        flag 9 (0x200L): dubberTapAdapter
        flag 10 (0x400L): dubberDataGoodsRefresh
        flag 11 (0x800L): dubberDataGoodsLoadMore
        flag 12 (0x1000L): dubberListAdapter
        flag 13 (0x2000L): null
    flag mapping end*/
    //end
}
