/*
 * Binds a money details screen, driving a RecyclerView's adapter and list, a SmartRefreshLayout's
 * listeners and finish states, and the visibility of the refresh layout, a placeholder image and
 * an empty-text view. These come from five observable fields of the request plus the variables set
 * on it. Setters and field callbacks record work as bits in mDirtyFlags under the lock and request
 * a rebind. executeBindings takes and clears the bits and updates only the views whose masks
 * match. Switching the request re-reads every field and moves the change listeners to the new
 * request's fields.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.cut.BR;
import com.bellelin.cut.adapter.DetailsMoneyAdapter;
import com.bellelin.cut.base.BasePageViewModel;
import com.bellelin.cut.base.DetailedStates;
import com.bellelin.cut.bind.RecyclerViewbindingAdapter;
import com.bellelin.cut.bind.SmartRefreshLayoutBindingAdapter;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.fragment.MoneyDetailFragmentStates;
import com.bellelin.cut.ui.fragment.MoneyDetailsRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class FragmentDetailsMoneyBindingImpl extends FragmentDetailsMoneyBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // No id-to-slot map is given, so mapBindings places views only by their binding tags.
        sViewsWithIds = null;
    }
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyText;

    public FragmentDetailsMoneyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects 5 views into slots 0 to 4 (root, placeholder image, refresh layout, list and
        // empty text), as the other constructor casts them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public FragmentDetailsMoneyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 local observable fields, slots 0 to 4, one for each request field watched in
        // executeBindings.
        super(bindingComponent, root, 5
            , (ImageView) bindings[1]
            );
        this.placeholderImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.refreshLayout = (SmartRefreshLayout) bindings[2];
        this.refreshLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.recyclerView.setTag(null);
        this.emptyText = (TextView) bindings[4];
        this.emptyText.setTag(null);
        setRootTag(root);
        // Starts with a full rebind so the first pass sets visibility, listeners, adapter and
        // list.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 on its own passes every view mask in executeBindings, since each mask
                // includes it.
                mDirtyFlags = 0x400L;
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
        // Each id matches the one its setter notifies. An unknown id returns false, and a value of
        // the wrong type throws from the cast.
        if (30 == variableId) {
            setDetailsMoneyRefresh((OnRefreshListener) variable);
        }
        else if (92 == variableId) {
            setStates((MoneyDetailFragmentStates) variable);
        }
        else if (88 == variableId) {
            setAdapter((DetailsMoneyAdapter) variable);
        }
        else if (91 == variableId) {
            setViewModel((MoneyDetailsRequest) variable);
        }
        else if (29 == variableId) {
            setDetailsMoneyLoadMore((OnLoadMoreListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable MoneyDetailsRequest Viewmodel) {
        this.mRequest = Viewmodel;
        synchronized(this) {
            // Bit 0x100 is in every request-field mask, so all five fields are read again and
            // re-registered against the new request.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(91);
        super.requestRebind();
    }
    @Override
    public void setDetailsMoneyRefresh(@Nullable OnRefreshListener DetailsMoneyRefresh) {
        this.mDetailsMoneyRefresh = DetailsMoneyRefresh;
        synchronized(this) {
            // Bit 0x20 reaches only the 0x620 branch, which resends both listeners.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setDetailsMoneyLoadMore(@Nullable OnLoadMoreListener DetailsMoneyLoadMore) {
        this.mDetailsMoneyLoadMore = DetailsMoneyLoadMore;
        synchronized(this) {
            // Bit 0x200 also reaches only the 0x620 branch, so the refresh listener is passed
            // again with this one.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    public void setStates(@Nullable MoneyDetailFragmentStates States) {
        this.mStates = States;
    }
    public void setAdapter(@Nullable DetailsMoneyAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Bit 0x80 reattaches the adapter without resubmitting the list, since 0x80 is not in
            // mask 0x510.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 4 match the updateRegistration calls in executeBindings. A true result has
        // the base class request a rebind; other slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeSuccessRefresh((State<Boolean>) object, fieldId);
            case 1 :
                return onChangeHaveData((State<Boolean>) object, fieldId);
            case 2 :
                return onChangeSuccessLoadMore((State<Boolean>) object, fieldId);
            case 3 :
                return onChangeLoadMoreWithNoMoreData((State<Boolean>) object, fieldId);
            case 4 :
                return onChangeSubmit((State<ArrayList<DetailedStates>>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeSuccessRefresh(State<Boolean> SuccessRefresh, int fieldId) {
        // Only a whole-value change (BR._all) sets a bit. Any other field id returns false and
        // causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeHaveData(State<Boolean> HaveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 drives only the three visibility updates, through mask 0x502.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSuccessLoadMore(State<Boolean> SuccessLoadMore, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x4 drives only the finish-load-more call, through mask 0x504.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLoadMoreWithNoMoreData(State<Boolean> LoadMoreWithNoMoreData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x8 drives only the no-more-data call, through mask 0x508.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSubmit(State<ArrayList<DetailedStates>> Submit, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x10 drives only the list resubmission, through mask 0x510.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so changes arriving during the view updates
        // below are kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnRefreshListener detailsMoneyRefresh = mDetailsMoneyRefresh;
        DetailsMoneyAdapter adapter = mAdapter;
        // The MoneyDetailsRequest is read through its BasePageViewModel getters.
        BasePageViewModel request = mRequest;
        OnLoadMoreListener detailsMoneyLoadMore = mDetailsMoneyLoadMore;
        ArrayList requestSubmitGet = null;
        boolean requestSuccessRefreshGet = false;
        boolean requestSuccessLoadMoreGet = false;
        boolean requestLoadMoreWithNoMoreDataGet = false;
        // Both visibilities start at 0, which equals View.VISIBLE, but they reach the views only
        // when the 0x502 branch has set them.
        int RequestHaveDataViewVISIBLEViewGONE = 0;
        int RequestHaveDataViewGONEViewVISIBLE = 0;

        // 0x51f covers bits 0 to 4, 0x100 and 0x400. Example: only haveData changed, so dirtyFlags
        // is 0x2. Only the 0x502 branch reads a field, and only the three setVisibility calls run
        // below.
        if ((dirtyFlags & 0x51fL) != 0) {
            if ((dirtyFlags & 0x501L) != 0) {
                ObservableField requestSuccessRefresh = null;
                if (request != null) {
                    // read request.successRefresh
                    requestSuccessRefresh = request.getSuccessRefresh();
                }
                // Moves slot 0's listener to this observable, or drops it when null, so later
                // changes come back through onFieldChange case 0.
                updateRegistration(0, requestSuccessRefresh);
                requestSuccessRefreshGet = ViewDataBinding.safeUnbox(requestSuccessRefresh != null
                        ? (Boolean) requestSuccessRefresh.get() : null);
            }
            if ((dirtyFlags & 0x502L) != 0) {
                ObservableField requestHaveData = null;
                if (request != null) {
                    // read request.haveData
                    requestHaveData = request.isHaveData();
                }
                updateRegistration(1, requestHaveData);
                // A null request or field unboxes to false. In that case the refresh layout is
                // made visible and the image and text are hidden.
                boolean requestHaveDataGet = ViewDataBinding.safeUnbox(requestHaveData != null
                        ? (Boolean) requestHaveData.get() : null);
                if((dirtyFlags & 0x502L) != 0) {
                    if(requestHaveDataGet) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                }
                // image and text are shown with data, the refresh layout without
                RequestHaveDataViewVISIBLEViewGONE = requestHaveDataGet ? View.VISIBLE : View.GONE;
                RequestHaveDataViewGONEViewVISIBLE = requestHaveDataGet ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x504L) != 0) {
                ObservableField requestSuccessLoadMore = null;
                if (request != null) {
                    // read request.successLoadMore
                    requestSuccessLoadMore = request.getSuccessLoadMore();
                }
                updateRegistration(2, requestSuccessLoadMore);
                requestSuccessLoadMoreGet = ViewDataBinding.safeUnbox(requestSuccessLoadMore != null
                        ? (Boolean) requestSuccessLoadMore.get() : null);
            }
            if ((dirtyFlags & 0x508L) != 0) {
                ObservableField requestLoadMoreWithNoMoreData = null;
                if (request != null) {
                    // read request.succrssLoadMoreWithNoMoreData
                    requestLoadMoreWithNoMoreData = request.getSuccrssLoadMoreWithNoMoreData();
                }
                updateRegistration(3, requestLoadMoreWithNoMoreData);
                requestLoadMoreWithNoMoreDataGet = ViewDataBinding.safeUnbox(requestLoadMoreWithNoMoreData != null
                        ? (Boolean) requestLoadMoreWithNoMoreData.get() : null);
            }
            if ((dirtyFlags & 0x510L) != 0) {
                ObservableField requestSubmit = null;
                if (request != null) {
                    // read request.submit
                    requestSubmit = request.getSubmit();
                }
                updateRegistration(4, requestSubmit);
                // With no request or field, the list stays null and null is submitted below.
                if (requestSubmit != null) {
                    requestSubmitGet = (ArrayList) requestSubmit.get();
                }
            }
        }
        // Uses the same mask as the haveData read, so visibility changes only when it was
        // recomputed.
        if ((dirtyFlags & 0x502L) != 0) {
            this.placeholderImage.setVisibility(RequestHaveDataViewVISIBLEViewGONE);
            this.refreshLayout.setVisibility(RequestHaveDataViewGONEViewVISIBLE);
            this.emptyText.setVisibility(RequestHaveDataViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x504L) != 0) {
            SmartRefreshLayoutBindingAdapter.setSMLZfinishLoadMore(this.refreshLayout, requestSuccessLoadMoreGet);
        }
        if ((dirtyFlags & 0x508L) != 0) {
            SmartRefreshLayoutBindingAdapter.setSMLZfinishLoadMoreWithNoMoreData(this.refreshLayout, requestLoadMoreWithNoMoreDataGet);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            SmartRefreshLayoutBindingAdapter.setSMLZfinishRefresh(this.refreshLayout, requestSuccessRefreshGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            // 0x620 means either listener bit or a full rebind; both listeners are always passed
            // together.
            SmartRefreshLayoutBindingAdapter.setSMLZListener(this.refreshLayout, detailsMoneyRefresh, detailsMoneyLoadMore);
        }
        if ((dirtyFlags & 0x480L) != 0) {
            // 0x480 means the adapter bit or a full rebind. This call runs before submitList, so
            // on a full rebind the adapter is attached before the list arrives.
            RecyclerViewbindingAdapter.setAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x510L) != 0) {
            RecyclerViewbindingAdapter.submitList(this.recyclerView, requestSubmitGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): request.successRefresh.get()
        flag 1 (0x2L): request.haveData.get()
        flag 2 (0x4L): request.successLoadMore.get()
        flag 3 (0x8L): request.succrssLoadMoreWithNoMoreData.get()
        flag 4 (0x10L): request.submit.get()
        flag 5 (0x20L): detailsMoneyRefresh
        flag 7 (0x80L): adapter
        flag 8 (0x100L): request
        flag 9 (0x200L): detailsMoneyLoadMore
        flag 10 (0x400L): invalidateAll
        flag 11 (0x800L): request.haveData.get() is false
        flag 12 (0x1000L): request.haveData.get() is true
        flag 13 (0x2000L): request.haveData.get() is false
        flag 14 (0x4000L): request.haveData.get() is true
    flag mapping end*/
}
