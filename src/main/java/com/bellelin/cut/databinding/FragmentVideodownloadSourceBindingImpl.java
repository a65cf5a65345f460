/*
 * Drives the video source page's player and title text from five observable States and routes two
 * buttons to the click proxy. Each State is registered in an observer slot from 0 to 4, and a
 * change in slot n sets dirty bit 1<<n. Replacing the states object sets 0x20, replacing the proxy
 * sets 0x40, and a full invalidation sets 0x80. executeBindings re-reads all five States for any
 * bit except 0x40, then reruns each player or text adapter only when one of its own bits is set.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellelin.cut.bind.IjkBindingAdapter;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.fragment.SourceDownloadVideoStates;
import com.bellelin.cut.ui.fragment.SourceVideoDownloadFragment;

import callback.ClickDispatcher;

/**
 * Binds the video source page: downloadStates.videoUrl/videoStart into the player (ijkVideoUrl,
 * ijkStart), videoPause into ijkStop, videoDestory into ijkDestory, videoTitle into
 * downloadStateText; downloadCountText to ClickProxy.copyWaterLink and downloadSizeText to
 * ClickProxy.download.
 */
public class FragmentVideodownloadSourceBindingImpl extends FragmentVideodownloadSourceBinding implements ClickDispatcher.ClickHandler {

    /**
     * The static block sets both tables to null, so mapBindings has no included layouts and no
     * extra id-only views to map.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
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

    /**
     * mapBindings collects six views: the root at slot 0, then the five base-class views at slots
     * 1 to 5 in the order the constructor casts them.
     */
    public FragmentVideodownloadSourceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * The bindings array must follow that slot order, or a cast throws ClassCastException.
     */
    public FragmentVideodownloadSourceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields: videoUrl, videoTitle, videoPause, videoDestory, videoStart.
        super(bindingComponent, root, 5
            , (android.widget.RelativeLayout) bindings[1]
            , (com.bellelin.cut.widght.IjkVideo) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.relativeLayout.setTag(null);
        this.videoPlayer.setTag(null);
        this.downloadCountText.setTag(null);
        this.downloadStateText.setTag(null);
        this.downloadSizeText.setTag(null);
        // Stores this binding on the root view so it can be found again from the inflated layout.
        setRootTag(root);
        // listeners: 1 is copyWaterLink, 2 is download
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        // Schedules the first pass with only 0x80 set, which passes every mask in executeBindings,
        // so the player, the title and both listeners are all bound.
        invalidateAll();
    }

