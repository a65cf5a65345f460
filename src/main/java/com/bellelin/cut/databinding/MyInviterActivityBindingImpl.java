/*
 * Drives the inviter screen. The inviter's avatar and nickname come from the view model's
 * inviterInfo State, the tab indicator is built from a UserDetailData, the pager follows the view
 * model's viewPagerIndex State, and the back arrow calls ClickProxy.back. The three setters mark
 * their own dirty bits: 0x4 for the view model, 0x8 for the user detail and 0x10 for the click
 * proxy. The two observed States mark 0x1 and 0x2 through onFieldChange, and invalidateAll marks
 * 0x20. executeBindings swaps the bits out under the lock, re-registers both States, and uses
 * masks to pick which views to rewrite.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bellelin.cut.base.InvitationMeInfoState;
import com.bellelin.cut.bind.ImageViewBindingAdapter;
import com.bellelin.cut.bind.MagicIndicatorBindAdapter;
import com.bellelin.cut.bind.ViewPagerBindingAdapter;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.activity.MyInviterActivity;
import com.bellelin.cut.ui.activity.MyInviterViewModel;
import com.bellelin.cut.ui.activity.UserDetailData;

import callback.ClickDispatcher;

/**
 * Binds the inviter screen: the inviter's avatar, the friends tabs and pages to the UserDetailData and the page index; the back arrow to ClickProxy.back.
 */
public class MyInviterActivityBindingImpl extends MyInviterActivityBinding implements ClickDispatcher.ClickHandler {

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
    public final android.widget.ImageView mboundView6;
    @NonNull
    public final android.widget.TextView mboundView7;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;

    public MyInviterActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: six views handed to the base class, then the back arrow at 6 and the
        // nickname text at 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public MyInviterActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 reserves registration slots 0 and 1 for the inviterInfo and
        // viewPagerIndex States.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.viewpager2.widget.ViewPager2) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[4]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[5]
            );
        this.rootLayout.setTag(null);
        this.viewPager.setTag(null);
        this.titleText.setTag(null);
        this.contentLayout.setTag(null);
        this.magicIndicator.setTag(null);
        this.avatarImage.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // listeners: 1 is back
        mCallback1 = new ClickDispatcher(this, 1);
        // Bit 0x20 set here makes the first pass attach the click listener and build the
        // indicator.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the only bit that attaches the click listener, so the listener is set
                // once per full invalidate, not on every data change.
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
        // The ids 103, 61 and 78 are the same ones each setter passes to notifyPropertyChanged. An
        // unmatched id returns false.
        if (103 == variableId) {
            setViewModel((MyInviterViewModel) variable);
        }
        else if (61 == variableId) {
            setUserDetail((UserDetailData) variable);
        }
        else if (78 == variableId) {
            setClickProxy((MyInviterActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable MyInviterViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }
    public void setUserDetail(@Nullable UserDetailData userDetail) {
        this.mUserDetail = userDetail;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    public void setClickProxy(@Nullable MyInviterActivity.ClickProxy clickProxy) {
        this.mClickProxy = clickProxy;
        synchronized(this) {
            // Bit 0x10 lies outside every mask in executeBindings, so setting it never changes a
            // view by itself.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(78);
        // Read when a view is clicked, so no view needs rebinding.
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the inviterInfo State and slot 1 the viewPagerIndex State, as registered in
        // executeBindings. Any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeField(fieldId, 0x1L);
            case 1 :
                return onChangeField(fieldId, 0x2L);
        }
        return false;
    }
    public final boolean onChangeField(int fieldId, long flag) {
        // Only a whole-object change (BR._all) marks the bit. A change reported for a single
        // property id returns false and is not rebound. Returning true tells the runtime to
        // schedule a rebind.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MyInviterViewModel viewModel = mViewModel;
        UserDetailData userDetail = mUserDetail;
        State<InvitationMeInfoState> viewModelInviterInfo = null;
        InvitationMeInfoState viewModelInviterInfoGet = null;
        State<Integer> viewModelViewPagerIndex = null;
        Integer viewModelViewPagerIndexGet = null;

        // 0x2f is 0x1, 0x2, 0x4, 0x8 and 0x20 together. A change to either State, a new view
        // model, a new user detail or a full invalidate rewrites the avatar, nickname, indicator
        // check and pager; only the click-proxy bit 0x10 is left out.
        if ((dirtyFlags & 0x2fL) != 0) {
            if (viewModel != null) {
                viewModelInviterInfo = viewModel.getInviterInfo();
            }
            // Registering before reading means a later change to this State reaches onFieldChange
            // as slot 0. With no view model, passing null drops any earlier registration.
            updateRegistration(0, viewModelInviterInfo);
            if (viewModelInviterInfo != null) {
                viewModelInviterInfoGet = viewModelInviterInfo.get();
            }
            if (viewModel != null) {
                viewModelViewPagerIndex = viewModel.getViewPagerIndex();
            }
            // Same rule for slot 1: the pager index State is watched from now on, or unwatched
            // when the view model is null.
            updateRegistration(1, viewModelViewPagerIndex);
            if (viewModelViewPagerIndex != null) {
                viewModelViewPagerIndexGet = viewModelViewPagerIndex.get();
            }
            // With no view model or no inviter info, both adapters receive null.
            ImageViewBindingAdapter.glideUrls(this.avatarImage, viewModelInviterInfoGet != null ? viewModelInviterInfoGet.getAvatar() : null);
            TextViewBindingAdapter.setText(this.mboundView7, viewModelInviterInfoGet != null ? viewModelInviterInfoGet.getNickname() : null);
            // 0x28 is user detail (0x8) or invalidate (0x20). For example, a new view model alone
            // sets 0x4: it passes the outer mask but skips this step, so the indicator is rebuilt
            // only for a new user detail or a full invalidate.
            if ((dirtyFlags & 0x28L) != 0) {
                MagicIndicatorBindAdapter.childViewPager2AdapterFun(this.magicIndicator, userDetail, null);
            }
            // A null index leaves the pager on its current page rather than moving it.
            if (viewModelViewPagerIndexGet != null) {
                ViewPagerBindingAdapter.viewpagerCurrentItem2(this.viewPager, viewModelViewPagerIndexGet);
            }
        }
        // Only a full invalidate attaches the listener. Because the listener reads mClickProxy at
        // tap time, swapping the proxy needs no rebind.
        if ((dirtyFlags & 0x20L) != 0) {
            this.mboundView6.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Read once into a local, so the null check and the call use the same proxy even if the
        // setter runs in between.
        MyInviterActivity.ClickProxy clickProxy = mClickProxy;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // Source id 1 is the id given to mCallback1 in the constructor. Any other id does nothing.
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
        flag 0 (0x1L): viewModel.getInviterInfo()
        flag 1 (0x2L): viewModel.getViewPagerIndex()
        flag 2 (0x4L): ViewModel
        flag 3 (0x8L): UserDetail
        flag 4 (0x10L): ClickProxy
        flag 5 (0x20L): null
    flag mapping end*/
    //end
}
