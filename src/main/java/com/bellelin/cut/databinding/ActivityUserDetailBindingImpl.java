/*
 * Keeps the team screen's views in step with three variables: a UserDetailStates object, a
 * UserDetailData pager adapter and a click proxy. Each setter stores its value and raises one bit
 * in mDirtyFlags. Changes inside the five watched States arrive through onFieldChange and raise
 * bits 0 to 4. executeBindings takes and clears those bits under the lock, then rewrites the
 * texts, the tab indicator and the pager page. It sets the click listeners only after
 * invalidateAll. Taps go through six ClickDispatcher instances into _internalCallbackOnClick,
 * which forwards each one to whatever proxy is set at that moment.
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
import com.bellelin.cut.bind.MagicIndicatorBindAdapter;
import com.bellelin.cut.bind.ViewPagerBindingAdapter;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.activity.UserDetailActivity;
import com.bellelin.cut.ui.activity.UserDetailData;
import com.bellelin.cut.ui.activity.UserDetailStates;

import callback.ClickDispatcher;

/**
 * Binds the team screen: title, commission rate, team money and inviter name States into their texts, the friends tabs and pages to the UserDetailData and the page index; back, money, account, invite, inviter and commission guide to their ClickProxy methods.
 */
public class ActivityUserDetailBindingImpl extends ActivityUserDetailBinding implements ClickDispatcher.ClickHandler {

    /**
     * Both tables are null because the layout has no included layouts and no views found only by
     * id, so mapBindings locates every view through its binding tag alone.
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
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.ImageView mboundView3;
    @NonNull
    public final android.widget.TextView mboundView4;
    @NonNull
    public final android.widget.TextView mboundView5;
    @NonNull
    public final android.widget.TextView mboundView6;
    @NonNull
    public final android.widget.TextView mboundView7;
    @NonNull
    public final android.widget.TextView mboundView8;
    @NonNull
    public final android.widget.TextView mboundView9;
    @NonNull
    public final net.lucode.hackware.magicindicator.MagicIndicator mboundView10;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 mboundView11;
    /**
     * The source of the four bound texts and the pager index; replacing it moves the five State
     * listeners to the new object's States on the next executeBindings.
     */
    @Nullable
    public UserDetailStates mUserDetailStates;
    /**
     * The pager adapter, handed to the tab indicator only when it changes or on a full rebind.
     */
    @Nullable
    public UserDetailData mFriendsAdapter;
    /**
     * Read only at click time by _internalCallbackOnClick, never by executeBindings.
     */
    @Nullable
    public UserDetailActivity.ClickProxy mUserDetailClick;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback3;
    @Nullable
    public final View.OnClickListener mCallback4;
    @Nullable
    public final View.OnClickListener mCallback5;
    @Nullable
    public final View.OnClickListener mCallback6;

