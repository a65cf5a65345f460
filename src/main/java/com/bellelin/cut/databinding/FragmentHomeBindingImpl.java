/*
 * Drives the home page from a request object and a click proxy. The request supplies three
 * observed sources, each with a local-field slot and a dirty bit from 0x1 to 0x4: topHeight as an
 * observable field, and homeFragmentData and viewpagerIndex as LiveData. The request and proxy
 * variables use 0x8 and 0x10, and 0x20 stands for a full rebind. Setters and onFieldChange raise
 * bits, and executeBindings clears them and updates only the matching views. Four fixed listeners
 * forward taps to whichever proxy is current.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.bellelin.cut.bind.MagicIndicatorBindAdapter;
import com.bellelin.cut.bind.ViewPagerBindingAdapter;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.fragment.HomeFragment;
import com.bellelin.cut.ui.fragment.HomeFragmentData;
import com.bellelin.cut.ui.fragment.HomeRequest;

import callback.ClickDispatcher;

/**
 * Binds the home tab: the status bar height as top padding, the category tabs and pages to
 * homeRequest.homeFragmentData and the page to homeRequest.viewpagerIndex; the ranking card calls
 * ClickProxy.goToCommerce, the entries goToInviteFriends, goToMyTask and goToWithdrawal.
 */
public class FragmentHomeBindingImpl extends FragmentHomeBinding implements ClickDispatcher.ClickHandler {

    /**
     * Null because there are no included layouts and no id-only views, so mapBindings fills only
     * the ten tagged slots.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.LinearLayout mboundView4;
    @NonNull
    public final android.widget.TextView mboundView5;
    @NonNull
    public final android.widget.TextView mboundView6;
    @NonNull
    public final android.widget.TextView mboundView7;
    @NonNull
    public final net.lucode.hackware.magicindicator.MagicIndicator mboundView8;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 mboundView9;
    @Nullable
    public HomeRequest mHomeRequest;
    /**
     * This field is looked up on every tap, so it can be replaced after the listeners are
     * attached.
     */
    @Nullable
    public HomeFragment.ClickProxy mClickProxy;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback3;
    @Nullable
    public final View.OnClickListener mCallback4;

