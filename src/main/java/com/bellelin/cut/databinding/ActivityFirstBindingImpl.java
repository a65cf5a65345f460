/*
 * Keeps the first-launch screen's views in step with a FirstActivityState and sends its three
 * clicks to a FirstActivity.ClickProxy. Setting the state, or a change in one of its four State
 * fields, ORs a bit into mDirtyFlags and asks for a rebind. executeBindings then takes and clears
 * those bits under the lock and passes only the affected values to the video view through
 * IjkBindingAdapter. Clicks go through ClickDispatcher objects numbered 1 to 3, which call back
 * into _internalCallbackOnClick. The constructor must end with invalidateAll so that the first
 * pass registers every field and attaches the listeners.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.bind.IjkBindingAdapter;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.activity.FirstActivity;
import com.bellelin.cut.ui.activity.FirstActivityState;

import callback.ClickDispatcher;

/**
 * Binds the first-launch screen: the intro video plays state.videoUrl (started by ijkStart, paused
 * on ijkStop, released on ijkDestory); the offer text calls ClickProxy.toCut, the "no tips" toggle
 * ClickProxy.noTips and the skip button ClickProxy.go.
 */
public class ActivityFirstBindingImpl extends ActivityFirstBinding implements ClickDispatcher.ClickHandler {

    /**
     * Both null: this layout has no included layouts and no views that are looked up only by id.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The skip text in slot 4; its clicks reach go through mCallback3.
     */
    @NonNull
    public final android.widget.TextView mboundView4;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback3;

