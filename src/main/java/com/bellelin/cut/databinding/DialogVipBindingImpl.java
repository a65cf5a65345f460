/*
 * Binds the VIP offer dialog's countdown and buttons to a VipStates state and a
 * VipDialog.ClickProxy through six dirty bits. setState raises 0x8. Each of the state's three
 * State<String> fields is registered as a local field whose change raises its own bit: 0x1 hour,
 * 0x2 minute, 0x4 second. executeBindings reads and re-registers a field only when its bit, the
 * state bit or the full-pass bit 0x20 is set, then writes its string into the matching time text.
 * The full pass also attaches both click listeners.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bellelin.cut.dialog.VipDialog;
import com.bellelin.cut.dialog.VipStates;
import com.bellelin.cut.reform.State;

import callback.ClickDispatcher;

/**
 * Binds the VIP offer dialog: the countdown's hour, minute and second States into their texts,
 * the close button to ClickProxy.back and the price button to ClickProxy.goVip.
 */
public class DialogVipBindingImpl extends DialogVipBinding implements ClickDispatcher.ClickHandler {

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
    public final LinearLayout mboundView0;
    /**
     * The parent constructor takes only slots 1 to 5, so the hour, minute and second texts in
     * slots 6 to 8 are held here.
     */
    @NonNull
    public final TextView mboundView6;
    @NonNull
    public final TextView mboundView7;
    @NonNull
    public final TextView mboundView8;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;

    public DialogVipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 title, 2 close, 3 price button, 4 price text, 5 badge, 6-8 hour, minute,
        // second.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * The dispatchers are created before invalidateAll, so the first full pass has both listeners
     * to attach.
     */
    public DialogVipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields: the hour, minute and second States of state.
        super(bindingComponent, root, 3
            , (TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
            , (TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            );
        this.titleView.setTag(null);
        this.closeButton.setTag(null);
        this.priceContainer.setTag(null);
        this.priceText.setTag(null);
        this.badgeImage.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        setRootTag(root);
        // listeners: 1 is back, 2 is goVip
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 marks a full pass, and every test in executeBindings includes it, so one
                // pass reads all three times and attaches both listeners.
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
        // Ids 154 and 153 are the state and clickProxy variables. Other ids return false, and a
        // value of the wrong type throws ClassCastException at its cast.
        boolean variableSet = true;
        if (154 == variableId) {
            setState((VipStates) variable);
        }
        else if (153 == variableId) {
            setClickProxy((VipDialog.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setState(@Nullable VipStates State) {
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(154);
        super.requestRebind();
    }
    public void setClickProxy(@Nullable VipDialog.ClickProxy ClickProxy) {
        // Read when a button is clicked, so no view needs rebinding.
        this.mClickProxy = ClickProxy;
        // Bit 0x10 is tested nowhere in executeBindings. It only keeps hasPendingBindings true
        // until the next pass clears it.
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(153);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps the local field slots filled by updateRegistration to their bits: slot 0 (hour) to
        // 0x1, slot 1 (minute) to 0x2, slot 2 (second) to 0x4. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeField((State<String>) object, fieldId, 0x1L);
            case 1 :
                return onChangeField((State<String>) object, fieldId, 0x2L);
            case 2 :
                return onChangeField((State<String>) object, fieldId, 0x4L);
        }
        return false;
    }
    public final boolean onChangeField(State<String> field, int fieldId, long flag) {
        // Only a change reported as BR._all marks the field dirty and returns true. Any other
        // fieldId is ignored and returns false, leaving the texts as they are.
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
        // Flags are copied and cleared under the lock, so a State change that arrives during this
        // pass raises a bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VipStates state = mState;
        State<String> stateHourTime = null;
        State<String> stateMinuteTime = null;
        State<String> stateSecondTime = null;
        String stateHourTimeGet = null;
        String stateMinuteTimeGet = null;
        String stateSecondTimeGet = null;

        // 0x2f is the union of the three time masks, and each mask is the field's own bit plus 0x8
        // and 0x20: 0x29 hour, 0x2a minute, 0x2c second. When no time mask is hit, the pass skips
        // the reads entirely.
        if ((dirtyFlags & 0x2fL) != 0) {
            if ((dirtyFlags & 0x29L) != 0) {
                if (state != null) {
                    // read state.hourTime
                    stateHourTime = state.getHourTime();
                }
                // Runs even when state is null, so slot 0 follows the hourTime State read in this
                // pass, or none at all.
                updateRegistration(0, stateHourTime);
                if (stateHourTime != null) {
                    stateHourTimeGet = stateHourTime.get();
                }
            }
            // Example: a minute change raises only 0x2. 0x2 & 0x2a is nonzero, while 0x2 & 0x29
            // and 0x2 & 0x2c are zero, so only the minute is read, re-registered and written.
            if ((dirtyFlags & 0x2aL) != 0) {
                if (state != null) {
                    // read state.minuteTime
                    stateMinuteTime = state.getMinuteTime();
                }
                updateRegistration(1, stateMinuteTime);
                if (stateMinuteTime != null) {
                    stateMinuteTimeGet = stateMinuteTime.get();
                }
            }
            if ((dirtyFlags & 0x2cL) != 0) {
                if (state != null) {
                    // read state.secondTime
                    stateSecondTime = state.getSecondTime();
                }
                updateRegistration(2, stateSecondTime);
                if (stateSecondTime != null) {
                    stateSecondTimeGet = stateSecondTime.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x29L) != 0) {
            // A null state, a null State or a null value leaves the string null, which clears that
            // text.
            TextViewBindingAdapter.setText(this.mboundView6, stateHourTimeGet);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, stateMinuteTimeGet);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView8, stateSecondTimeGet);
        }
        // Listeners are attached only on a full pass; later setState calls do not reattach them.
        if ((dirtyFlags & 0x20L) != 0) {
            this.closeButton.setOnClickListener(mCallback1);
            this.priceContainer.setOnClickListener(mCallback2);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        VipDialog.ClickProxy clickProxy = mClickProxy;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // Source ids other than 1 and 2 match no case and do nothing.
        switch(sourceId) {
            case 1: {
                clickProxy.back();
                break;
            }
            case 2: {
                clickProxy.goVip();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): state.hourTime
        flag 1 (0x2L): state.minuteTime
        flag 2 (0x4L): state.secondTime
        flag 3 (0x8L): state
        flag 4 (0x10L): clickProxy
        flag 5 (0x20L): null
    flag mapping end*/
    //end
}
