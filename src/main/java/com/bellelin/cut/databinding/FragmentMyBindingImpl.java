/*
 * Holds the "my" tab's twelve views and pushes MyFragmentStates values, the adapter and the click
 * listeners into them. Setters and observed fields only OR bits into mDirtyFlags and ask for a
 * rebind. executeBindings later takes those bits under the lock, re-reads only the affected
 * states, updates their observer registrations and writes the matching views. Clicks go through
 * ClickDispatcher objects whose ids all arrive at _internalCallbackOnClick, which forwards them to
 * whatever click proxy is set at that moment.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.bellelin.cut.adapter.MyAdapter;
import com.bellelin.cut.base.UserInfoState;
import com.bellelin.cut.bind.ImageViewBindingAdapter;
import com.bellelin.cut.bind.RecyclerViewbindingAdapter;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.fragment.MyFragment;
import com.bellelin.cut.ui.fragment.MyFragmentStates;
import com.bellelin.cut.ui.fragment.OverFramentData;

import java.util.List;

import callback.ClickDispatcher;

/**
 * Binds the "my" tab: the status bar height as top padding, the user's avatar, name, VIP line and
 * invitation code, the total income, and the rows (adapter + submit, refreshed on refreshCode).
 * Avatar and name call ClickProxy.goLogin, the VIP line goVip, the code copyCode, "填写邀请码"
 * writeCode, the withdraw button gotoMoney, and the three entries goUserTeam, gotoAccount and
 * invitationFriends.
 */
public class FragmentMyBindingImpl extends FragmentMyBinding implements ClickDispatcher.ClickHandler {

    /**
     * Both are null, so mapBindings gets neither included layouts nor extra id-only views to map.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.ImageView mboundView1;
    @NonNull
    public final android.widget.TextView mboundView2;
    @NonNull
    public final android.widget.TextView mboundView3;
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
    public final androidx.recyclerview.widget.RecyclerView mboundView10;
    @NonNull
    public final android.widget.TextView mboundView11;
    /**
     * Source of all six observed values; replacing it through setMyFragmentStates makes the next
     * pass re-read and re-register every one of them.
     */
    @Nullable
    public MyFragmentStates mMyFragmentStates;
    /**
     * Read only at click time in _internalCallbackOnClick, never during executeBindings.
     */
    @Nullable
    public MyFragment.ClickProxy mMyFragmentClick;
    /**
     * Put on the rows view whenever bit 0x100 or a full invalidation is pending.
     */
    @Nullable
    public MyAdapter mAdapter;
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
    @Nullable
    public final View.OnClickListener mCallback7;
    @Nullable
    public final View.OnClickListener mCallback8;
    @Nullable
    public final View.OnClickListener mCallback9;