    public ActivityFirstBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 offer text, 2 "no tips" toggle, 3 intro video, 4 skip.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * The superclass receives slots 1 to 3 as the offer text, the toggle and the FirstVideoIjk
     * view; slots 0 and 4 are kept here as mboundView0 and mboundView4.
     */
    public ActivityFirstBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields: videoUrl, ijkStart, ijkStop, ijkDestory.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.bellelin.cut.widght.FirstVideoIjk) bindings[3]
            );
        // Clearing each view's tag removes the layout marker that mapBindings used to find it;
        // setRootTag then ties the root view to this binding.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.videoView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners: 1 is toCut, 2 is noTips, 3 is go
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        // Called last so that the first binding pass sees the listeners already created; it sets
        // 0x40, which every mask in executeBindings includes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the flags rather than ORing is enough, because 0x40 is part of every
                // mask tested in executeBindings (0x53, 0x54, 0x58 and 0x40); all values are
                // re-read and the listeners are attached again.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x20 from setClickProxy, even though no
            // mask in executeBindings acts on that bit alone.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare; a value of the wrong type throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (com.bellelin.cut.BR.firstActivityStates == variableId) {
            setState((FirstActivityState) variable);
        }
        else if (com.bellelin.cut.BR.firstClick == variableId) {
            setClickProxy((FirstActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setState(@Nullable FirstActivityState State) {
        this.state = State;
        synchronized(this) {
            // Bit 0x10 lies in the 0x53, 0x54 and 0x58 masks, so a new state re-reads and
            // re-registers all four State fields; with null they are unregistered and null or
            // false reaches the adapters.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.firstActivityStates);
        super.requestRebind();
    }
    public void setClickProxy(@Nullable FirstActivity.ClickProxy ClickProxy) {
        // Read when a view is clicked, so no view needs rebinding.
        this.clickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.firstClick);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the number passed to updateRegistration in executeBindings: 0 videoUrl
        // maps to 0x1, 1 ijkStart to 0x2, 2 ijkStop to 0x4 and 3 ijkDestory to 0x8; any other id
        // returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeField(fieldId, 0x1L);
            case 1 :
                return onChangeField(fieldId, 0x2L);
            case 2 :
                return onChangeField(fieldId, 0x4L);
            case 3 :
                return onChangeField(fieldId, 0x8L);
        }
        return false;
    }
    public final boolean onChangeField(int fieldId, long flag) {
        // Only a whole-object change (BR._all) marks the field dirty; a change reported for a
        // single property id is ignored.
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
        // Flags are copied and zeroed under the lock, so bits set by another thread during this
        // pass stay in mDirtyFlags for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FirstActivityState state = this.state;
        State<String> stateVideoUrl = null;
        State<Boolean> stateIjkStart = null;
        State<Boolean> stateIjkStop = null;
        State<Boolean> stateIjkDestory = null;
        String stateVideoUrlGet = null;
        boolean stateIjkStartGet = false;
        Boolean stateIjkStopGet = null;
        Boolean stateIjkDestoryGet = null;

        // 0x5f is the union of every value bit; with only 0x20 (click proxy) set, all State reads
        // are skipped.
        if ((dirtyFlags & 0x5fL) != 0) {
            // videoUrl and ijkStart are read together because ijkUrl takes both; a change to
            // ijkStart alone (0x2) still re-reads the url.
            if ((dirtyFlags & 0x53L) != 0) {
                if (state != null) {
                    stateVideoUrl = state.getVideoUrl();
                    stateIjkStart = state.getIjkStart();
                }
                // Registering under local ids 0 and 1 makes later changes to these States set 0x1
                // and 0x2 through onFieldChange; a null State drops the old registration.
                updateRegistration(0, stateVideoUrl);
                updateRegistration(1, stateIjkStart);
                if (stateVideoUrl != null) {
                    stateVideoUrlGet = stateVideoUrl.get();
                }
                // The video only starts once ijkStart has been set true (after the url arrived,
                // and again on each resume).
                if (stateIjkStart != null) {
                    stateIjkStartGet = ViewDataBinding.safeUnbox(stateIjkStart.get());
                }
            }
            // ijkStop and ijkDestory each have their own mask, so flag 0x4 alone reaches only the
            // ijkStop call; their values stay boxed and can reach the adapters as null.
            if ((dirtyFlags & 0x54L) != 0) {
                if (state != null) {
                    stateIjkStop = state.getIjkStop();
                }
                updateRegistration(2, stateIjkStop);
                if (stateIjkStop != null) {
                    stateIjkStopGet = stateIjkStop.get();
                }
            }
            if ((dirtyFlags & 0x58L) != 0) {
                if (state != null) {
                    stateIjkDestory = state.getIjkDestory();
                }
                updateRegistration(3, stateIjkDestory);
                if (stateIjkDestory != null) {
                    stateIjkDestoryGet = stateIjkDestory.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x53L) != 0) {
            // Uses the same 0x53 mask as the read above, so it only ever passes values read in
            // this pass.
            IjkBindingAdapter.ijkUrl(this.videoView, stateVideoUrlGet, stateIjkStartGet);
        }
        if ((dirtyFlags & 0x54L) != 0) {
            IjkBindingAdapter.ijkStop(this.videoView, stateIjkStopGet);
        }
        if ((dirtyFlags & 0x58L) != 0) {
            IjkBindingAdapter.ijkDe(this.videoView, stateIjkDestoryGet);
        }
        // Only a full invalidate sets 0x40, so the listeners are attached once per invalidateAll,
        // not on every state change.
        if ((dirtyFlags & 0x40L) != 0) {
            this.titleText.setOnClickListener(mCallback1);
            this.subtitleText.setOnClickListener(mCallback2);
            this.mboundView4.setOnClickListener(mCallback3);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        FirstActivity.ClickProxy clickProxy = this.clickProxy;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // sourceId is the number each ClickDispatcher was given in the constructor: 1 offer text,
        // 2 toggle, 3 skip; any other id does nothing.
        switch(sourceId) {
            case 1: {
                clickProxy.toCut();
                break;
            }
            case 2: {
                clickProxy.noTips();
                break;
            }
            case 3: {
                clickProxy.go();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): state.videoUrl
        flag 1 (0x2L): state.ijkStart
        flag 2 (0x4L): state.ijkStop
        flag 3 (0x8L): state.ijkDestory
        flag 4 (0x10L): state
        flag 5 (0x20L): clickProxy
        flag 6 (0x40L): null
    flag mapping end*/
    //end
}
