/*
 * Binds the video tuning screen, whose only dynamic behavior is wiring two button clicks to a
 * click proxy. Thirteen views are collected, ten of them by id, and no observable field is
 * registered, so onFieldChange never marks anything. A full rebind sets bit 0x4, and
 * executeBindings then attaches the two ClickDispatcher listeners. Clicks return through
 * _internalCallbackOnClick by dispatcher id: 1 calls selectVideo and 2 calls createVideo.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.ClickDispatcher;

public class VideoTuningActivityBindingImpl extends VideoTuningActivityBinding implements ClickDispatcher.ClickHandler {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 to 12 come from these ids; slots 0 to 2 are not listed here, and the constructor
        // clears the tags on the root and both buttons.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.bellelin.cut.R.id.cover_image, 3);
        sViewsWithIds.put(com.bellelin.cut.R.id.cover_text, 4);
        sViewsWithIds.put(com.bellelin.cut.R.id.select_video_text, 5);
        sViewsWithIds.put(com.bellelin.cut.R.id.video_text, 6);
        sViewsWithIds.put(com.bellelin.cut.R.id.berry_size, 7);
        sViewsWithIds.put(com.bellelin.cut.R.id.berry_view, 8);
        sViewsWithIds.put(com.bellelin.cut.R.id.compression_text, 9);
        sViewsWithIds.put(com.bellelin.cut.R.id.compression_title, 10);
        sViewsWithIds.put(com.bellelin.cut.R.id.image_high, 11);
        sViewsWithIds.put(com.bellelin.cut.R.id.seekbar_high, 12);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // callback stub values
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;

    public VideoTuningActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the slot count, one per index 0 to 12 that the constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public VideoTuningActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches the empty switch in onFieldChange, since nothing here
        // is observed.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.createVideoButton.setTag(null);
        this.selectVideoButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ClickDispatcher(this, 2);
        // The dispatcher ids are how _internalCallbackOnClick tells the buttons apart: mCallback2
        // carries 1 and mCallback3 carries 2.
        mCallback2 = new ClickDispatcher(this, 1);
        // Sets only the full-rebind bit 0x4, replacing the all-ones initial value, and schedules
        // executeBindings to attach both listeners.
        invalidateAll();
    }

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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than these two returns false without changes, and a value of the wrong type
        // throws ClassCastException.
        if (150 == variableId) {
            setViewModel((com.bellelin.cut.ui.activity.VideoTuningViewModel) variable);
        }
        else if (149 == variableId) {
            setClickProxy((com.bellelin.cut.ui.activity.VideoTuningActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.bellelin.cut.ui.activity.VideoTuningViewModel ViewModel) {
        // executeBindings never reads mViewModel, so storing it needs no dirty bit or rebind.
        this.mViewModel = ViewModel;
    }
    public void setClickProxy(@Nullable com.bellelin.cut.ui.activity.VideoTuningActivity.ClickProxy ClickProxy) {
        // Sets flag 1, which executeBindings never tests; _internalCallbackOnClick reads mClickProxy when a
        // click happens, so the new value takes effect without a rebind.
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(149);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock lets a change made during binding set a
            // bit for the next pass.
            mDirtyFlags = 0;
        }


        // Listeners are attached only on a full rebind, because each click reads mClickProxy at
        // the moment it happens.
        if ((dirtyFlags & 0x4L) != 0) {
            this.createVideoButton.setOnClickListener(mCallback3);
            this.selectVideoButton.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int callbackId, android.view.View callbackArg_0) {
        // Example: tapping selectVideoButton fires mCallback2 with id 1 and reaches case 1, which
        // calls selectVideo; createVideoButton uses mCallback3 with id 2 and reaches createVideo.
        switch (callbackId) {
            case 1: {
                // localize variables for thread safety
                // clickProxy
                com.bellelin.cut.ui.activity.VideoTuningActivity.ClickProxy clickProxy = mClickProxy;
                // clickProxy != null
                boolean clickProxyJavaLangObjectNull = false;



                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                // With no proxy set, the click is ignored.
                if (clickProxyJavaLangObjectNull) {


                    clickProxy.selectVideo();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // clickProxy
                com.bellelin.cut.ui.activity.VideoTuningActivity.ClickProxy clickProxy = mClickProxy;
                // clickProxy != null
                boolean clickProxyJavaLangObjectNull = false;



                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {


                    clickProxy.createVideo();
                }
                break;
            }
        }
    }
}
