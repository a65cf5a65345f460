/*
 * Binds a fragment layout's image, text, SmartRefreshLayout and RecyclerView to a request object,
 * a BackMusicAdapter and a pair of refresh/load-more listeners, rebinding only the parts whose
 * inputs changed. Each setter, and each change callback from one of the request's six observable
 * fields, ORs one bit into mDirtyFlags and leads to a rebind. executeBindings takes the flags
 * under the lock and re-reads the request fields whose bits are set. It re-registers each field in
 * its own local slot (0-5) so its next change comes back through onFieldChange, then pushes the
 * values into the views. The 0x400 bit from invalidateAll is part of every mask, so a full
 * invalidation runs every step.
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

import com.bellelin.cut.adapter.BackMusicAdapter;
import com.bellelin.cut.base.BackMusicState;
import com.bellelin.cut.base.BasePageViewModel;
import com.bellelin.cut.bind.RecyclerViewbindingAdapter;
import com.bellelin.cut.bind.SmartRefreshLayoutBindingAdapter;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.fragment.SelectMusicFragmentRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class FragmentSelectMusicBindingImpl extends FragmentSelectMusicBinding  {

    /**
     * Both tables are null: the layout has no included layouts and no views found only by id, so
     * mapBindings fills slots only from the tagged views.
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
    public final TextView mboundView2;
    @NonNull
    public final SmartRefreshLayout mboundView3;
    @NonNull
    public final RecyclerView mboundView4;

    public FragmentSelectMusicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots (indexes 0-4) are mapped from the tagged views in root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public FragmentSelectMusicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count 6 must equal the number of observable slots (0-5) passed to
        // updateRegistration in executeBindings.
        super(bindingComponent, root, 6
            , (ImageView) bindings[1]
            );
        // Each mapped view's tag is cleared once the view has been found, which frees the tag for
        // other use.
        this.imageView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (SmartRefreshLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (RecyclerView) bindings[4];
        this.mboundView4.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Schedules the first full bind, so the views receive values even if no variable is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. A single 0x400 bit is enough, because every mask tested
                // in executeBindings includes it.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a setter, a field change or invalidateAll, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids are compared as plain ints; a value of the wrong type fails its cast with
        // ClassCastException, while null passes. An id not listed here returns false and sets
        // nothing.
        if (6 == variableId) {
            setBackMusicFragmentDataGoodsRefresh((OnRefreshListener) variable);
        }
        else if (5 == variableId) {
            setBackMusicFragmentDataGoodsLoadMore((OnLoadMoreListener) variable);
        }
        else if (117 == variableId) {
            setBackMusicAdapter((BackMusicAdapter) variable);
        }
        else if (121 == variableId) {
            setSelectMusicRequest((SelectMusicFragmentRequest) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBackMusicFragmentDataGoodsRefresh(@Nullable OnRefreshListener BackMusicFragmentDataGoodsRefresh) {
        // The callback is stored before its bit is set, so the bind that requestRebind schedules
        // reads the new value. Example: bit 0x40 matches mask 0x4c0, so setSMLZListener runs again
        // with both callbacks.
        this.mRefreshCallback = BackMusicFragmentDataGoodsRefresh;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setBackMusicFragmentDataGoodsLoadMore(@Nullable OnLoadMoreListener BackMusicFragmentDataGoodsLoadMore) {
        // Bit 0x80 also falls in mask 0x4c0, so the refresh and load-more listeners are always
        // applied together.
        this.mLoadMoreCallback = BackMusicFragmentDataGoodsLoadMore;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setBackMusicAdapter(@Nullable BackMusicAdapter BackMusicAdapter) {
        // Bit 0x100 matches only mask 0x500, so a new adapter just re-runs setAdapter.
        this.mAdapter = BackMusicAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(117);
        super.requestRebind();
    }
    public void setSelectMusicRequest(@Nullable SelectMusicFragmentRequest SelectMusicRequest) {
        // Bit 0x200 is part of every 0x6xx mask, so replacing the request re-reads all six of its
        // fields and moves each registration to the new request's observables.
        this.mRequest = SelectMusicRequest;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(121);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration in executeBindings (haveData
        // 0 through SuccessLoadMore 5), so the two orders must match.
        switch (localFieldId) {
            case 0 :
                return onHaveDataChanged((State<Boolean>) object, fieldId);
            case 1 :
                return onSuccessLoadMoreWithNoMoreDataChanged((State<Boolean>) object, fieldId);
            case 2 :
                return onSuccessRefreshChanged((State<Boolean>) object, fieldId);
            case 3 :
                return onNotifyDataListChanged((State<Boolean>) object, fieldId);
            case 4 :
                return onSubmitChanged((State<ArrayList<BackMusicState>>) object, fieldId);
            case 5 :
                return onSuccessLoadMoreChanged((State<Boolean>) object, fieldId);
        }
        return false;
    }
    public final boolean onHaveDataChanged(State<Boolean> HaveData, int fieldId) {
        // fieldId 0 is the whole-object change that ObservableField.set reports. Returning true
        // tells the base class to schedule a rebind; other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSuccessLoadMoreWithNoMoreDataChanged(State<Boolean> SuccrssLoadMoreWithNoMoreData, int fieldId) {
        // Bit 0x2 leads executeBindings to re-read this field and call
        // setSMLZfinishLoadMoreWithNoMoreData.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSuccessRefreshChanged(State<Boolean> SuccessRefresh, int fieldId) {
        // Bit 0x4 leads to setSMLZfinishRefresh on the refresh layout.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onNotifyDataListChanged(State<Boolean> NotifyDataList, int fieldId) {
        // Bit 0x8 leads to notifyCurrentListChanged on the RecyclerView.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSubmitChanged(State<ArrayList<BackMusicState>> Submit, int fieldId) {
        // Bit 0x10 leads to re-reading the Submit list and passing it to submitList.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSuccessLoadMoreChanged(State<Boolean> SuccessLoadMore, int fieldId) {
        // Bit 0x20 leads to setSMLZfinishLoadMore on the refresh layout.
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
        // pass sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxRequestHaveDataGetViewVISIBLEViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxRequestSuccessLoadMoreGet = false;
        OnRefreshListener refreshCallback = mRefreshCallback;
        ObservableField<Boolean> requestHaveData = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxRequestHaveDataGet = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxRequestSuccessLoadMoreWithNoMoreDataGet = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxRequestSuccessRefreshGet = false;
        int requestHaveDataGetViewGONEViewVISIBLE = 0;
        OnLoadMoreListener loadMoreCallback = mLoadMoreCallback;
        boolean androidxDatabindingViewDataBindingSafeUnboxRequestNotifyDataListGet = false;
        BasePageViewModel request = mRequest;
        BackMusicAdapter adapter = mAdapter;
        ObservableField<ArrayList<BackMusicState>> requestSubmitGet = null;
        ObservableField<Boolean> requestSuccessLoadMore = null;
        ObservableField<Boolean> requestSuccessLoadMoreWithNoMoreData = null;
        ObservableField<Boolean> requestSuccessRefresh = null;
        ObservableField<Boolean> requestNotifyDataList = null;
        ArrayList<BackMusicState> musicList = null;

        // 0x63f covers the request (0x200), invalidateAll (0x400) and the six field bits 0x1-0x20.
        // Any of these means at least one request field must be read.
        if ((dirtyFlags & 0x63fL) != 0) {


            if ((dirtyFlags & 0x601L) != 0) {
                        // With a null request the observable stays null, and updateRegistration(0,
                        // null) drops any earlier registration in that slot.
                        if(request != null) {
                            // read request.haveData
                            requestHaveData = request.isHaveData();
                        }
                    updateRegistration(0, requestHaveData);


                        // read androidx.databinding.ViewDataBinding.safeUnbox(request.haveData.get())
                        androidxDatabindingViewDataBindingSafeUnboxRequestHaveDataGet = ViewDataBinding.safeUnbox(requestHaveData != null ? requestHaveData.get() : null);
                    if((dirtyFlags & 0x601L) != 0) {
                        if(androidxDatabindingViewDataBindingSafeUnboxRequestHaveDataGet) {
                                dirtyFlags |= 0x1000L;
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                                dirtyFlags |= 0x2000L;
                        }
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(request.haveData.get()) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxRequestHaveDataGetViewVISIBLEViewGONE = androidxDatabindingViewDataBindingSafeUnboxRequestHaveDataGet ? View.VISIBLE : View.GONE;
                    // read androidx.databinding.ViewDataBinding.safeUnbox(request.haveData.get()) ? View.GONE : View.VISIBLE
                    requestHaveDataGetViewGONEViewVISIBLE = androidxDatabindingViewDataBindingSafeUnboxRequestHaveDataGet ? View.GONE : View.VISIBLE;
            }
            // Each block below repeats the same steps for its own slot: fetch the observable from
            // the request when present, re-register it, then unbox with safeUnbox, which turns a
            // null observable or value into false.
            if ((dirtyFlags & 0x602L) != 0) {


                        if(request != null) {
                            // read request.SuccrssLoadMoreWithNoMoreData
                            requestSuccessLoadMoreWithNoMoreData = request.getSuccrssLoadMoreWithNoMoreData();
                        }
                    updateRegistration(1, requestSuccessLoadMoreWithNoMoreData);


                        // read androidx.databinding.ViewDataBinding.safeUnbox(request.SuccrssLoadMoreWithNoMoreData.get())
                        androidxDatabindingViewDataBindingSafeUnboxRequestSuccessLoadMoreWithNoMoreDataGet = ViewDataBinding.safeUnbox(requestSuccessLoadMoreWithNoMoreData != null ? requestSuccessLoadMoreWithNoMoreData.get() : null);
            }
            if ((dirtyFlags & 0x604L) != 0) {


                        if(request != null) {
                            // read request.SuccessRefresh
                            requestSuccessRefresh = request.getSuccessRefresh();
                        }
                    updateRegistration(2, requestSuccessRefresh);


                        // read androidx.databinding.ViewDataBinding.safeUnbox(request.SuccessRefresh.get())
                        androidxDatabindingViewDataBindingSafeUnboxRequestSuccessRefreshGet = ViewDataBinding.safeUnbox(requestSuccessRefresh != null ? requestSuccessRefresh.get() : null);
            }
            if ((dirtyFlags & 0x608L) != 0) {


                if(request != null) {
                    // read request.NotifyDataList
                    requestNotifyDataList = request.getNotifyDataList();
                }
                updateRegistration(3, requestNotifyDataList);


                // read androidx.databinding.ViewDataBinding.safeUnbox(request.NotifyDataList.get())
                androidxDatabindingViewDataBindingSafeUnboxRequestNotifyDataListGet = ViewDataBinding.safeUnbox(requestNotifyDataList != null ? requestNotifyDataList.get() : null);
            }
            // The Submit list is not unboxed, so a null request, observable or value reaches
            // submitList as null.
            if ((dirtyFlags & 0x610L) != 0) {


                    if(request != null) {
                        // read request.Submit
                        requestSubmitGet = request.getSubmit();
                    }
                updateRegistration(4, requestSubmitGet);


                    // read request.Submit.get()
                    musicList = (requestSubmitGet != null) ? requestSubmitGet.get() : null;
            }
            if ((dirtyFlags & 0x620L) != 0) {


                        if(request != null) {
                            // read request.SuccessLoadMore
                            requestSuccessLoadMore = request.getSuccessLoadMore();
                        }
                    updateRegistration(5, requestSuccessLoadMore);


                        // read androidx.databinding.ViewDataBinding.safeUnbox(request.SuccessLoadMore.get())
                        androidxDatabindingViewDataBindingSafeUnboxRequestSuccessLoadMoreGet = ViewDataBinding.safeUnbox(requestSuccessLoadMore != null ? requestSuccessLoadMore.get() : null);
            }
        }
        // Example: haveData true shows imageView and mboundView2 and hides the refresh layout;
        // false or null does the reverse.
        if ((dirtyFlags & 0x601L) != 0) {

            this.imageView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxRequestHaveDataGetViewVISIBLEViewGONE);
            this.mboundView2.setVisibility(androidxDatabindingViewDataBindingSafeUnboxRequestHaveDataGetViewVISIBLEViewGONE);
            this.mboundView3.setVisibility(requestHaveDataGetViewGONEViewVISIBLE);
        }
        // A true or false from safeUnbox is passed on as is; how the layout reacts to each is
        // decided inside SmartRefreshLayoutBindingAdapter.
        if ((dirtyFlags & 0x620L) != 0) {

            SmartRefreshLayoutBindingAdapter.setSMLZfinishLoadMore(this.mboundView3, androidxDatabindingViewDataBindingSafeUnboxRequestSuccessLoadMoreGet);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            SmartRefreshLayoutBindingAdapter.setSMLZfinishLoadMoreWithNoMoreData(this.mboundView3, androidxDatabindingViewDataBindingSafeUnboxRequestSuccessLoadMoreWithNoMoreDataGet);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            SmartRefreshLayoutBindingAdapter.setSMLZfinishRefresh(this.mboundView3, androidxDatabindingViewDataBindingSafeUnboxRequestSuccessRefreshGet);
        }
        // 0x4c0 is the refresh bit, the load-more bit and invalidateAll; either listener may be
        // null here.
        if ((dirtyFlags & 0x4c0L) != 0) {

            SmartRefreshLayoutBindingAdapter.setSMLZListener(this.mboundView3, refreshCallback, loadMoreCallback);
        }
        // In one pass the steps run in this order: notifyCurrentListChanged, then setAdapter, then
        // submitList. So a new adapter is in place before the list is submitted.
        if ((dirtyFlags & 0x608L) != 0) {

            RecyclerViewbindingAdapter.notifyCurrentListChanged(this.mboundView4, androidxDatabindingViewDataBindingSafeUnboxRequestNotifyDataListGet);
        }
        if ((dirtyFlags & 0x500L) != 0) {

            RecyclerViewbindingAdapter.setAdapter(this.mboundView4, adapter);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            RecyclerViewbindingAdapter.submitList(this.mboundView4, musicList);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: request.haveData
        0x2L: request.SuccrssLoadMoreWithNoMoreData
        0x4L: request.SuccessRefresh
        0x8L: request.NotifyDataList
        0x10L: request.Submit
        0x20L: request.SuccessLoadMore
        0x40L: refreshCallback
        0x80L: loadMoreCallback
        0x100L: adapter
        0x200L: request
        0x400L: invalidateAll
        0x800L..0x4000L: visibility branches of request.haveData
    flag mapping end*/
}
