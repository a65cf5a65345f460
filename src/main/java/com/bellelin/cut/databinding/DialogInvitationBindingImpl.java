/*
 * Wires the invitation-code dialog's four views to an InvitationStates state and an
 * InvitationCodeDialog.ClickProxy through a three-bit dirty mask. setState and setClickProxy store
 * their value, raise their own bit and notify, but only setState also requests a rebind.
 * executeBindings copies the state's code value into the input on a state pass or a full pass, and
 * attaches the two click listeners only on a full pass. A TextWatcher writes typed text back into
 * the same State, which makes the input two-way.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bellelin.cut.dialog.InvitationCodeDialog;
import com.bellelin.cut.dialog.InvitationStates;

import callback.ClickDispatcher;

/**
 * Binds the invitation-code dialog: the typed code goes into the States' codeEditText, the close button to ClickProxy.back and the confirm button to ClickProxy.agree.
 */
public class DialogInvitationBindingImpl extends DialogInvitationBinding implements ClickDispatcher.ClickHandler {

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
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;

    public DialogInvitationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Order matters here. Views are mapped and tagged, the dispatchers are created and the watcher
     * is added, all before invalidateAll, so the first executeBindings already has both listeners
     * to attach.
     */
    public DialogInvitationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.titleView.setTag(null);
        this.codeInput.setTag(null);
        this.closeButton.setTag(null);
        this.confirmButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners: 1 is back, 2 is agree
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        // Two-way: what is typed goes back into state.codeEditText.
        this.codeInput.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // Runs on every edit, including any text that executeBindings itself sets. It writes
            // through whichever state is bound at that moment; with no state bound, the text stays
            // only in the view.
            @Override public void afterTextChanged(android.text.Editable s) {
                InvitationStates state = mState;
                if (state != null) {
                    state.getCodeEditText().setValue(s.toString());
                }
            }
        });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks a full pass and replaces any pending state or clickProxy bits. Nothing
                // is lost by this, because the 0x5 and 0x4 tests in executeBindings both match 0x4
                // and mState is read afresh.
                mDirtyFlags = 0x4L;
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
        // Ids 10 and 9 are the layout's state and clickProxy variables. Any other id returns
        // false, so the caller knows it was not taken. A value of the wrong type throws
        // ClassCastException at its cast.
        boolean variableSet = true;
        if (10 == variableId) {
            setState((InvitationStates) variable);
        }
        else if (9 == variableId) {
            setClickProxy((InvitationCodeDialog.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setState(@Nullable InvitationStates state) {
        this.mState = state;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    /**
     * Raises bit 0x2, which no test in executeBindings reads. The bit only keeps
     * hasPendingBindings true until the next pass clears it.
     */
    public void setClickProxy(@Nullable InvitationCodeDialog.ClickProxy clickProxy) {
        this.mClickProxy = clickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        // Read when a view is clicked, so no view needs rebinding.
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are copied and cleared under the lock, so a setter that runs during this pass
        // raises a fresh bit for the next pass instead of being lost. Example: after setState the
        // flags are 0x1. Since 0x1 & 0x5 is nonzero, the input text is rebound; since 0x1 & 0x4 is
        // zero, the listeners are left as they are.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InvitationStates state = mState;

        if ((dirtyFlags & 0x5L) != 0) {
            // With a null state the input's text is set to null.
            TextViewBindingAdapter.setText(this.codeInput, state != null ? state.getCodeEditText().getValue() : null);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.closeButton.setOnClickListener(mCallback1);
            this.confirmButton.setOnClickListener(mCallback2);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        InvitationCodeDialog.ClickProxy clickProxy = mClickProxy;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // Any source id other than 1 or 2 matches no case, so the click does nothing.
        switch(sourceId) {
            case 1: {
                clickProxy.back();
                break;
            }
            case 2: {
                clickProxy.agree();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): State
        flag 1 (0x2L): ClickProxy
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
