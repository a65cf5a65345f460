/*
 * Drives the video player from four States of RenderVideoState: a url with a start switch, a stop
 * switch and a release switch; it also handles a back tap. setRenderVideoState raises bit 0x10 and
 * requests a rebind, while setClickProxy raises 0x20 only. executeBindings takes and clears the
 * bits, rereads the States whose bits are set and registers on each, so a change returns through
 * onFieldChange. It then hands the values to IjkBindingAdapter's ijkUrl, ijkStop and ijkDe. The
 * url and the start switch share one adapter call, so a change to either reruns it with both
 * values.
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
import com.bellelin.cut.ui.activity.RenderVideoActivity;
import com.bellelin.cut.ui.activity.RenderVideoState;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import callback.ClickDispatcher;

/**
 * Plays renderVideoState.videoUrl in the player (started at once, paused on ijkStop, released on
 * ijkDestory); the back button calls clickProxy.back().
 */
public class ActivityRenderVideoBindingImpl extends ActivityRenderVideoBinding implements ClickDispatcher.ClickHandler {

    /**
     * Both are null: nothing is included and no view is found by id alone.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final StandardGSYVideoPlayer mboundView3;
    @NonNull
    public final android.widget.ImageView mboundView4;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;

    public ActivityRenderVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 root, 1 cover image, 2 title, 3 the player, 4 the back image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityRenderVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields: videoUrl, ijkStart, ijkStop, ijkDestory.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The first three views are held by ActivityRenderVideoBinding. The player and the back
        // image are kept here as mboundView3 and mboundView4.
        this.rootLayout.setTag(null);
        this.coverImage.setTag(null);
        this.titleText.setTag(null);
        this.mboundView3 = (StandardGSYVideoPlayer) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        // setRootTag stores this binding on the root view. The single ClickDispatcher carries id 1
        // for the back image.
        setRootTag(root);
        // listeners: 1 is back
        mCallback1 = new ClickDispatcher(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-pass bit, contained in every mask: 0x53, 0x54, 0x58 and 0x40.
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
        // An unknown id returns false, and a value of the wrong type throws ClassCastException in
        // the cast.
        boolean variableSet = true;
        if (com.bellelin.cut.BR.renderVideoState == variableId) {
            setRenderVideoState((RenderVideoState) variable);
        }
        else if (com.bellelin.cut.BR.renderVideoClick == variableId) {
            setClickProxy((RenderVideoActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x10 is in all three read masks, so a new holder rereads every State and moves all four
     * registrations.
     */
    public void setRenderVideoState(@Nullable RenderVideoState RenderVideoState) {
        this.renderVideoState = RenderVideoState;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.renderVideoState);
        super.requestRebind();
    }
    public void setClickProxy(@Nullable RenderVideoActivity.ClickProxy ClickProxy) {
        // Read when a button is clicked, so no view needs rebinding.
        this.clickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // No rebind is requested, and bit 0x20 is tested by no mask.
        notifyPropertyChanged(com.bellelin.cut.BR.renderVideoClick);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match executeBindings: 0 videoUrl, 1 ijkStart, 2 ijkStop, 3 ijkDestory. Any other
        // id returns false.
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
        // Only a BR._all notice raises the bit and returns true.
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
        // Swapping out under the lock keeps bits raised during the pass for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The holder is read once so the four States all come from the same RenderVideoState.
        RenderVideoState state = renderVideoState;
        State<String> stateVideoUrl = null;
        State<Boolean> stateIjkStart = null;
        State<Boolean> stateIjkStop = null;
        State<Boolean> stateIjkDestory = null;
        String stateVideoUrlGet = null;
        boolean stateIjkStartGet = false;
        Boolean stateIjkStopGet = null;
        Boolean stateIjkDestoryGet = null;

        // 0x5f = 0x40 | 0x10 | 0xf, the union of the three read masks.
        if ((dirtyFlags & 0x5fL) != 0) {
            // 0x53 = 0x40 | 0x10 | 0x2 | 0x1: the url and the start switch are read together
            // because ijkUrl takes both.
            if ((dirtyFlags & 0x53L) != 0) {
                if (state != null) {
                    stateVideoUrl = state.getVideoUrl();
                    stateIjkStart = state.getIjkStart();
                }
                // Registering null States drops the old listeners, so a cleared holder no longer
                // drives the player.
                updateRegistration(0, stateVideoUrl);
                updateRegistration(1, stateIjkStart);
                if (stateVideoUrl != null) {
                    stateVideoUrlGet = stateVideoUrl.get();
                }
                // The player starts as soon as a url arrives unless ijkStart says otherwise.
                stateIjkStartGet = stateIjkStart == null || stateIjkStart.get() == null
                        || ViewDataBinding.safeUnbox(stateIjkStart.get());
            }
            // The stop value stays a Boolean, so a null State or an empty value reaches ijkStop as
            // null rather than false.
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
            // Example: with no RenderVideoState set, the url is null and the start value is true,
            // so ijkUrl gets (player, null, true).
            IjkBindingAdapter.ijkUrl(this.mboundView3, stateVideoUrlGet, stateIjkStartGet);
        }
        if ((dirtyFlags & 0x54L) != 0) {
            // Rerun whenever bit 0x4, 0x10 or 0x40 is set, even if the value is the same as last
            // time.
            IjkBindingAdapter.ijkStop(this.mboundView3, stateIjkStopGet);
        }
        if ((dirtyFlags & 0x58L) != 0) {
            // Passed as a Boolean too, null included; ijkDe decides what null means.
            IjkBindingAdapter.ijkDe(this.mboundView3, stateIjkDestoryGet);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Set only on a full pass; the proxy is read at tap time.
            this.mboundView4.setOnClickListener(mCallback1);
        }
    }
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        RenderVideoActivity.ClickProxy clickProxy = this.clickProxy;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // Id 1 is the back image. Any other id does nothing.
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
        flag 0 (0x1L): renderVideoState.videoUrl
        flag 1 (0x2L): renderVideoState.ijkStart
        flag 2 (0x4L): renderVideoState.ijkStop
        flag 3 (0x8L): renderVideoState.ijkDestory
        flag 4 (0x10L): renderVideoState
        flag 5 (0x20L): clickProxy
        flag 6 (0x40L): null
    flag mapping end*/
    //end
}