    /**
     * 0x80 alone satisfies every mask used in executeBindings (0xbf, 0xb1, 0xa2, 0xa4, 0xa8 and
     * 0x80), so one bit rebinds everything.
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
     * The states variable is declared under the id videoStates and the click proxy under
     * videoClick; those BR ids reach setDownloadStates and setClickProxy.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.bellelin.cut.BR.videoStates == variableId) {
            setDownloadStates((SourceDownloadVideoStates) variable);
        }
        else if (com.bellelin.cut.BR.videoClick == variableId) {
            setClickProxy((SourceVideoDownloadFragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x20 lies in every data mask, so replacing the states re-reads all five States, moves
     * the observers in slots 0 to 4, and reruns every adapter.
     */
    public void setDownloadStates(@Nullable SourceDownloadVideoStates DownloadStates) {
        this.mDownloadStates = DownloadStates;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.videoStates);
        super.requestRebind();
    }
    public void setClickProxy(@Nullable SourceVideoDownloadFragment.ClickProxy ClickProxy) {
        // Read when a view is clicked, so no view needs rebinding.
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.videoClick);
    }

    /**
     * Slots 0 to 4 hold the five States registered in executeBindings. For example, a BR._all
     * change on videoDestory (slot 3) sets 0x8, which passes 0xbf and 0xa8, so all States are
     * re-read but only ijkDe reruns among the adapters. Any other slot or field id returns false.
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

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies the flags and clears them under the lock, so bits set during the pass are kept
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SourceDownloadVideoStates downloadStates = mDownloadStates;
        State<String> videoUrl = null;
        State<String> videoTitle = null;
        State<Boolean> videoPause = null;
        State<Boolean> videoDestory = null;
        State<Boolean> videoStart = null;
        String videoUrlGet = null;
        String videoTitleGet = null;
        Boolean videoPauseGet = null;
        Boolean videoDestoryGet = null;
        // Only videoStart is unboxed, through safeUnbox, so a missing value becomes false;
        // videoPause and videoDestory stay boxed and can reach their adapters as null.
        boolean videoStartGet = false;

        // 0xbf is every bit except 0x40, so a change of the click proxy alone skips reading the
        // States.
        if ((dirtyFlags & 0xbfL) != 0) {
                if (downloadStates != null) {
                    // read downloadStates.videoUrl, videoTitle, videoPause, videoDestory, videoStart
                    videoUrl = downloadStates.getVideoUrl();
                    videoTitle = downloadStates.getVideoTitle();
                    videoPause = downloadStates.getVideoPause();
                    videoDestory = downloadStates.getVideoDestory();
                    videoStart = downloadStates.getVideoStart();
                }
                // Registration runs even with null values, so the previous states' fields stop
                // being observed once downloadStates is cleared.
                updateRegistration(0, videoUrl);
                updateRegistration(1, videoTitle);
                updateRegistration(2, videoPause);
                updateRegistration(3, videoDestory);
                updateRegistration(4, videoStart);
                if (videoUrl != null) {
                    videoUrlGet = videoUrl.get();
                }
                if (videoTitle != null) {
                    videoTitleGet = videoTitle.get();
                }
                if (videoPause != null) {
                    videoPauseGet = videoPause.get();
                }
                if (videoDestory != null) {
                    videoDestoryGet = videoDestory.get();
                }
                if (videoStart != null) {
                    videoStartGet = androidx.databinding.ViewDataBinding.safeUnbox(videoStart.get());
                }
        }
        // batch finished
        if ((dirtyFlags & 0xb1L) != 0) {
            // Mask 0xb1 covers the url, the start flag, the states object and a full invalidation;
            // the url and the start flag always go to ijkUrl together.
            IjkBindingAdapter.ijkUrl(this.videoPlayer, videoUrlGet, videoStartGet);
        }
        // Mask 0xa2 covers the title, the states object and a full invalidation; a missing title
        // reaches setText as null.
        if ((dirtyFlags & 0xa2L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.downloadStateText, videoTitleGet);
        }
        // Mask 0xa4 reruns ijkStop for a pause change, a new states object or a full invalidation.
        if ((dirtyFlags & 0xa4L) != 0) {
            IjkBindingAdapter.ijkStop(this.videoPlayer, videoPauseGet);
        }
        // Mask 0xa8 reruns ijkDe for a videoDestory change, a new states object or a full
        // invalidation.
        if ((dirtyFlags & 0xa8L) != 0) {
            IjkBindingAdapter.ijkDe(this.videoPlayer, videoDestoryGet);
        }
        // Both listeners are final, so they are attached only on a full invalidation.
        if ((dirtyFlags & 0x80L) != 0) {
            this.downloadCountText.setOnClickListener(mCallback1);
            this.downloadSizeText.setOnClickListener(mCallback2);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Read at tap time, so a proxy set after binding is used without a rebind.
        SourceVideoDownloadFragment.ClickProxy clickProxy = mClickProxy;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // Ids other than 1 or 2 match no case and do nothing.
        switch(sourceId) {
            case 1: {
                clickProxy.copyWaterLink();
                break;
            }
            case 2: {
                clickProxy.download();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): downloadStates.videoUrl
        flag 1 (0x2L): downloadStates.videoTitle
        flag 2 (0x4L): downloadStates.videoPause
        flag 3 (0x8L): downloadStates.videoDestory
        flag 4 (0x10L): downloadStates.videoStart
        flag 5 (0x20L): downloadStates
        flag 6 (0x40L): clickProxy
        flag 7 (0x80L): null
    flag mapping end*/
    //end
}
