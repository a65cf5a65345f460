/*
 * Binds a friends list screen, keeping a RecyclerView's adapter and list and a
 * SmartRefreshLayout's listeners and finish states in step with a view model's observable fields
 * and the variables set on it. Setters and field-change callbacks only record work as bits in
 * mDirtyFlags under the object's lock, then ask for a rebind. executeBindings later takes and
 * clears those bits in one step and pushes just the affected values to the views. Whenever the
 * view model itself changes, its observable fields are read again and re-registered, so change
 * listening moves to the new instance's fields.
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
import com.bellelin.cut.R;
import com.bellelin.cut.adapter.DetailsFriendsAdapter;
import com.bellelin.cut.base.BasePageViewModel;
import com.bellelin.cut.base.FriendsData;
import com.bellelin.cut.bind.RecyclerViewbindingAdapter;
import com.bellelin.cut.bind.SmartRefreshLayoutBindingAdapter;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.fragment.UserDetailsFriendsRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import shape.ShapeStyler;

import java.util.ArrayList;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class FragmentDetailsFriendsBindingImpl extends FragmentDetailsFriendsBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Lets mapBindings put the view with this id into slot 4 of the bindings array, which the
        // constructor casts to ImageView.
        sViewsWithIds.put(R.id.fragment_data_all_state_imageView, 4);
    }
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;

    public FragmentDetailsFriendsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects 5 views from the inflated layout into slots 0 to 4 and hands them to the other
        // constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public FragmentDetailsFriendsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of local observable fields, matching slots 0 to 3 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 4
            , (ImageView) bindings[4]
            , (TextView) bindings[3]
            );
        // Clears the tag that mapBindings used to locate each view, here and for the views below.
        this.tvInvite.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.refreshLayout = (SmartRefreshLayout) bindings[1];
        this.refreshLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Starts with a full rebind, so the first executeBindings applies every value, including
        // the styling guarded by 0x100.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the bits, because 0x100 on its own passes every mask in
                // executeBindings; each mask includes it.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one from a field change that has not been
            // executed yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id matches the one its setter passes to notifyPropertyChanged. An unknown id
        // changes nothing and returns false. A known id with a value of the wrong type throws
        // ClassCastException from the cast.
        if (143 == variableId) {
            setViewModel((UserDetailsFriendsRequest) variable);
        }
        else if (28 == variableId) {
            setDetailsFriendsRefresh((OnRefreshListener) variable);
        }
        else if (27 == variableId) {
            setDetailsFriendsLoadMore((OnLoadMoreListener) variable);
        }
        else if (26 == variableId) {
            setAdapter((DetailsFriendsAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable UserDetailsFriendsRequest Viewmodel) {
        this.mViewModel = Viewmodel;
        synchronized(this) {
            // Bit 0x10 is part of every observable-field mask in executeBindings, so a new view
            // model causes all four fields to be read again and their listeners to move to that
            // instance.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }
    @Override
    public void setDetailsFriendsRefresh(@Nullable OnRefreshListener DetailsFriendsRefresh) {
        this.mDetailsFriendsRefresh = DetailsFriendsRefresh;
        synchronized(this) {
            // Bit 0x20 reaches only the 0x160 branch, which resends both listeners together.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setDetailsFriendsLoadMore(@Nullable OnLoadMoreListener DetailsFriendsLoadMore) {
        this.mDetailsFriendsLoadMore = DetailsFriendsLoadMore;
        synchronized(this) {
            // Bit 0x40 also reaches only the 0x160 branch, so the refresh listener is passed again
            // alongside this one.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    public void setAdapter(@Nullable DetailsFriendsAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Bit 0x80 reattaches the adapter only; the list is not resubmitted unless bit 0x2,
            // 0x10 or 0x100 is also set.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings. A true result
        // makes the base class request a rebind, and slots outside 0 to 3 return false.
        switch (localFieldId) {
            case 0 :
                return onChangeSuccessRefresh((State<Boolean>) object, fieldId);
            case 1 :
                return onChangeSubmit((State<ArrayList<FriendsData>>) object, fieldId);
            case 2 :
                return onChangeLoadMoreWithNoMoreData((State<Boolean>) object, fieldId);
            case 3 :
                return onChangeSuccessLoadMore((State<Boolean>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeSuccessRefresh(State<Boolean> SuccessRefresh, int fieldId) {
        // Only a whole-value change (BR._all) marks the bit. A notification for any other field id
        // returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSubmit(State<ArrayList<FriendsData>> Submit, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 leads only to re-reading submit and resubmitting the list, through
                    // mask 0x112.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLoadMoreWithNoMoreData(State<Boolean> LoadMoreWithNoMoreData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x4 leads only to re-reading the no-more-data flag and its
                    // refresh-layout call, through mask 0x114.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSuccessLoadMore(State<Boolean> SuccessLoadMore, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x8 leads only to re-reading successLoadMore and the finish-load-more
                    // call, through mask 0x118.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Bits are taken and cleared inside the lock. Changes that arrive while views are being
        // updated set fresh bits and run in a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copies the bound variables to locals once, so every branch below uses the same values.
        // The request is read through its BasePageViewModel getters.
        BasePageViewModel viewModel = mViewModel;
        OnRefreshListener detailsFriendsRefresh = mDetailsFriendsRefresh;
        OnLoadMoreListener detailsFriendsLoadMore = mDetailsFriendsLoadMore;
        DetailsFriendsAdapter adapter = mAdapter;
        // These defaults stand when a branch is skipped or a field is absent: false for the flags
        // and null for the list.
        boolean viewModelSuccessRefreshGet = false;
        boolean viewModelLoadMoreWithNoMoreDataGet = false;
        boolean viewModelSuccessLoadMoreGet = false;
        ArrayList viewModelSubmitGet = null;

        // 0x11f covers bits 0 to 4 plus 0x100, meaning any field change, a new view model or a
        // full rebind. Example: only successLoadMore changed, so dirtyFlags is 0x8. Only the 0x118
        // branch reads a field, and only setSMLZfinishLoadMore runs below. The unread defaults go
        // unused because the same masks guard their view updates.
        if ((dirtyFlags & 0x11fL) != 0) {
            if ((dirtyFlags & 0x111L) != 0) {
                ObservableField viewModelSuccessRefresh = null;
                if (viewModel != null) {
                    // read viewModel.successRefresh
                    viewModelSuccessRefresh = viewModel.getSuccessRefresh();
                }
                // Moves local slot 0's listener to this observable, or drops it when null, so
                // later changes come back through onFieldChange case 0.
                updateRegistration(0, viewModelSuccessRefresh);
                // safeUnbox turns a null value into false, and so does a missing view model or
                // field.
                viewModelSuccessRefreshGet = ViewDataBinding.safeUnbox(viewModelSuccessRefresh != null
                        ? (Boolean) viewModelSuccessRefresh.get() : null);
            }
            if ((dirtyFlags & 0x112L) != 0) {
                ObservableField viewModelSubmit = null;
                if (viewModel != null) {
                    // read viewModel.submit
                    viewModelSubmit = viewModel.getSubmit();
                }
                updateRegistration(1, viewModelSubmit);
                // With no view model or field, the list stays null and null is what gets submitted
                // below.
                if (viewModelSubmit != null) {
                    viewModelSubmitGet = (ArrayList) viewModelSubmit.get();
                }
            }
            if ((dirtyFlags & 0x114L) != 0) {
                ObservableField viewModelLoadMoreWithNoMoreData = null;
                if (viewModel != null) {
                    // read viewModel.succrssLoadMoreWithNoMoreData
                    viewModelLoadMoreWithNoMoreData = viewModel.getSuccrssLoadMoreWithNoMoreData();
                }
                updateRegistration(2, viewModelLoadMoreWithNoMoreData);
                viewModelLoadMoreWithNoMoreDataGet = ViewDataBinding.safeUnbox(viewModelLoadMoreWithNoMoreData != null
                        ? (Boolean) viewModelLoadMoreWithNoMoreData.get() : null);
            }
            if ((dirtyFlags & 0x118L) != 0) {
                ObservableField viewModelSuccessLoadMore = null;
                if (viewModel != null) {
                    // read viewModel.successLoadMore
                    viewModelSuccessLoadMore = viewModel.getSuccessLoadMore();
                }
                updateRegistration(3, viewModelSuccessLoadMore);
                viewModelSuccessLoadMoreGet = ViewDataBinding.safeUnbox(viewModelSuccessLoadMore != null
                        ? (Boolean) viewModelSuccessLoadMore.get() : null);
            }
        }
        // Each view call uses the same mask as its read above, so a value is pushed only when it
        // was just computed.
        if ((dirtyFlags & 0x118L) != 0) {
            SmartRefreshLayoutBindingAdapter.setSMLZfinishLoadMore(this.refreshLayout, viewModelSuccessLoadMoreGet);
        }
        if ((dirtyFlags & 0x114L) != 0) {
            SmartRefreshLayoutBindingAdapter.setSMLZfinishLoadMoreWithNoMoreData(this.refreshLayout, viewModelLoadMoreWithNoMoreDataGet);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            SmartRefreshLayoutBindingAdapter.setSMLZfinishRefresh(this.refreshLayout, viewModelSuccessRefreshGet);
        }
        if ((dirtyFlags & 0x160L) != 0) {
            // Either listener bit resends both listeners with their current values; a null
            // listener is passed through as is.
            SmartRefreshLayoutBindingAdapter.setSMLZListener(this.refreshLayout, detailsFriendsRefresh, detailsFriendsLoadMore);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            // On a full rebind this runs before submitList, so the adapter is already on the
            // RecyclerView when the list arrives.
            RecyclerViewbindingAdapter.setAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x112L) != 0) {
            RecyclerViewbindingAdapter.submitList(this.recyclerView, viewModelSubmitGet);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // static styling, applied only on a full rebind
            ShapeStyler.applyShape(this.tvInvite, 0, null, 0, 0.0F, 0.0F, 0.0F, 28.0F, 0.0F, 0.0F, 0.0F, 0.0F, -42164, null, -50311, 0, 0, null,
                    null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0,
                    null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0,
                    0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null,
                    null, null, null, null);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.successRefresh.get()
        flag 1 (0x2L): viewModel.submit.get()
        flag 2 (0x4L): viewModel.succrssLoadMoreWithNoMoreData.get()
        flag 3 (0x8L): viewModel.successLoadMore.get()
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): detailsFriendsRefresh
        flag 6 (0x40L): detailsFriendsLoadMore
        flag 7 (0x80L): adapter
        flag 8 (0x100L): invalidateAll
    flag mapping end*/
}
