/*
 * Keeps the distribution page's views in step with its states object, fragment data and click
 * proxy. Three observed sources have local-field slots 0 to 2 and dirty bits 0x1 to 0x4: userInfo
 * and userCode as observable fields, and viewpagerIndex as LiveData. The variables own bits 0x8 to
 * 0x20, and 0x40 marks a full rebind. Setters and onFieldChange only raise bits, and
 * executeBindings consumes them, touching only the views whose masks match. The invite button's
 * listener is attached once and reads the click proxy only when tapped.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bellelin.cut.base.UserInfoState;
import com.bellelin.cut.bind.MagicIndicatorBindAdapter;
import com.bellelin.cut.bind.ViewPagerBindingAdapter;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.fragment.DistrbutionStates;
import com.bellelin.cut.ui.fragment.DistributionFragment;
import com.bellelin.cut.ui.fragment.DistributionFragmentData;

import callback.ClickDispatcher;

/**
 * Binds the distribution tab: the user's name and invitation code, the three ranking tabs and
 * pages to distrFragmentData and the page to distrbutionStates.viewpagerIndex; the invite button
 * calls ClickProxy.goInvitation.
 */
public class FragmentDistributionBindingImpl extends FragmentDistributionBinding implements ClickDispatcher.ClickHandler {

    /**
     * Null because there are no included layouts and no id-only views, so mapBindings fills just
     * the six tagged slots.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView1;
    @NonNull
    public final android.widget.TextView mboundView2;
    @NonNull
    public final android.widget.TextView mboundView3;
    @NonNull
    public final net.lucode.hackware.magicindicator.MagicIndicator mboundView4;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 mboundView5;
    /**
     * The three variables are held in this class rather than in the abstract base; executeBindings
     * and the click callback read them.
     */
    @Nullable
    public DistrbutionStates mDistrbutionStates;
    @Nullable
    public DistributionFragment.ClickProxy mDistrClick;
    @Nullable
    public DistributionFragmentData mDistrFragmentData;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;

    public FragmentDistributionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 name, 2 code, 3 invite, 4 tabs, 5 pages.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public FragmentDistributionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields: userInfo, userCode, viewpagerIndex.
        super(bindingComponent, root, 3);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (net.lucode.hackware.magicindicator.MagicIndicator) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (androidx.viewpager2.widget.ViewPager2) bindings[5];
        this.mboundView5.setTag(null);
        // The layout tags mapBindings used are cleared now that each view is held, and setRootTag
        // stores this binding on the root view.
        setRootTag(root);
        // listeners: 1 is goInvitation
        mCallback1 = new ClickDispatcher(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x40 is set. Each mask in executeBindings contains it, so a full pass
                // rewrites every view and attaches the invite listener.
                mDirtyFlags = 0x40L;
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
        if (com.bellelin.cut.BR.distrbutionStates == variableId) {
            setDistrbutionStates((DistrbutionStates) variable);
        }
        else if (com.bellelin.cut.BR.distrClick == variableId) {
            setDistrClick((DistributionFragment.ClickProxy) variable);
        }
        else if (com.bellelin.cut.BR.distrFragmentData == variableId) {
            setDistrFragmentData((DistributionFragmentData) variable);
        }
        else {
            // Unknown ids return false and change nothing.
            variableSet = false;
        }
            return variableSet;
    }

