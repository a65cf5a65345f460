/*
 * Maps the team tab's seven views and wires its two buttons to the invitation click proxy. Nothing
 * is observed and no view is filled from the view model, so the only view writes are the two
 * listeners, attached when invalidateAll sets bit 0x4. Both setters only store a value and set a
 * bit. Taps reach _internalCallbackOnClick through ClickDispatcher ids 1 and 2.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.ui.fragment.TeamFragment;
import com.bellelin.cut.ui.fragment.TeamViewModel;

import callback.ClickDispatcher;

/**
 * Maps the team tab's views (TeamFragment fills the amounts and the friends row itself); the
 * details button calls ClickProxy.goToDetail and the invite button ClickProxy.goToInvite.
 */
public class FragmentTeamBindingImpl extends FragmentTeamBinding implements ClickDispatcher.ClickHandler {

    /**
     * Null: there are no included layouts and no id-only views for mapBindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView5;
    @NonNull
    public final android.widget.TextView mboundView6;
    @Nullable
    public TeamViewModel mTeamFragmentVM;
    @Nullable
    public TeamFragment.ClickProxy mInvitationClick;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;

    public FragmentTeamBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 friends row, 2 team amount, 3 invite tip, 4 team income, 5 details, 6 invite.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public FragmentTeamBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is ever registered for observation.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // The four superclass views only have their tags cleared; nothing here writes their
        // content.
        this.rvTeamFriends.setTag(null);
        this.tvTeamAmount.setTag(null);
        this.tvInviteTip.setTag(null);
        this.tvTeamIncome.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // listeners: 1 is goToDetail, 2 is goToInvite
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        // The last step, after both dispatchers exist, so the first pass attaches non-null
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit executeBindings tests.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Also true while only bit 0x1 or 0x2 is pending, though a pass writes nothing for
            // either.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.bellelin.cut.BR.teamFragmentVM == variableId) {
            setTeamFragmentVM((TeamViewModel) variable);
        }
        else if (com.bellelin.cut.BR.invitationClick == variableId) {
            setInvitationClick((TeamFragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTeamFragmentVM(@Nullable TeamViewModel TeamFragmentVM) {
        // The layout reads nothing from the view model, so no view needs rebinding.
        this.mTeamFragmentVM = TeamFragmentVM;
        synchronized(this) {
            // Bit 0x1 is tested nowhere in executeBindings, so the next pass only clears it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.teamFragmentVM);
    }
    public void setInvitationClick(@Nullable TeamFragment.ClickProxy InvitationClick) {
        // Read when a view is clicked, so no view needs rebinding.
        this.mInvitationClick = InvitationClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.invitationClick);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is registered here, so any call reports no change and schedules no rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and cleared under the lock, so bits set during the pass survive for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // The details button (slot 5) gets dispatcher 1 (goToDetail) and the invite button
            // (slot 6) gets dispatcher 2 (goToInvite).
            this.mboundView5.setOnClickListener(mCallback1);
            this.mboundView6.setOnClickListener(mCallback2);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Read once into a local, so a concurrent setter cannot clear it between the check and the
        // call.
        TeamFragment.ClickProxy clickProxy = mInvitationClick;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        switch(sourceId) {
            case 1: {
                clickProxy.goToDetail();
                break;
            }
            case 2: {
                clickProxy.goToInvite();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): teamFragmentVM
        flag 1 (0x2L): invitationClick
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