    /**
     * mapBindings fills a 12-slot array, indices 0 to 11, from the tagged views under root; the
     * second constructor then casts each slot to its view type.
     */
    public ActivityUserDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Slots 1 and 2 become the two reward TextViews of the base class, and 5 reserves one
     * observed-field slot for each State read in executeBindings.
     */
    public ActivityUserDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing each tag after mapping leaves the tags free, and setRootTag then links the root
        // view back to this binding.
        this.friendsMoney.setTag(null);
        this.commissionMoney.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView10 = (net.lucode.hackware.magicindicator.MagicIndicator) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (androidx.viewpager2.widget.ViewPager2) bindings[11];
        this.mboundView11.setTag(null);
        setRootTag(root);
        // listeners: 1 is back, 2 is gotoMoney, 3 is gotoAccount, 4 is invitationFriends, 5 is activation, 6 is commissionGuide
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback4 = new ClickDispatcher(this, 4);
        mCallback5 = new ClickDispatcher(this, 5);
        mCallback6 = new ClickDispatcher(this, 6);
        // This must run after the ClickDispatchers exist, because the first executeBindings
        // attaches them to the views.
        invalidateAll();
    }

    /**
     * Only flag 8 is set, yet it matches every mask in executeBindings (0x17f, 0x140, 0x100), so
     * the next pass rebinds all texts, the indicator, the pager and the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * Any raised bit counts. After setUserDetailClick, this stays true until the next
     * executeBindings clears bit 7, even though no view depends on that bit.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids 142, 61 and 141 are the same ids each setter passes to notifyPropertyChanged. Any other
     * id leaves the binding unchanged and returns false, so the caller can tell the variable is
     * not declared here.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (142 == variableId) {
            setUserDetailStates((UserDetailStates) variable);
        }
        else if (61 == variableId) {
            setFriendsAdapter((UserDetailData) variable);
        }
        else if (141 == variableId) {
            setUserDetailClick((UserDetailActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x20 is inside the 0x17f mask, so the next pass reads all five States from the new
     * object. For a null object it writes null texts.
     */
    public void setUserDetailStates(@Nullable UserDetailStates userDetailStates) {
        this.mUserDetailStates = userDetailStates;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(142);
        super.requestRebind();
    }
    @Nullable
    public UserDetailStates getUserDetailStates() {
        return mUserDetailStates;
    }
    /**
     * Bit 0x40 falls inside both 0x17f and 0x140, so the pass also re-runs
     * childViewPager2AdapterFun on the tab indicator with the new adapter.
     */
    public void setFriendsAdapter(@Nullable UserDetailData friendsAdapter) {
        this.mFriendsAdapter = friendsAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    @Nullable
    public UserDetailData getFriendsAdapter() {
        return mFriendsAdapter;
    }
    /**
     * Bit 0x80 lies outside every mask in executeBindings, so setting it triggers no view update.
     */
    public void setUserDetailClick(@Nullable UserDetailActivity.ClickProxy userDetailClick) {
        this.mUserDetailClick = userDetailClick;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(141);
        // Read when a view is clicked, so no view needs rebinding.
    }

    /**
     * Slots 0 to 4 match the updateRegistration calls in executeBindings (title, commission rate,
     * team money, inviter info, pager index). Returning true makes ViewDataBinding schedule a
     * rebind, and an unknown slot returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) marks the slot dirty; a change of any other property id
     * is ignored and returns false.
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

    /**
     * The bits are copied and zeroed inside one lock, so a change arriving during the pass raises
     * fresh bits and is handled on the next pass.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserDetailStates userDetailStates = mUserDetailStates;
        UserDetailData friendsAdapter = mFriendsAdapter;
        State<String> userDetailStatesTitle = null;
        String userDetailStatesTitleGet = null;
        State<String> userDetailStatesCommissionRate = null;
        String userDetailStatesCommissionRateGet = null;
        State<String> userDetailStatesTeamMoney = null;
        String userDetailStatesTeamMoneyGet = null;
        State<InvitationMeInfoState> userDetailStatesInvitationMeInfo = null;
        InvitationMeInfoState userDetailStatesInvitationMeInfoGet = null;
        State<Integer> userDetailStatesViewPagerIndex = null;
        Integer userDetailStatesViewPagerIndexGet = null;

        // Any State change, a new States object, a new adapter or a full invalidation enters this
        // block. It always re-reads all five States: a title-only change (0x1) still resets all
        // four texts.
        if ((dirtyFlags & 0x17fL) != 0) {
            if (userDetailStates != null) {
                userDetailStatesTitle = userDetailStates.getTitle();
            }
            // Registering even a null State drops the listener left on the previous object's State
            // in slot 0. The same holds for slots 1 to 4 below.
            updateRegistration(0, userDetailStatesTitle);
            if (userDetailStatesTitle != null) {
                userDetailStatesTitleGet = userDetailStatesTitle.get();
            }
            if (userDetailStates != null) {
                userDetailStatesCommissionRate = userDetailStates.getCommissionRate();
            }
            updateRegistration(1, userDetailStatesCommissionRate);
            if (userDetailStatesCommissionRate != null) {
                userDetailStatesCommissionRateGet = userDetailStatesCommissionRate.get();
            }
            if (userDetailStates != null) {
                userDetailStatesTeamMoney = userDetailStates.getTeamMoney();
            }
            updateRegistration(2, userDetailStatesTeamMoney);
            if (userDetailStatesTeamMoney != null) {
                userDetailStatesTeamMoneyGet = userDetailStatesTeamMoney.get();
            }
            if (userDetailStates != null) {
                userDetailStatesInvitationMeInfo = userDetailStates.getInvitationMeInfo();
            }
            updateRegistration(3, userDetailStatesInvitationMeInfo);
            if (userDetailStatesInvitationMeInfo != null) {
                userDetailStatesInvitationMeInfoGet = userDetailStatesInvitationMeInfo.get();
            }
            if (userDetailStates != null) {
                userDetailStatesViewPagerIndex = userDetailStates.getViewPagerIndex();
            }
            updateRegistration(4, userDetailStatesViewPagerIndex);
            if (userDetailStatesViewPagerIndex != null) {
                userDetailStatesViewPagerIndexGet = userDetailStatesViewPagerIndex.get();
            }
            TextViewBindingAdapter.setText(this.mboundView4, userDetailStatesTitleGet);
            TextViewBindingAdapter.setText(this.mboundView5, userDetailStatesCommissionRateGet);
            TextViewBindingAdapter.setText(this.mboundView6, userDetailStatesTeamMoneyGet);
            // With no inviter info, or info whose value is null, the inviter text is cleared to
            // null rather than left as it was.
            TextViewBindingAdapter.setText(this.mboundView9, userDetailStatesInvitationMeInfoGet != null ? userDetailStatesInvitationMeInfoGet.getNickname() : null);
            // The mask 0x140 (adapter bit plus full-invalidate bit) keeps the indicator from being
            // rebuilt on ordinary text changes. For example, a team money change (0x4) skips it.
            if ((dirtyFlags & 0x140L) != 0) {
                MagicIndicatorBindAdapter.childViewPager2AdapterFun(this.mboundView10, friendsAdapter, null);
            }
            // A null index leaves the pager on its current page instead of resetting it.
            if (userDetailStatesViewPagerIndexGet != null) {
                ViewPagerBindingAdapter.viewpagerCurrentItem2(this.mboundView11, userDetailStatesViewPagerIndexGet);
            }
        }
        // Listeners are attached only when flag 8 is set, which only invalidateAll does. They are
        // attached once and then stay, because the proxy is looked up per tap. Team money opens
        // money, commission rate opens the guide and the inviter name triggers activation.
        if ((dirtyFlags & 0x100L) != 0) {
            this.mboundView3.setOnClickListener(mCallback1);
            this.mboundView6.setOnClickListener(mCallback2);
            this.mboundView7.setOnClickListener(mCallback3);
            this.mboundView8.setOnClickListener(mCallback4);
            this.mboundView9.setOnClickListener(mCallback5);
            this.mboundView5.setOnClickListener(mCallback6);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        UserDetailActivity.ClickProxy clickProxy = mUserDetailClick;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // An id outside 1 to 6 falls through the switch without a call.
        switch(sourceId) {
            case 1: {
                clickProxy.back();
                break;
            }
            case 2: {
                clickProxy.gotoMoney();
                break;
            }
            case 3: {
                clickProxy.gotoAccount();
                break;
            }
            case 4: {
                clickProxy.invitationFriends();
                break;
            }
            case 5: {
                clickProxy.activation();
                break;
            }
            case 6: {
                clickProxy.commissionGuide();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userDetailStates.getTitle()
        flag 1 (0x2L): userDetailStates.getCommissionRate()
        flag 2 (0x4L): userDetailStates.getTeamMoney()
        flag 3 (0x8L): userDetailStates.getInvitationMeInfo()
        flag 4 (0x10L): userDetailStates.getViewPagerIndex()
        flag 5 (0x20L): UserDetailStates
        flag 6 (0x40L): FriendsAdapter
        flag 7 (0x80L): UserDetailClick
        flag 8 (0x100L): null
    flag mapping end*/
    //end
}
