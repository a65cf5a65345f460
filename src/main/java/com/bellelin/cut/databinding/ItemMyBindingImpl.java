/*
 * Binds a MyViewState to a row with a cover image and two texts, and leaves a separately mapped
 * arrow image unbound. setViewState marks bit 0x1 and schedules a rebind, and invalidateAll sets
 * the full-rebind bit 0x2. On either bit, executeBindings pushes the image resource, title and
 * content into their views.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellelin.cut.R;

public class ItemMyBindingImpl extends ItemMyBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The arrow image has an id but no binding tag, so it is mapped by id into slot 4, after
        // the tagged slots 0 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.arrowImage, 4);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView2;
    @NonNull
    public final android.widget.TextView mboundView3;

    public ItemMyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots in all: four tagged views plus the id-mapped arrow.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ItemMyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4, the arrow, becomes iconImage and slot 1 becomes coverImage. Only coverImage has
        // its tag cleared, because the arrow was found by id.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            );
        this.coverImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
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
        // Only variable id 7 is handled; other ids return false.
        if (7 == variableId) {
            setViewState((com.bellelin.cut.ui.fragment.MyFragment.Companion.MyViewState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewState(@Nullable com.bellelin.cut.ui.fragment.MyFragment.Companion.MyViewState ViewState) {
        this.mViewState = ViewState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset together under the lock so that a bit set by a concurrent setter is
        // kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bellelin.cut.ui.fragment.MyFragment.Companion.MyViewState viewState = mViewState;
        java.lang.String viewStateContent = null;
        java.lang.String viewStateTitle = null;
        int viewStateImg = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null state leaves both strings null and the image resource at 0, and those
                // values are still pushed below.
                if (viewState != null) {
                    // read viewState.content
                    viewStateContent = viewState.getContent();
                    // read viewState.img
                    viewStateImg = viewState.getImg();
                    // read viewState.title
                    viewStateTitle = viewState.getTitle();
                }
        }
        // Example: the first setViewState after construction turns 0x2 into 0x3, so the views
        // update. A later call leaves 0x1 and the same three updates run, since no work here
        // depends on the full-rebind bit alone.
        if ((dirtyFlags & 0x3L) != 0) {

            com.bellelin.cut.bind.ImageViewBindingAdapter.setImgViewImg(this.coverImage, viewStateImg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewStateTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewStateContent);
        }
    }
    // dirty flag: bit 0 viewState set, bit 1 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