    public void setDistrbutionStates(@Nullable DistrbutionStates DistrbutionStates) {
        this.mDistrbutionStates = DistrbutionStates;
        synchronized(this) {
            // Bit 0x8 is in masks 0x49, 0x4a and 0x4c, so a new states object re-reads and
            // re-registers all three of its sources.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.distrbutionStates);
        super.requestRebind();
    }
    public void setDistrClick(@Nullable DistributionFragment.ClickProxy DistrClick) {
        // Read when a view is clicked, so no view needs rebinding.
        this.mDistrClick = DistrClick;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.distrClick);
    }
    public void setDistrFragmentData(@Nullable DistributionFragmentData DistrFragmentData) {
        this.mDistrFragmentData = DistrFragmentData;
        synchronized(this) {
            // Bit 0x20 only meets mask 0x60, so new fragment data rebuilds the tabs and pages and
            // nothing else.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.distrFragmentData);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Each slot maps to the bit of the source registered under that index in
                // executeBindings. For example, userCode firing in slot 1 raises 0x2, which only
                // masks 0x4f and 0x4a match.
                return onChangeField(fieldId, 0x1L);
            case 1 :
                return onChangeField(fieldId, 0x2L);
            case 2 :
                return onChangeField(fieldId, 0x4L);
        }
        return false;
    }
    /**
     * Only a change reported for all properties marks the source dirty. Other property ids return
     * false, so the base class does not schedule a rebind.
     */
    public final boolean onChangeField(int fieldId, long flag) {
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
        // Copying and zeroing the flags under the lock keeps any changes raised during this pass
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DistrbutionStates distrbutionStates = mDistrbutionStates;
        DistributionFragmentData distrFragmentData = mDistrFragmentData;
        State<UserInfoState> distrbutionStatesUserInfo = null;
        UserInfoState distrbutionStatesUserInfoGet = null;
        State<String> distrbutionStatesUserCode = null;
        String distrbutionStatesUserCodeGet = null;
        androidx.lifecycle.LiveData<Integer> distrbutionStatesViewpagerIndex = null;
        Integer distrbutionStatesViewpagerIndexGet = null;

        // Mask 0x4f covers the three observed sources, the states object and a full rebind; if
        // none of these is set, no source is read at all.
        if ((dirtyFlags & 0x4fL) != 0) {
            if ((dirtyFlags & 0x49L) != 0) {
                if (distrbutionStates != null) {
                    distrbutionStatesUserInfo = distrbutionStates.getUserInfo();
                }
                // Registering even when the source is null releases whatever slot 0 observed
                // before, so a replaced states object stops triggering rebinds.
                updateRegistration(0, distrbutionStatesUserInfo);
                if (distrbutionStatesUserInfo != null) {
                    distrbutionStatesUserInfoGet = distrbutionStatesUserInfo.get();
                }
            }
            if ((dirtyFlags & 0x4aL) != 0) {
                if (distrbutionStates != null) {
                    distrbutionStatesUserCode = distrbutionStates.getUserCode();
                }
                updateRegistration(1, distrbutionStatesUserCode);
                if (distrbutionStatesUserCode != null) {
                    distrbutionStatesUserCodeGet = distrbutionStatesUserCode.get();
                }
            }
            if ((dirtyFlags & 0x4cL) != 0) {
                if (distrbutionStates != null) {
                    distrbutionStatesViewpagerIndex = distrbutionStates.getViewpagerIndex();
                }
                // Unlike the two fields above, this source goes through the LiveData registration
                // path, which ties its updates to the binding's lifecycle owner.
                updateLiveDataRegistration(2, distrbutionStatesViewpagerIndex);
                if (distrbutionStatesViewpagerIndex != null) {
                    distrbutionStatesViewpagerIndexGet = distrbutionStatesViewpagerIndex.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x49L) != 0) {
            // A missing states object, userInfo field or user info value shows null rather than a
            // nickname.
            TextViewBindingAdapter.setText(this.mboundView1, distrbutionStatesUserInfoGet != null ? distrbutionStatesUserInfoGet.getNickName() : null);
        }
        if ((dirtyFlags & 0x4aL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, distrbutionStatesUserCodeGet);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            MagicIndicatorBindAdapter.childViewPager2AdapterFun(this.mboundView4, distrFragmentData, null);
        }
        // A null index leaves the pager on its current page instead of moving it.
        if ((dirtyFlags & 0x4cL) != 0) {
            if (distrbutionStatesViewpagerIndexGet != null) {
                ViewPagerBindingAdapter.viewpagerCurrentItem2(this.mboundView5, distrbutionStatesViewpagerIndexGet);
            }
        }
        // The listener is attached only on a full pass. It never changes, and the proxy is looked
        // up on each tap.
        if ((dirtyFlags & 0x40L) != 0) {
            this.mboundView3.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        DistributionFragment.ClickProxy clickProxy = mDistrClick;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // sourceId is the number given to ClickDispatcher in the constructor. Only 1 exists, so
        // any other id is ignored.
        switch(sourceId) {
            case 1: {
                clickProxy.goInvitation();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): distrbutionStates.userInfo
        flag 1 (0x2L): distrbutionStates.userCode
        flag 2 (0x4L): distrbutionStates.viewpagerIndex
        flag 3 (0x8L): distrbutionStates
        flag 4 (0x10L): distrClick
        flag 5 (0x20L): distrFragmentData
        flag 6 (0x40L): null
    flag mapping end*/
    //end
}
