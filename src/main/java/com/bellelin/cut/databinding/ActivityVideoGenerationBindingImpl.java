/*
 * Wires four taps of the video-generation screen to whichever videoClick proxy is set: back, the
 * link tab, the local tab and the start button. No view shows data, so executeBindings only
 * attaches the four ClickDispatcher listeners on the full pass that invalidateAll starts, and
 * onFieldChange never marks anything. Each tap reaches _internalCallbackOnClick with its listener
 * id, which picks the proxy method; the proxy is looked up at tap time, so changing it needs no
 * rebind.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.ui.activity.VideoGenerationActivity;
import com.bellelin.cut.ui.activity.VideoGenerationViewModel;

import callback.ClickDispatcher;

/**
 * Auto-cut setup: the activity fills the pages and tab looks itself; the binding wires back, the two
 * tabs and the start button to videoClick (back, changeVideoType(0 link / 1 local), startCutting).
 */
public class ActivityVideoGenerationBindingImpl extends ActivityVideoGenerationBinding implements ClickDispatcher.ClickHandler {

    /**
     * No included layouts or id-only views; mapBindings finds all six views by their binding tags.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.ImageView mboundView5;
    // variables
    @Nullable
    public VideoGenerationViewModel mVideoGenerationViewModel;
    @Nullable
    public VideoGenerationActivity.ClickProxy mVideoClick;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback3;
    @Nullable
    public final View.OnClickListener mCallback4;

    public ActivityVideoGenerationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six views, indexes 0 to 5: indexes 1 to 4 go to the base fields, and 0 and 5 stay here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ActivityVideoGenerationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        // The base-class views get their binding tags cleared here too, after super has stored
        // them.
        this.tvStartCutting.setTag(null);
        this.tvLinkVideo.setTag(null);
        this.tvLocalVideo.setTag(null);
        this.vpVideoType.setTag(null);
        setRootTag(root);
        // listeners: 1 back, 2 changeVideoType(0), 3 changeVideoType(1), 4 startCutting
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback4 = new ClickDispatcher(this, 4);
        // Called after every field is set, so the first pass sees the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit executeBindings tests, and it also replaces the all-ones
                // start value of mDirtyFlags.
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
        boolean variableSet = true;
        // BR.videoGenerationVM is the id, and the field it fills is named
        // mVideoGenerationViewModel; unknown ids return false.
        if (com.bellelin.cut.BR.videoGenerationVM == variableId) {
            setVideoGenerationViewModel((VideoGenerationViewModel) variable);
        }
        else if (com.bellelin.cut.BR.videoClick == variableId) {
            setVideoClick((VideoGenerationActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVideoGenerationViewModel(@Nullable VideoGenerationViewModel VideoGenerationViewModel) {
        // No view reads the view model; the activity observes it itself.
        this.mVideoGenerationViewModel = VideoGenerationViewModel;
    }
    public void setVideoClick(@Nullable VideoGenerationActivity.ClickProxy VideoClick) {
        // Read when a button is clicked, so no view needs rebinding.
        this.mVideoClick = VideoClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.videoClick);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered (local field count 0 in the constructor), so there is never
        // a change to mark.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and cleared under the lock, so changes made during a pass start
            // another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView5.setOnClickListener(mCallback1);
            this.tvLinkVideo.setOnClickListener(mCallback2);
            this.tvLocalVideo.setOnClickListener(mCallback3);
            this.tvStartCutting.setOnClickListener(mCallback4);
        }
    }
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        VideoGenerationActivity.ClickProxy clickProxy = mVideoClick;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // Ids 2 and 3 map to changeVideoType(0) for the link tab and changeVideoType(1) for the
        // local tab; an id outside 1 to 4 does nothing.
        switch(sourceId) {
            case 1: {
                clickProxy.back();
                break;
            }
            case 2: {
                clickProxy.changeVideoType(0);
                break;
            }
            case 3: {
                clickProxy.changeVideoType(1);
                break;
            }
            case 4: {
                clickProxy.startCutting();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): videoGenerationVM
        flag 1 (0x2L): videoClick
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
