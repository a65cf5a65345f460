/*
 * Keeps the invitation screen's views in step with an InvitationStates holder, and sends two taps
 * to a click proxy. A setter stores its variable and raises a bit in mDirtyFlags;
 * setInvitationStates also asks for a rebind. executeBindings takes and clears those bits under
 * the lock. It reads only the States whose bits are set, registers on them and writes the views. A
 * later change inside a registered State comes back through onFieldChange, which raises that
 * State's own bit, so the next pass rereads only that State.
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
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bellelin.cut.base.UserInfoState;
import com.bellelin.cut.bind.ImageViewBindingAdapter;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.activity.InvitationActivity;
import com.bellelin.cut.ui.activity.InvitationRequest;
import com.bellelin.cut.ui.activity.InvitationStates;
import com.google.android.material.imageview.ShapeableImageView;

import callback.ClickDispatcher;

/**
 * Binds the invitation screen: the user's avatar and name, the invitation code and the invited
 * count from invitationStates; the code text to ClickProxy.copyCode and the share text to
 * ClickProxy.share.
 */
public class ActivityInvitationBindingImpl extends ActivityInvitationBinding implements ClickDispatcher.ClickHandler {

    /**
     * Both stay null: the layout has no included layouts and no id-only views, so mapBindings
     * works from the tagged views alone.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;

    /**
     * mapBindings walks the root and fills an array of 8 views by their binding tags; the other
     * constructor casts each slot by the order listed below.
     */
    public ActivityInvitationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 content, 2 code, 3 avatar, 4 name, 5 count, 6 icon, 7 share.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * The super call hands the cast views to ActivityInvitationBinding, which holds them as named
     * fields such as avatarImage and countText.
     */
    public ActivityInvitationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields: the userInfo, userCode and friendCount States of invitationStates.
        super(bindingComponent, root, 3
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[1]
            , (TextView) bindings[2]
            , (ShapeableImageView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (ImageView) bindings[6]
            , (TextView) bindings[7]
            );
        // Clearing the tags drops the markers mapBindings matched on; setRootTag then stores this
        // binding on the root view.
        this.rootLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.inviteCodeText.setTag(null);
        this.avatarImage.setTag(null);
        this.nameText.setTag(null);
        this.countText.setTag(null);
        this.iconImage.setTag(null);
        this.shareText.setTag(null);
        setRootTag(root);
        // listeners: 1 is copyCode, 2 is share
        mCallback1 = new ClickDispatcher(this, 1);
        // The listeners are built once here and attached in the first executeBindings. Each
        // ClickDispatcher passes its id back as sourceId.
        mCallback2 = new ClickDispatcher(this, 2);
        // Runs last, once every field is assigned; it replaces the all-ones start value of
        // mDirtyFlags with 0x40 alone.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone is enough for a full pass, because every mask in executeBindings
                // contains it: 0x49, 0x4a, 0x4c and 0x40 itself.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any raised bit counts, including 0x10 and 0x20 from setRequest and setClickProxy,
            // although executeBindings tests neither.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * An unknown id returns false and changes nothing. A null passes the casts, but a value of the
     * wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.bellelin.cut.BR.invitationStates == variableId) {
            setInvitationStates((InvitationStates) variable);
        }
        else if (com.bellelin.cut.BR.invitationRequest == variableId) {
            setRequest((InvitationRequest) variable);
        }
        else if (com.bellelin.cut.BR.invitationClick == variableId) {
            setClickProxy((InvitationActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 stands for the whole holder, so the next pass rereads all three States and moves the
     * registrations to the new holder's States.
     */
    public void setInvitationStates(@Nullable InvitationStates InvitationStates) {
        this.mInvitationStates = InvitationStates;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.invitationStates);
        super.requestRebind();
    }
    public void setRequest(@Nullable InvitationRequest Request) {
        // No view reads the request; the activity observes it itself.
        this.mRequest = Request;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // No requestRebind follows, so bit 0x10 waits until some other change schedules a pass.
        notifyPropertyChanged(com.bellelin.cut.BR.invitationRequest);
    }
    public void setClickProxy(@Nullable InvitationActivity.ClickProxy ClickProxy) {
        // Read when a view is clicked, so no view needs rebinding.
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.invitationClick);
    }

    /**
     * Local field ids are the slots that executeBindings gives to updateRegistration: 0 userInfo,
     * 1 userCode, 2 friendCount. Any other id returns false.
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
        }
        return false;
    }
    /**
     * Only a BR._all notice marks the field dirty and returns true. A notice naming one property
     * is ignored, so a State must report its change as a whole for the view to refresh.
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
        // The bits are taken and zeroed under one lock. A change raised while this pass runs
        // therefore sets fresh bits for the next pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The holder is read once into a local, so the whole pass works on one holder even if the
        // field is reassigned meanwhile.
        InvitationStates invitationStates = mInvitationStates;
        State<UserInfoState> invitationStatesUserInfo = null;
        UserInfoState invitationStatesUserInfoGet = null;
        State<String> invitationStatesUserCode = null;
        String invitationStatesUserCodeGet = null;
        State<String> invitationStatesFriendCount = null;
        String invitationStatesFriendCountGet = null;

        // 0x4f is the union of the three read masks. Each mask is the State's own bit plus 0x8 for
        // the holder and 0x40 for a full pass; for example, 0x49 = 0x40 | 0x8 | 0x1 for userInfo.
        if ((dirtyFlags & 0x4fL) != 0) {
            if ((dirtyFlags & 0x49L) != 0) {
                if (invitationStates != null) {
                    // read invitationStates.userInfo
                    invitationStatesUserInfo = invitationStates.getUserInfo();
                }
                // Registering runs even with a null State; this drops the old listener, so a
                // cleared holder no longer refreshes these views. The value then stays null and
                // the views are given null.
                updateRegistration(0, invitationStatesUserInfo);
                if (invitationStatesUserInfo != null) {
                    invitationStatesUserInfoGet = invitationStatesUserInfo.get();
                }
            }
            if ((dirtyFlags & 0x4aL) != 0) {
                if (invitationStates != null) {
                    // read invitationStates.userCode
                    invitationStatesUserCode = invitationStates.getUserCode();
                }
                // Local field 1 now follows the userCode State. A change to it raises bit 0x2, and
                // only the code text is rewritten.
                updateRegistration(1, invitationStatesUserCode);
                if (invitationStatesUserCode != null) {
                    invitationStatesUserCodeGet = invitationStatesUserCode.get();
                }
            }
            if ((dirtyFlags & 0x4cL) != 0) {
                if (invitationStates != null) {
                    // read invitationStates.friendCount
                    invitationStatesFriendCount = invitationStates.getFriendCount();
                }
                // Local field 2 follows friendCount. Its value is a String, so the count reaches
                // countText as text with no number formatting here.
                updateRegistration(2, invitationStatesFriendCount);
                if (invitationStatesFriendCount != null) {
                    invitationStatesFriendCountGet = invitationStatesFriendCount.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x49L) != 0) {
            // With no user info, both the head url and the nickname are passed as null.
            ImageViewBindingAdapter.glideUrls(this.avatarImage,
                    invitationStatesUserInfoGet != null ? invitationStatesUserInfoGet.getHeadUrl() : null);
            TextViewBindingAdapter.setText(this.nameText,
                    invitationStatesUserInfoGet != null ? invitationStatesUserInfoGet.getNickName() : null);
        }
        if ((dirtyFlags & 0x4aL) != 0) {
            // Example: flags of 0x2 alone, from a userCode change, pass only this block; the
            // avatar, name and count are left as they were.
            TextViewBindingAdapter.setText(this.inviteCodeText, invitationStatesUserCodeGet);
        }
        if ((dirtyFlags & 0x4cL) != 0) {
            TextViewBindingAdapter.setText(this.countText, invitationStatesFriendCountGet);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Listeners are attached only on a full pass. They never need replacing, because the
            // proxy is looked up when the tap happens.
            this.inviteCodeText.setOnClickListener(mCallback1);
            this.shareText.setOnClickListener(mCallback2);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        InvitationActivity.ClickProxy clickProxy = mClickProxy;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // sourceId is the ClickDispatcher id: 1 from the code text, 2 from the share text. Any
        // other id falls through the switch and does nothing.
        switch(sourceId) {
            case 1: {
                clickProxy.copyCode();
                break;
            }
            case 2: {
                clickProxy.share();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invitationStates.userInfo
        flag 1 (0x2L): invitationStates.userCode
        flag 2 (0x4L): invitationStates.friendCount
        flag 3 (0x8L): invitationStates
        flag 4 (0x10L): request
        flag 5 (0x20L): clickProxy
        flag 6 (0x40L): null
    flag mapping end*/
    //end
}
