/*
 * Keeps a video preview screen in step with a VideoStates object and a click proxy. Setting
 * VideoStates, or a change in one of its five watched States, raises bits in mDirtyFlags.
 * executeBindings then re-reads only the affected States and drives the cover image and the player
 * through binding adapters. The player's URL and start flag are refreshed together, and stop and
 * destroy are refreshed each on its own bit. Click listeners are attached once after
 * invalidateAll, and each tap reaches _internalCallbackOnClick, which forwards it to the proxy
 * current at that moment.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.base.HomeTaskState;
import com.bellelin.cut.bind.IjkBindingAdapter;
import com.bellelin.cut.bind.ImageViewBindingAdapter;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.activity.VideoActivity;
import com.bellelin.cut.ui.activity.VideoStates;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import callback.ClickDispatcher;

/**
 * Product video preview: the player plays videoStates.videoNeedData.video (started by ijkStart,
 * paused by ijkStop, released by ijkDestory), the cover shows videoStates.cover; back, details,
 * cancel and edit call videoClick (back, goDetails, layoutCancel, editVideo).
 */
public class ActivityVideoBindingImpl extends ActivityVideoBinding implements ClickDispatcher.ClickHandler {

    /**
     * With no included layouts and no id-only views, mapBindings finds every view through its
     * binding tag.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final ImageView mboundView3;
    @NonNull
    public final StandardGSYVideoPlayer mboundView4;
    @NonNull
    public final ImageView mboundView5;
    @NonNull
    public final TextView mboundView6;
    @NonNull
    public final TextView mboundView7;
    @NonNull
    public final android.widget.Button mboundView8;
    // variables
    @Nullable
    public VideoStates mVideoStates;
    /**
     * Only _internalCallbackOnClick reads this, at tap time.
     */
    @Nullable
    public VideoActivity.ClickProxy mVideoClick;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback3;
    @Nullable
    public final View.OnClickListener mCallback4;

