/*
 * Shows a MoreImageData as a remote image plus a lock overlay inside a constraint layout.
 * setImageData marks bit 0x1 and schedules a rebind, and invalidateAll sets the full-rebind bit
 * 0x2. executeBindings snapshots and clears the flags. For either bit it loads the URL into
 * imageView and sets the overlay drawable, chosen by the data's second component.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellelin.cut.R;

public class ItemMoreImageBindingImpl extends ItemMoreImageBinding {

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
    @NonNull
    public final android.widget.ImageView mboundView2;

    public ItemMoreImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three tagged views are mapped: the root in slot 0, the shaped image in slot 1 and the
        // overlay in slot 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ItemMoreImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The shaped image is handed to the base constructor so it becomes the public imageView
        // field before its tag is cleared below.
        super(bindingComponent, root, 0
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            );
        this.imageView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only variable id 97 is handled; any other id returns false and changes nothing.
        if (97 == variableId) {
            setImageData((com.bellelin.cut.ui.fragment.MoreImageData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImageData(@Nullable com.bellelin.cut.ui.fragment.MoreImageData ImageData) {
        this.mImageData = ImageData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(97);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so that a bit set by a concurrent setter survives for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bellelin.cut.ui.fragment.MoreImageData imageData = mImageData;
        android.graphics.drawable.Drawable imageDataLockDrawable = null;
        java.lang.String imageDataUrl = null;
        boolean imageDataIsLoked = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // component2() returns the second constructor property of the data object. With
                // null data the URL stays null and the lock flag stays false.
                if (imageData != null) {
                    // read imageData.component2()
                    imageDataIsLoked = imageData.component2();
                    // read imageData.url
                    imageDataUrl = imageData.getUrl();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(imageDataIsLoked) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // pick the overlay drawable for the lock state
                imageDataLockDrawable = ((imageDataIsLoked) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mboundView2.getContext(), R.drawable.icon_pri_select)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mboundView2.getContext(), R.drawable.icon_pri_unselect)));
        }
        // Example: a locked item resolves icon_pri_select, and an unlocked or null one resolves
        // icon_pri_unselect, each through the overlay view's context. Both views are refreshed the
        // same way on a data change and on a full rebind.
        if ((dirtyFlags & 0x3L) != 0) {

            com.bellelin.cut.bind.ImageViewBindingAdapter.glideUrls(this.imageView, imageDataUrl);
            com.bellelin.cut.bind.ImageViewBindingAdapter.setImgViewImg(this.mboundView2, imageDataLockDrawable);
        }
    }
    // dirty flag: bit 0 imageData set, bit 1 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
