/*
 * Binds the single-image page: it keeps the root, the save button and the image view, loads
 * states.image into the image view, and sends a save-button tap to the click proxy. setStates and
 * updates of the image LiveData set dirty bits and request a rebind. executeBindings takes those
 * bits under the lock, re-registers the LiveData and hands its current value to
 * ImageViewBindingAdapter.glideUrls. The click proxy is read only when a tap arrives, so setting
 * it never rebinds.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.ClickDispatcher;

/**
 * Binds the single-image source page: states.image (LiveData) into imageView, and a click on
 * textView (the save button) to ClickPorxy.downlaod.
 */
public class FragmentOneimageSourceBindingImpl extends FragmentOneimageSourceBinding implements ClickDispatcher.ClickHandler {

    /**
     * Null: there are no included layouts and no id-only views for mapBindings.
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

    public FragmentOneimageSourceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 root, 1 save button (textView), 2 image view (imageView); the constructor
        // below casts them in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public FragmentOneimageSourceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the LiveData states.image.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // textView and imageView are assigned by the superclass constructor, so their tags can be
        // cleared only after super returns.
        this.textView.setTag(null);
        this.imageView.setTag(null);
        setRootTag(root);
        // listeners: 1 is downlaod
        mCallback1 = new ClickDispatcher(this, 1);
        // Runs after mCallback1 exists, so the first pass attaches a non-null listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in both masks in executeBindings, so a full pass reloads the image and
                // reattaches the listener.
                mDirtyFlags = 0x8L;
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
        // Any id other than oneImageStates or oneImageClick changes nothing and returns false.
        if (com.bellelin.cut.BR.oneImageStates == variableId) {
            setStates((com.bellelin.cut.ui.fragment.SourceOneImageStates) variable);
        }
        else if (com.bellelin.cut.BR.oneImageClick == variableId) {
            setClickProxy((com.bellelin.cut.ui.fragment.SoureOneImageFragment.ClickPorxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStates(@Nullable com.bellelin.cut.ui.fragment.SourceOneImageStates States) {
        this.mStates = States;
        synchronized(this) {
            // Bit 0x2 is in mask 0xb, so a new states object makes the next pass move the LiveData
            // observer and reload the image.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.oneImageStates);
        super.requestRebind();
    }
    public void setClickProxy(@Nullable com.bellelin.cut.ui.fragment.SoureOneImageFragment.ClickPorxy ClickProxy) {
        // Read when a view is clicked, so no view needs rebinding.
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.oneImageClick);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only BR._all from the image LiveData marks bit 0x1; returning true lets the base
                // class schedule a rebind.
                if (fieldId == com.bellelin.cut.BR._all) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bellelin.cut.ui.fragment.SourceOneImageStates states = mStates;
        androidx.lifecycle.MutableLiveData<java.lang.String> statesImage = null;
        java.lang.String statesImageGetValue = null;

        // 0xb is 0x8 | 0x2 | 0x1 and leaves out the click-proxy bit 0x4; for example,
        // setClickProxy alone (0x4) reads and loads nothing.
        if ((dirtyFlags & 0xbL) != 0) {
                if (states != null) {
                    // read states.image
                    statesImage = states.getImage();
                }
                // Observed as LiveData, so its updates arrive only while a lifecycle owner is set.
                updateLiveDataRegistration(0, statesImage);
                if (statesImage != null) {
                    // getValue returns null until the LiveData holds a value.
                    statesImageGetValue = statesImage.getValue();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Receives null whenever states, its image LiveData or that LiveData's value is null.
            com.bellelin.cut.bind.ImageViewBindingAdapter.glideUrls(this.imageView, statesImageGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Only invalidateAll sets 0x8, so the listener is attached once per full invalidation.
            this.textView.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        com.bellelin.cut.ui.fragment.SoureOneImageFragment.ClickPorxy clickProxy = mClickProxy;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // Only one dispatcher exists, so sourceId needs no check.
        clickProxy.downlaod();
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): states.image
        flag 1 (0x2L): states
        flag 2 (0x4L): clickProxy
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