    /**
     * The count 12 sizes the array that mapBindings fills, one slot per bound view.
     */
    public FragmentMyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 avatar, 2 name, 3 VIP line, 4 code, 5 write code, 6 total income,
        // 7 team, 8 account, 9 invite, 10 rows, 11 withdraw.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * The array's order fixes which view each field holds, so a cast here throws
     * ClassCastException if the view at a slot changes type in the layout.
     */
    public FragmentMyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local fields: topHeight, userInfo, userCode, userMoney, submit, refreshCode.
        super(bindingComponent, root, 6);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the binding tag that mapBindings used to find the view; every bound view below
        // gets the same treatment.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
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
        this.mboundView10 = (androidx.recyclerview.widget.RecyclerView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        // Links this binding to the root view, so DataBindingUtil.getBinding on the root returns
        // it.
        setRootTag(root);
        // listeners: 1 and 2 are goLogin, 3 is goVip, 4 is copyCode, 5 is writeCode, 6 is
        // gotoMoney, 7 is goUserTeam, 8 is gotoAccount, 9 is invitationFriends
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback4 = new ClickDispatcher(this, 4);
        mCallback5 = new ClickDispatcher(this, 5);
        mCallback6 = new ClickDispatcher(this, 6);
        mCallback7 = new ClickDispatcher(this, 7);
        mCallback8 = new ClickDispatcher(this, 8);
        mCallback9 = new ClickDispatcher(this, 9);
        // Called last, after the dispatchers exist, so the first executeBindings attaches non-null
        // listeners; it also replaces the all-ones starting value of mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x200 is set, yet every mask tested in executeBindings contains it (for
                // example 0x200 & 0x241 is non-zero), so one full pass re-reads every state, sets
                // the adapter and reattaches the listeners.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Also true when only the click-proxy bit 0x80 is pending, although a pass writes no view
        // for that bit alone.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids this layout does not declare leave every field untouched and return false.
        boolean variableSet = true;
        if (com.bellelin.cut.BR.myFragmentStates == variableId) {
            setMyFragmentStates((MyFragmentStates) variable);
        }
        else if (com.bellelin.cut.BR.myFragmentClick == variableId) {
            setMyFragmentClick((MyFragment.ClickProxy) variable);
        }
        else if (com.bellelin.cut.BR.adapter == variableId) {
            setAdapter((MyAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMyFragmentStates(@Nullable MyFragmentStates MyFragmentStates) {
        this.mMyFragmentStates = MyFragmentStates;
        synchronized(this) {
            // Bit 0x40 is in all six read masks (0x241 through 0x350), so a new states object
            // moves every observer onto its State and LiveData objects; with null, each
            // registration is dropped and the views get default values.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.myFragmentStates);
        super.requestRebind();
    }
    public void setMyFragmentClick(@Nullable MyFragment.ClickProxy MyFragmentClick) {
        // Read when a view is clicked, so no view needs rebinding.
        this.mMyFragmentClick = MyFragmentClick;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // No requestRebind follows here, so bit 0x80 waits until some other change triggers a
        // pass, which then clears it without writing any view.
        notifyPropertyChanged(com.bellelin.cut.BR.myFragmentClick);
    }
    public void setAdapter(@Nullable MyAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.adapter);
        // requestRebind schedules executeBindings instead of running it, so several setter calls
        // in a row end up in one pass.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the first argument given to updateRegistration in executeBindings
        // (0 topHeight through 5 refreshCode), and it maps to bit 1 << id; for example, id 3
        // (userMoney) marks 0x8. Ids outside 0 to 5 report no change.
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
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) sets the bit and returns true, which makes
     * ViewDataBinding schedule a rebind; any other field id returns false and schedules nothing.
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
        // Flags are copied and cleared under the same lock the setters use, so a change arriving
        // during the pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are copied to locals once, so one pass never mixes values from two
        // different states objects.
        MyFragmentStates states = mMyFragmentStates;
        MyAdapter adapter = mAdapter;
        State<Integer> statesTopHeight = null;
        int statesTopHeightGet = 0;
        State<UserInfoState> statesUserInfo = null;
        UserInfoState statesUserInfoGet = null;
        State<String> statesUserCode = null;
        String statesUserCodeGet = null;
        androidx.lifecycle.LiveData<OverFramentData> statesUserMoney = null;
        OverFramentData statesUserMoneyGet = null;
        State<List<MyFragment.Companion.MyViewState>> statesSubmit = null;
        List<MyFragment.Companion.MyViewState> statesSubmitGet = null;
        State<Boolean> statesRefreshCode = null;
        boolean statesRefreshCodeGet = false;

        // 0x37f is every bit except the click proxy's 0x80; for example, after only
        // setMyFragmentClick (0x80), nothing is read and the pass just clears the flag.
        if ((dirtyFlags & 0x37fL) != 0) {
            if ((dirtyFlags & 0x241L) != 0) {
                if (states != null) {
                    statesTopHeight = states.getTopHeight();
                }
                // Drops the observer on any earlier topHeight object and observes this one;
                // passing null only drops it. Later changes come back through onFieldChange with
                // id 0.
                updateRegistration(0, statesTopHeight);
                if (statesTopHeight != null) {
                    // safeUnbox turns a null Integer into 0, so an unset height gives zero top
                    // padding.
                    statesTopHeightGet = ViewDataBinding.safeUnbox(statesTopHeight.get());
                }
            }
            if ((dirtyFlags & 0x242L) != 0) {
                if (states != null) {
                    statesUserInfo = states.getUserInfo();
                }
                updateRegistration(1, statesUserInfo);
                if (statesUserInfo != null) {
                    statesUserInfoGet = statesUserInfo.get();
                }
            }
            if ((dirtyFlags & 0x244L) != 0) {
                if (states != null) {
                    statesUserCode = states.getUserCode();
                }
                updateRegistration(2, statesUserCode);
                if (statesUserCode != null) {
                    statesUserCodeGet = statesUserCode.get();
                }
            }
            if ((dirtyFlags & 0x248L) != 0) {
                if (states != null) {
                    statesUserMoney = states.getUserMoney();
                }
                // userMoney is the one LiveData among the six, so it uses the lifecycle-aware
                // registration and is read with getValue, which stays null until a value is set.
                updateLiveDataRegistration(3, statesUserMoney);
                if (statesUserMoney != null) {
                    statesUserMoneyGet = statesUserMoney.getValue();
                }
            }
            // Besides submit's own bit 0x10 and the states bit, this mask holds the adapter bit
            // 0x100, so setAdapter alone re-reads submit here.
            if ((dirtyFlags & 0x350L) != 0) {
                if (states != null) {
                    statesSubmit = states.getSubmit();
                }
                updateRegistration(4, statesSubmit);
                if (statesSubmit != null) {
                    statesSubmitGet = statesSubmit.get();
                }
            }
            if ((dirtyFlags & 0x260L) != 0) {
                if (states != null) {
                    statesRefreshCode = states.getRefreshCode();
                }
                updateRegistration(5, statesRefreshCode);
                if (statesRefreshCode != null) {
                    // A null Boolean unboxes to false.
                    statesRefreshCodeGet = ViewDataBinding.safeUnbox(statesRefreshCode.get());
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x241L) != 0) {
            // Only the root's top padding changes; with null states or a null height it becomes 0.
            ViewBindingAdapter.setPaddingTop(this.mboundView0, statesTopHeightGet);
        }
        if ((dirtyFlags & 0x242L) != 0) {
            // With no user info (null states, a null State or an empty State), the avatar adapter
            // and the name both receive null.
            ImageViewBindingAdapter.glideheaderUrls(this.mboundView1, statesUserInfoGet != null ? statesUserInfoGet.getHeadUrl() : null);
            TextViewBindingAdapter.setText(this.mboundView2, statesUserInfoGet != null ? statesUserInfoGet.getNickName() : null);
            // A VIP sees the expiry date, anyone else the offer.
            TextViewBindingAdapter.setText(this.mboundView3, statesUserInfoGet != null && statesUserInfoGet.isVIP() ? statesUserInfoGet.vipDueDate() : "开通会员");
        }
        if ((dirtyFlags & 0x244L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, statesUserCodeGet);
        }
        if ((dirtyFlags & 0x248L) != 0) {
            if (statesUserMoneyGet != null) {
                // The text is set only when userMoney holds a value; with none, the total-income
                // view keeps its earlier text.
                TextViewBindingAdapter.setText(this.mboundView6, statesUserMoneyGet.getFormatMoney(statesUserMoneyGet.getTotalMoney()));
            }
        }
        if ((dirtyFlags & 0x300L) != 0) {
            // Runs before submitList in the same pass, so when both bits fire, the list is handed
            // to the view after its adapter has been replaced.
            RecyclerViewbindingAdapter.setAdapter(this.mboundView10, adapter);
        }
        if ((dirtyFlags & 0x350L) != 0) {
            // statesSubmitGet is null when states, the State or its value is null, and that null
            // is passed on as is.
            RecyclerViewbindingAdapter.submitList(this.mboundView10, statesSubmitGet);
        }
        // Fires on a refreshCode change, a states swap or a full invalidation; the boolean's value
        // is passed along and is not tested here.
        if ((dirtyFlags & 0x260L) != 0) {
            // The invitation-code row is changed in place, so the rows are redrawn on refreshCode.
            RecyclerViewbindingAdapter.notifyCurrentListChanged(this.mboundView10, statesRefreshCodeGet);
        }
        // Only invalidateAll sets 0x200, and the listeners are final, so they are attached once
        // per full invalidation.
        if ((dirtyFlags & 0x200L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
            this.mboundView3.setOnClickListener(mCallback3);
            this.mboundView4.setOnClickListener(mCallback4);
            this.mboundView5.setOnClickListener(mCallback5);
            // The withdraw button at slot 11 takes dispatcher 6, so callback numbers stop
            // following slot numbers here; views 7, 8 and 9 take dispatchers 7, 8 and 9.
            this.mboundView11.setOnClickListener(mCallback6);
            this.mboundView7.setOnClickListener(mCallback7);
            this.mboundView8.setOnClickListener(mCallback8);
            this.mboundView9.setOnClickListener(mCallback9);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Read once into a local, so a setter on another thread cannot clear it between the check
        // and the call.
        MyFragment.ClickProxy clickProxy = mMyFragmentClick;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // Ids without a case do nothing; the constructor only creates ids 1 to 9.
        switch(sourceId) {
            // Slot 1 (avatar) and slot 2 (name) both lead to goLogin.
            case 1:
            case 2: {
                clickProxy.goLogin();
                break;
            }
            case 3: {
                clickProxy.goVip();
                break;
            }
            case 4: {
                clickProxy.copyCode();
                break;
            }
            case 5: {
                clickProxy.writeCode();
                break;
            }
            case 6: {
                clickProxy.gotoMoney();
                break;
            }
            case 7: {
                clickProxy.goUserTeam();
                break;
            }
            case 8: {
                clickProxy.gotoAccount();
                break;
            }
            case 9: {
                clickProxy.invitationFriends();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): myFragmentStates.topHeight
        flag 1 (0x2L): myFragmentStates.userInfo
        flag 2 (0x4L): myFragmentStates.userCode
        flag 3 (0x8L): myFragmentStates.userMoney
        flag 4 (0x10L): myFragmentStates.submit
        flag 5 (0x20L): myFragmentStates.refreshCode
        flag 6 (0x40L): myFragmentStates
        flag 7 (0x80L): myFragmentClick
        flag 8 (0x100L): adapter
        flag 9 (0x200L): null
    flag mapping end*/
    //end
}