    public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1-3 amounts, 4 ranking card, 5 invite, 6 my tasks, 7 withdraw, 8 tabs, 9 pages.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields: topHeight, homeFragmentData, viewpagerIndex.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // The three amount views come from the base class, so their layout tags are cleared here
        // along with those of the views this class holds.
        this.tvTotalAmount.setTag(null);
        this.tvMaxDelivery.setTag(null);
        this.tvMaxRecharge.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (net.lucode.hackware.magicindicator.MagicIndicator) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (androidx.viewpager2.widget.ViewPager2) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // listeners: 1 is goToCommerce, 2 is goToInviteFriends, 3 is goToMyTask, 4 is goToWithdrawal
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback4 = new ClickDispatcher(this, 4);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is in every mask of executeBindings, so the first pass sets the
                // padding, tabs, page and all four listeners.
                mDirtyFlags = 0x20L;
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
        if (com.bellelin.cut.BR.homeRequest == variableId) {
            setHomeRequest((HomeRequest) variable);
        }
        else if (com.bellelin.cut.BR.clickBack == variableId) {
            // The clickBack variable feeds the click proxy field.
            setClickProxy((HomeFragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHomeRequest(@Nullable HomeRequest HomeRequest) {
        this.mHomeRequest = HomeRequest;
        synchronized(this) {
            // Bit 0x8 appears in masks 0x29, 0x2a and 0x2c, so a new request re-reads and
            // re-registers all three of its sources.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.homeRequest);
        super.requestRebind();
    }
    public void setClickProxy(@Nullable HomeFragment.ClickProxy ClickProxy) {
        // Read when a view is clicked, so no view needs rebinding.
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            // Bit 0x10 is in no mask and no rebind is requested; the bit stays raised until the
            // next pass clears it.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.clickBack);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot numbers match the registration calls in executeBindings: slot 0 is
                // topHeight and bit 0x1, slot 1 is homeFragmentData and 0x2, and slot 2 is
                // viewpagerIndex and 0x4.
                return onChangeField(fieldId, 0x1L);
            case 1 :
                return onChangeField(fieldId, 0x2L);
            case 2 :
                return onChangeField(fieldId, 0x4L);
        }
        return false;
    }
    public final boolean onChangeField(int fieldId, long flag) {
        // Only an all-properties notification marks the slot dirty, and returning true is what
        // makes the base class schedule a rebind.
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
        // The flags are read and reset under the lock so that bits raised during this pass survive
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HomeRequest homeRequest = mHomeRequest;
        State<Integer> homeRequestTopHeight = null;
        // This starts at 0 so that a missing request still yields a number for the padding
        // adapter.
        int homeRequestTopHeightGet = 0;
        androidx.lifecycle.LiveData<HomeFragmentData> homeRequestHomeFragmentData = null;
        HomeFragmentData homeRequestHomeFragmentDataGet = null;
        androidx.lifecycle.LiveData<Integer> homeRequestViewpagerIndex = null;
        Integer homeRequestViewpagerIndexGet = null;

        // Mask 0x2f covers the three sources, the request and a full pass. For example, a
        // homeFragmentData change alone raises 0x2, and since 0x2 & 0x2a is the only nonzero
        // match, only the category block below runs.
        if ((dirtyFlags & 0x2fL) != 0) {
            if ((dirtyFlags & 0x29L) != 0) {
                if (homeRequest != null) {
                    homeRequestTopHeight = homeRequest.getTopHeight();
                }
                // Registering a null source releases whatever slot 0 observed before, so a
                // replaced request no longer triggers rebinds.
                updateRegistration(0, homeRequestTopHeight);
                if (homeRequestTopHeight != null) {
                    // safeUnbox turns a null height into 0.
                    homeRequestTopHeightGet = ViewDataBinding.safeUnbox(homeRequestTopHeight.get());
                }
            }
            if ((dirtyFlags & 0x2aL) != 0) {
                if (homeRequest != null) {
                    homeRequestHomeFragmentData = homeRequest.getHomeFragmentData();
                }
                updateLiveDataRegistration(1, homeRequestHomeFragmentData);
                if (homeRequestHomeFragmentData != null) {
                    homeRequestHomeFragmentDataGet = homeRequestHomeFragmentData.getValue();
                }
            }
            if ((dirtyFlags & 0x2cL) != 0) {
                if (homeRequest != null) {
                    homeRequestViewpagerIndex = homeRequest.getViewpagerIndex();
                }
                updateLiveDataRegistration(2, homeRequestViewpagerIndex);
                if (homeRequestViewpagerIndex != null) {
                    homeRequestViewpagerIndexGet = homeRequestViewpagerIndex.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x29L) != 0) {
            // With a missing request or height, the top padding becomes 0.
            ViewBindingAdapter.setPaddingTop(this.mboundView0, homeRequestTopHeightGet);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            // Nothing is built until the categories have arrived.
            MagicIndicatorBindAdapter.childViewPager2AdapterFun(this.mboundView8, homeRequestHomeFragmentDataGet, null);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            // A null index leaves the pager where it is.
            if (homeRequestViewpagerIndexGet != null) {
                ViewPagerBindingAdapter.viewpagerCurrentItem2(this.mboundView9, homeRequestViewpagerIndexGet);
            }
        }
        // Listeners are set only on a full pass. Since each one reads the proxy on every tap,
        // swapping the proxy needs no rebind.
        if ((dirtyFlags & 0x20L) != 0) {
            this.mboundView4.setOnClickListener(mCallback1);
            this.mboundView5.setOnClickListener(mCallback2);
            this.mboundView6.setOnClickListener(mCallback3);
            this.mboundView7.setOnClickListener(mCallback4);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        HomeFragment.ClickProxy clickProxy = mClickProxy;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // sourceId is the number given to each ClickDispatcher in the constructor, and an unknown
        // id does nothing.
        switch(sourceId) {
            case 1: {
                clickProxy.goToCommerce();
                break;
            }
            case 2: {
                clickProxy.goToInviteFriends();
                break;
            }
            case 3: {
                clickProxy.goToMyTask();
                break;
            }
            case 4: {
                clickProxy.goToWithdrawal();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): homeRequest.topHeight
        flag 1 (0x2L): homeRequest.homeFragmentData
        flag 2 (0x4L): homeRequest.viewpagerIndex
        flag 3 (0x8L): homeRequest
        flag 4 (0x10L): clickProxy
        flag 5 (0x20L): null
    flag mapping end*/
    //end
}