    /**
     * mapBindings fills a 9-slot array, indices 0 to 8, which the second constructor casts into
     * llCover, llVideoEdit and the seven mboundView fields.
     */
    public ActivityVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * The tags are cleared and the root tag set before the dispatchers are created, and
     * invalidateAll runs last so the first pass attaches those dispatchers.
     */
    public ActivityVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields: cover, videoNeedData, ijkStart, ijkStop, ijkDestory.
        super(bindingComponent, root, 5
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[2]
            );
        this.llCover.setTag(null);
        this.llVideoEdit.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (StandardGSYVideoPlayer) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.Button) bindings[8];
        this.mboundView8.setTag(null);
        setRootTag(root);
        // listeners: 1 back, 2 goDetails, 3 layoutCancel, 4 editVideo
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback4 = new ClickDispatcher(this, 4);
        invalidateAll();
    }

    /**
     * Flag 7 alone matches every group mask below (0xbf, 0xa1, 0xa6, 0xa8, 0xb0, 0x80), so one
     * full pass re-reads every State and attaches the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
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

    /**
     * Any variable id other than videoStates or videoClick returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.bellelin.cut.BR.videoStates == variableId) {
            setVideoStates((VideoStates) variable);
        }
        else if (com.bellelin.cut.BR.videoClick == variableId) {
            setVideoClick((VideoActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x20 appears in all four State group masks, so a new VideoStates object refreshes the
     * cover, the URL and start flag, stop and destroy in one pass.
     */
    public void setVideoStates(@Nullable VideoStates VideoStates) {
        this.mVideoStates = VideoStates;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.videoStates);
        super.requestRebind();
    }
    public void setVideoClick(@Nullable VideoActivity.ClickProxy VideoClick) {
        // Read when a button is clicked, so no view needs rebinding.
        this.mVideoClick = VideoClick;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.videoClick);
    }

    /**
     * Slot n maps to bit 1 << n. For example, a change in ijkStop (slot 3) sets 0x8, and the next
     * pass calls only ijkStop. Only slots 0 to 4 with a whole-object change count.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId >= 0 && localFieldId < 5 && fieldId == com.bellelin.cut.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    /**
     * The read phase comes first and the adapter calls follow, each under the same mask as its
     * read, so a view is touched only when its inputs were re-read.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local starts as null or false, so a missing VideoStates object yields a null cover,
        // a null URL and a start flag of false.
        VideoStates states = mVideoStates;
        State<String> statesCover = null;
        State<HomeTaskState> statesVideoNeedData = null;
        State<Boolean> statesIjkStart = null;
        State<Boolean> statesIjkStop = null;
        State<Boolean> statesIjkDestory = null;
        String statesCoverGet = null;
        String statesVideoNeedDataVideo = null;
        boolean statesIjkStartGet = false;
        Boolean statesIjkStopGet = null;
        Boolean statesIjkDestoryGet = null;

        // 0xbf covers flags 0 to 5 and 7. It leaves out only flag 6, the click proxy, which needs
        // no read.
        if ((dirtyFlags & 0xbfL) != 0) {
            if ((dirtyFlags & 0xa1L) != 0) {
                if (states != null) {
                    statesCover = states.getCover();
                }
                updateRegistration(0, statesCover);
                if (statesCover != null) {
                    statesCoverGet = statesCover.get();
                }
            }
            // The video State and the start State share one group (0xa6), because ijkUrl takes
            // both. A change in either re-sends the URL together with the current start flag.
            if ((dirtyFlags & 0xa6L) != 0) {
                if (states != null) {
                    statesVideoNeedData = states.getVideoNeedData();
                    statesIjkStart = states.getIjkStart();
                }
                updateRegistration(1, statesVideoNeedData);
                updateRegistration(2, statesIjkStart);
                // A null State or a null HomeTaskState inside it both leave the URL null instead
                // of throwing.
                if (statesVideoNeedData != null && statesVideoNeedData.get() != null) {
                    statesVideoNeedDataVideo = statesVideoNeedData.get().getVideo();
                }
                if (statesIjkStart != null) {
                    // safeUnbox turns a null Boolean into false, so a missing start value passes
                    // false to ijkUrl.
                    statesIjkStartGet = ViewDataBinding.safeUnbox(statesIjkStart.get());
                }
            }
            if ((dirtyFlags & 0xa8L) != 0) {
                if (states != null) {
                    statesIjkStop = states.getIjkStop();
                }
                updateRegistration(3, statesIjkStop);
                // Unlike the start flag, stop and destroy stay as Boolean and may reach their
                // adapters as null.
                if (statesIjkStop != null) {
                    statesIjkStopGet = statesIjkStop.get();
                }
            }
            if ((dirtyFlags & 0xb0L) != 0) {
                if (states != null) {
                    statesIjkDestory = states.getIjkDestory();
                }
                updateRegistration(4, statesIjkDestory);
                if (statesIjkDestory != null) {
                    statesIjkDestoryGet = statesIjkDestory.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xa1L) != 0) {
            ImageViewBindingAdapter.glideUrls(this.mboundView5, statesCoverGet);
        }
        if ((dirtyFlags & 0xa6L) != 0) {
            IjkBindingAdapter.ijkUrl(this.mboundView4, statesVideoNeedDataVideo, statesIjkStartGet);
        }
        if ((dirtyFlags & 0xa8L) != 0) {
            IjkBindingAdapter.ijkStop(this.mboundView4, statesIjkStopGet);
        }
        if ((dirtyFlags & 0xb0L) != 0) {
            IjkBindingAdapter.ijkDe(this.mboundView4, statesIjkDestoryGet);
        }
        // Only invalidateAll sets 0x80, so the four listeners are attached on the first pass and
        // are not re-attached by later State changes.
        if ((dirtyFlags & 0x80L) != 0) {
            this.mboundView3.setOnClickListener(mCallback1);
            this.mboundView6.setOnClickListener(mCallback2);
            this.mboundView7.setOnClickListener(mCallback3);
            this.mboundView8.setOnClickListener(mCallback4);
        }
    }
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        VideoActivity.ClickProxy clickProxy = mVideoClick;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // An id outside 1 to 4 makes no call.
        switch(sourceId) {
            case 1: {
                clickProxy.back();
                break;
            }
            case 2: {
                clickProxy.goDetails();
                break;
            }
            case 3: {
                clickProxy.layoutCancel();
                break;
            }
            case 4: {
                clickProxy.editVideo();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): videoStates.cover
        flag 1 (0x2L): videoStates.videoNeedData
        flag 2 (0x4L): videoStates.ijkStart
        flag 3 (0x8L): videoStates.ijkStop
        flag 4 (0x10L): videoStates.ijkDestory
        flag 5 (0x20L): videoStates
        flag 6 (0x40L): videoClick
        flag 7 (0x80L): null
    flag mapping end*/
    //end
}
