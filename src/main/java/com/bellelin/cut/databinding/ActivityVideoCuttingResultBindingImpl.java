/*
 * Wires the cutting result screen's back image and action text to a click proxy and binds no data.
 * Of its two variables, only the click proxy is used, and only when a view is tapped.
 * invalidateAll sets a single flag, and the first executeBindings uses it to attach the two
 * ClickDispatcher listeners. Each tap reaches _internalCallbackOnClick, which forwards it to the
 * proxy set at that moment.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.ui.activity.VideoCuttingResultActivity;
import com.bellelin.cut.ui.activity.VideoCuttingResultViewModel;

import callback.ClickDispatcher;

/**
 * Cutting results: the activity fills the video list and the action text itself; the binding wires
 * back and the action button to resultClick (back, goToAlbum).
 */
public class ActivityVideoCuttingResultBindingImpl extends ActivityVideoCuttingResultBinding implements ClickDispatcher.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.ImageView mboundView3;
    // variables
    @Nullable
    public VideoCuttingResultViewModel mVideoCuttingResultViewModel;
    @Nullable
    public VideoCuttingResultActivity.ClickProxy mResultClick;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;

    /**
     * mapBindings fills a 4-slot array: 0 is the root, 1 the RecyclerView, 2 the action text and 3
     * the back image.
     */
    public ActivityVideoCuttingResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * 0 observed fields means onFieldChange is never given a slot to handle.
     */
    public ActivityVideoCuttingResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.rvVideos.setTag(null);
        this.tvAction.setTag(null);
        setRootTag(root);
        // listeners: 1 back, 2 goToAlbum
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        // This runs after both dispatchers exist, so the first pass can attach them.
        invalidateAll();
    }

    /**
     * 0x4 is the only bit executeBindings tests, and it is set only here.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Any id other than videoCuttingResultVM or resultClick returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.bellelin.cut.BR.videoCuttingResultVM == variableId) {
            setVideoCuttingResultViewModel((VideoCuttingResultViewModel) variable);
        }
        else if (com.bellelin.cut.BR.resultClick == variableId) {
            setResultClick((VideoCuttingResultActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVideoCuttingResultViewModel(@Nullable VideoCuttingResultViewModel VideoCuttingResultViewModel) {
        // No view reads the view model; the activity observes it itself.
        this.mVideoCuttingResultViewModel = VideoCuttingResultViewModel;
    }
    /**
     * Bit 0x2 is never tested by executeBindings, but it keeps hasPendingBindings true until the
     * next pass clears it.
     */
    public void setResultClick(@Nullable VideoCuttingResultActivity.ClickProxy ResultClick) {
        // Read when a button is clicked, so no view needs rebinding.
        this.mResultClick = ResultClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.resultClick);
    }

    /**
     * Always false, because no field was registered and nothing here needs a rebind on a field
     * change.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The flags are read and cleared under the lock. Only a pass after invalidateAll does any
     * work, attaching back to the image and goToAlbum to tvAction.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView3.setOnClickListener(mCallback1);
            this.tvAction.setOnClickListener(mCallback2);
        }
    }
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        VideoCuttingResultActivity.ClickProxy clickProxy = mResultClick;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // Ids other than 1 and 2 make no call.
        switch(sourceId) {
            case 1: {
                clickProxy.back();
                break;
            }
            case 2: {
                clickProxy.goToAlbum();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): videoCuttingResultVM
        flag 1 (0x2L): resultClick
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
