/*
 * Binds the task-list screen's layout to a page view model, two refresh-layout listeners, a list
 * adapter and a click proxy, and also drives an included title bar. Each setter and each observed
 * field change sets one bit in mDirtyFlags and asks for a rebind. executeBindings later takes and
 * clears those bits under the lock, then updates only the views whose masks overlap them. Five
 * observable fields of the view model are registered under local slots 0 and 2 to 5, and their
 * changes come back through onFieldChange to set matching bits. The title bar's back click goes
 * through ClickDispatcher to _internalCallbackOnClick, which calls the proxy's back method.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.R;
import com.bellelin.cut.base.BasePageViewModel;
import com.bellelin.cut.base.HomeTaskState;

import callback.ClickDispatcher;

import java.util.ArrayList;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class MyTaskListActivityBindingImpl extends MyTaskListActivityBinding implements ClickDispatcher.ClickHandler {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are six binding slots in all; the included title layout sits under the view in
        // slot 0, and its binding is stored in slot 5, which the constructor casts to
        // IncludeBaseTitleBinding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"include_base_title"},
            new int[] {5},
            new int[] {R.layout.include_base_title});
        // No extra views are collected by id, so only tagged views and the include fill the slots.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout mboundView3;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView mboundView4;
    @NonNull
    public final android.widget.TextView mboundView2;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;

    public MyTaskListActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns the six-slot array that the other constructor
        // unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public MyTaskListActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 here is the count of local observable slots, matching cases 0 to 5 in
        // onFieldChange.
        super(bindingComponent, root, 6
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (com.bellelin.cut.databinding.IncludeBaseTitleBinding) bindings[5]
            );
        // Clearing the tags after mapping removes the markers mapBindings used to find these
        // views, so app code reading getTag on them sees null.
        this.rootLayout.setTag(null);
        this.emptyHint.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        this.mboundView4.setTag(null);
        // Links the included title binding to this one; its changes arrive as local field 1 in
        // onFieldChange.
        setContainedBinding(this.titleBinding);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickDispatcher(this, 1);
        // Called last because it schedules executeBindings, which reads every view and mCallback1
        // assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the bits: 0x800 is part of every mask executeBindings
                // tests, so this bit alone forces every update, and it also overwrites the
                // all-ones initial value set by the field initializer.
                mDirtyFlags = 0x800L;
        }
        // The title binding keeps its own dirty bits, so it must be invalidated separately to
        // redraw along with this one.
        titleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work; otherwise the answer depends on
            // the title binding's own pending state.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id is the same one the matching setter passes to notifyPropertyChanged; an unknown
        // id changes nothing and returns false, and a value of the wrong type throws
        // ClassCastException.
        if (134 == variableId) {
            setTaskGoodsLoadMore((OnLoadMoreListener) variable);
        }
        else if (68 == variableId) {
            setAdapter((com.bellelin.cut.adapter.HomeFragmentDataAdapter) variable);
        }
        else if (135 == variableId) {
            setTaskGoodsRefresh((OnRefreshListener) variable);
        }
        else if (104 == variableId) {
            setViewModel((com.bellelin.cut.ui.activity.MyTaskDataRequest) variable);
        }
        else if (129 == variableId) {
            setClickProxy((com.bellelin.cut.ui.activity.MyTaskListActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTaskGoodsLoadMore(@Nullable OnLoadMoreListener TaskGoodsLoadMore) {
        // Every setter keeps the same order: store the value, set its own bit under the lock,
        // notify the variable id, then schedule a rebind. Example: 0x40 falls only in mask 0x940,
        // so just setSMLZListener reruns, passing both listeners.
        this.mTaskGoodsLoadMore = TaskGoodsLoadMore;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(134);
        super.requestRebind();
    }
    public void setAdapter(@Nullable com.bellelin.cut.adapter.HomeFragmentDataAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Bit 0x80 is tested only by mask 0x880, so a new adapter reruns just the RecyclerView
            // adapter assignment.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }
    @Override
    public void setTaskGoodsRefresh(@Nullable OnRefreshListener TaskGoodsRefresh) {
        this.mTaskGoodsRefresh = TaskGoodsRefresh;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(135);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.bellelin.cut.ui.activity.MyTaskDataRequest ViewModel) {
        // The value is stored in mRequestData, which executeBindings reads as a BasePageViewModel.
        this.mRequestData = ViewModel;
        synchronized(this) {
            // Bit 0x200 is in all five masks 0xa01 to 0xa20, so a new view model re-registers and
            // re-reads every observable field and reapplies visibility, list and refresh state.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }
    public void setClickProxy(@Nullable com.bellelin.cut.ui.activity.MyTaskListActivity.ClickProxy ClickProxy) {
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            // Bit 0x400 is in no mask tested by executeBindings; mClickProxy is read only when a
            // click arrives, so the new proxy serves the next click.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(129);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included title layout observes with the same lifecycle owner as this
        // binding.
        titleBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 and 2 to 5 are the ones passed to updateRegistration in executeBindings, and
        // slot 1 is the contained title binding; each handler returns true only when it set a bit.
        switch (localFieldId) {
            case 0 :
                return onChangeRequestDataIsHaveData((com.bellelin.cut.reform.State<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeTitleBinding((com.bellelin.cut.databinding.IncludeBaseTitleBinding) object, fieldId);
            case 2 :
                return onChangeRequestDataSubmit((com.bellelin.cut.reform.State<java.util.ArrayList<com.bellelin.cut.base.HomeTaskState>>) object, fieldId);
            case 3 :
                return onChangeRequestDataSuccessLoadMore((com.bellelin.cut.reform.State<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeRequestDataSuccrssLoadMoreWithNoMoreData((com.bellelin.cut.reform.State<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeRequestDataSuccessRefresh((com.bellelin.cut.reform.State<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeRequestDataIsHaveData(com.bellelin.cut.reform.State<java.lang.Boolean> RequestDataIsHaveData, int fieldId) {
        // Only a field id of 0 marks the bit; any other property id reported by the same object is
        // ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeTitleBinding(com.bellelin.cut.databinding.IncludeBaseTitleBinding TitleBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeRequestDataSubmit(com.bellelin.cut.reform.State<java.util.ArrayList<com.bellelin.cut.base.HomeTaskState>> RequestDataSubmit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeRequestDataSuccessLoadMore(com.bellelin.cut.reform.State<java.lang.Boolean> RequestDataSuccessLoadMore, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeRequestDataSuccrssLoadMoreWithNoMoreData(com.bellelin.cut.reform.State<java.lang.Boolean> RequestDataSuccrssLoadMoreWithNoMoreData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeRequestDataSuccessRefresh(com.bellelin.cut.reform.State<java.lang.Boolean> RequestDataSuccessRefresh, int fieldId) {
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
        synchronized(this) {
            // Snapshot and clear under the lock: a setter or field change that lands during
            // binding sets a fresh bit for the next pass instead of being wiped when this pass
            // ends.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at defaults so a block skipped by its mask still leaves a defined value;
        // each view update below runs under the same mask that computed its input.
        int viewModelIsHaveDataViewVISIBLEViewGONE = 0;
        int viewModelIsHaveDataViewGONEViewVISIBLE = 0;
        OnLoadMoreListener taskGoodsLoadMore = mTaskGoodsLoadMore;
        boolean viewModelSuccessLoadMore = false;
        boolean viewModelSuccrssLoadMoreWithNoMoreData = false;
        com.bellelin.cut.adapter.HomeFragmentDataAdapter adapter = mAdapter;
        OnRefreshListener taskGoodsRefresh = mTaskGoodsRefresh;
        boolean viewModelSuccessRefresh = false;
        BasePageViewModel viewModel = mRequestData;
        java.util.ArrayList<com.bellelin.cut.base.HomeTaskState> viewModelSubmit = null;

        // 0xa3d is the union of the five field masks below, so all observable work is skipped when
        // only listeners, the adapter or the click proxy changed.
        if ((dirtyFlags & 0xa3dL) != 0) {

            if ((dirtyFlags & 0xa01L) != 0) {
                ObservableField<Boolean> viewModelIsHaveData = null;
                if (viewModel != null) {
                    viewModelIsHaveData = viewModel.isHaveData();
                }
                // Registers the current isHaveData field under slot 0, so its later changes come
                // back through onFieldChange case 0 and set bit 0x1.
                updateRegistration(0, viewModelIsHaveData);

                // safeUnbox turns a null field or a null value into false, so a missing view model
                // counts as no data.
                boolean haveData = ViewDataBinding.safeUnbox(viewModelIsHaveData != null ? viewModelIsHaveData.get() : null);
                if ((dirtyFlags & 0xa01L) != 0) {
                    if (haveData) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                    }
                    else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                    }
                }

                // Example: haveData true gives VISIBLE for emptyHint and mboundView2 and GONE for
                // the refresh layout; false swaps the two values.
                viewModelIsHaveDataViewVISIBLEViewGONE = haveData ? View.VISIBLE : View.GONE;
                viewModelIsHaveDataViewGONEViewVISIBLE = haveData ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0xa04L) != 0) {
                ObservableField<ArrayList<HomeTaskState>> viewModelSubmitField = null;
                if (viewModel != null) {
                    viewModelSubmitField = viewModel.getSubmit();
                }
                // Same pattern as slot 0: list changes set bit 0x4, and viewModelSubmit stays null
                // when the view model or its field is missing.
                updateRegistration(2, viewModelSubmitField);

                if (viewModelSubmitField != null) {
                    viewModelSubmit = viewModelSubmitField.get();
                }
            }
            if ((dirtyFlags & 0xa08L) != 0) {
                ObservableField<Boolean> viewModelSuccessLoadMoreField = null;
                if (viewModel != null) {
                    viewModelSuccessLoadMoreField = viewModel.getSuccessLoadMore();
                }
                updateRegistration(3, viewModelSuccessLoadMoreField);

                viewModelSuccessLoadMore = ViewDataBinding.safeUnbox(viewModelSuccessLoadMoreField != null ? viewModelSuccessLoadMoreField.get() : null);
            }
            if ((dirtyFlags & 0xa10L) != 0) {
                ObservableField<Boolean> viewModelSuccrssLoadMoreWithNoMoreDataField = null;
                if (viewModel != null) {
                    viewModelSuccrssLoadMoreWithNoMoreDataField = viewModel.getSuccrssLoadMoreWithNoMoreData();
                }
                updateRegistration(4, viewModelSuccrssLoadMoreWithNoMoreDataField);

                viewModelSuccrssLoadMoreWithNoMoreData = ViewDataBinding.safeUnbox(viewModelSuccrssLoadMoreWithNoMoreDataField != null ? viewModelSuccrssLoadMoreWithNoMoreDataField.get() : null);
            }
            if ((dirtyFlags & 0xa20L) != 0) {
                ObservableField<Boolean> viewModelSuccessRefreshField = null;
                if (viewModel != null) {
                    viewModelSuccessRefreshField = viewModel.getSuccessRefresh();
                }
                updateRegistration(5, viewModelSuccessRefreshField);

                viewModelSuccessRefresh = ViewDataBinding.safeUnbox(viewModelSuccessRefreshField != null ? viewModelSuccessRefreshField.get() : null);
            }
        }
        // Views are touched only when their inputs changed, using values computed above under the
        // same mask.
        if ((dirtyFlags & 0xa01L) != 0) {
            this.emptyHint.setVisibility(viewModelIsHaveDataViewVISIBLEViewGONE);
            this.mboundView2.setVisibility(viewModelIsHaveDataViewVISIBLEViewGONE);
            this.mboundView3.setVisibility(viewModelIsHaveDataViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xa08L) != 0) {
            // Each refresh-layout state goes to its own adapter method on mboundView3, and only
            // when its slot or the view model changed.
            com.bellelin.cut.bind.SmartRefreshLayoutBindingAdapter.setSMLZfinishLoadMore(this.mboundView3, viewModelSuccessLoadMore);
            }
        if ((dirtyFlags & 0xa10L) != 0) {
            com.bellelin.cut.bind.SmartRefreshLayoutBindingAdapter.setSMLZfinishLoadMoreWithNoMoreData(this.mboundView3, viewModelSuccrssLoadMoreWithNoMoreData);
            }
        if ((dirtyFlags & 0xa20L) != 0) {
            com.bellelin.cut.bind.SmartRefreshLayoutBindingAdapter.setSMLZfinishRefresh(this.mboundView3, viewModelSuccessRefresh);
            }
        if ((dirtyFlags & 0x940L) != 0) {
            // Both listeners go through one call, so changing either one reapplies both.
            com.bellelin.cut.bind.SmartRefreshLayoutBindingAdapter.setSMLZListener(this.mboundView3, taskGoodsRefresh, taskGoodsLoadMore);
            }
        if ((dirtyFlags & 0x880L) != 0) {
            com.bellelin.cut.bind.RecyclerViewbindingAdapter.setAdapter(this.mboundView4, adapter);
            }
        if ((dirtyFlags & 0xa04L) != 0) {
            // Runs when the view model or its submit field changed; with no view model, null is
            // passed as the list.
            com.bellelin.cut.bind.RecyclerViewbindingAdapter.submitList(this.mboundView4, viewModelSubmit);
            }
        if ((dirtyFlags & 0x800L) != 0) {
            // The fixed title text and the back-click listener depend on no variable, so they are
            // set only on a full rebind.
            this.titleBinding.setTitle("\u6211\u7684\u5e26\u8d27");
            this.titleBinding.setClickBack(mCallback1);
        }
        // Runs the title binding's pending updates after its title and click listener were set in
        // this same pass.
        executeBindingsOn(titleBinding);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int callbackId, android.view.View callbackArg_0) {

        // localize variables for thread safety
        // clickProxy != null
        boolean clickProxyJavaLangObjectNull = false;
        // clickProxy
        com.bellelin.cut.ui.activity.MyTaskListActivity.ClickProxy clickProxy = mClickProxy;



        // Only one callback exists here, so callbackId is not checked; with no proxy set, the
        // click does nothing.
        clickProxyJavaLangObjectNull = (clickProxy) != (null);
        if (clickProxyJavaLangObjectNull) {


            clickProxy.back();
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): requestData.isHaveData
        flag 1 (0x2L): titleBinding
        flag 2 (0x4L): requestData.submit
        flag 3 (0x8L): requestData.successLoadMore
        flag 4 (0x10L): requestData.succrssLoadMoreWithNoMoreData
        flag 5 (0x20L): requestData.successRefresh
        flag 6 (0x40L): taskGoodsLoadMore
        flag 7 (0x80L): adapter
        flag 8 (0x100L): taskGoodsRefresh
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): clickProxy
        flag 11 (0x800L): invalidateAll
    flag mapping end*/
}
