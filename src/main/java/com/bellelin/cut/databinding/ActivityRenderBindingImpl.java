/*
 * Binds the render screen by watching three State fields of SingleVideoStates: imageUrl, progress
 * and showtipList. imageUrl sets the stroke image's picture, progress sets its stroke, and
 * showtipList sets a text view that has no id. Changes set bits in mDirtyFlags under the object
 * lock and request a rebind. executeBindings takes and clears the bits, reads only the State
 * values whose masks match, then calls the matching binding adapters. The request variable is only
 * stored.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.R;

/**
 * Drives the stroke image and the tip text from three State fields of SingleVideoStates.
 */
public class ActivityRenderBindingImpl extends ActivityRenderBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views 3 and 4 are found by R.id.render_title and R.id.export_title rather than by
        // binding tags; they are passed to the parent as tipText (3) and progressText (4).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.render_title, 3);
        sViewsWithIds.put(R.id.export_title, 4);
    }

    // views
    @NonNull
    public final android.widget.TextView mboundView2;

    public ActivityRenderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5-slot array holds the root at 0, the stroke image at 1, the untagged text at 2 and
        // the two id views at 3 and 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ActivityRenderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed fields match registration slots 0 imageUrl, 1 progress and 2 showtipList.
        super(bindingComponent, root, 3
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.bellelin.cut.ui.view.ImagViewStroke) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                );
        this.rootLayout.setTag(null);
        this.strokeImage.setTag(null);
        // The text view at slot 2 has no field in the parent class, so it is kept here and gets
        // its text from showtipList.
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Leaves only 0x20 set; every mask includes it, so the first pass sets all three values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        // The ids 113 and 112 select the states and the request; any other id returns false.
        if (113 == variableId) {
            setStates((com.bellelin.cut.ui.activity.SingleVideoStates) variable);
        }
        else if (112 == variableId) {
            setRequest((com.bellelin.cut.ui.activity.RenderRequest) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * 0x8 is in all three read masks, so new or null states re-read and re-register every State;
     * null gives no URL, progress 0 and null text.
     */
    public void setStates(@Nullable com.bellelin.cut.ui.activity.SingleVideoStates States) {
        this.mStates = States;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(113);
        super.requestRebind();
    }
    public void setRequest(@Nullable com.bellelin.cut.ui.activity.RenderRequest Request) {
        // Stores the value only: no dirty bit, no notifyPropertyChanged call and no rebind
        // request.
        this.mRequest = Request;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0, 1 and 2 follow the updateRegistration calls for imageUrl, progress and
        // showtipList.
        switch (localFieldId) {
            case 0 :
                return onChangeImageUrl((com.bellelin.cut.reform.State<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeProgress((com.bellelin.cut.reform.State<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeShowtip((com.bellelin.cut.reform.State<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeImageUrl(com.bellelin.cut.reform.State<java.lang.String> ImageUrl, int fieldId) {
        // Only a whole-object change, fieldId 0, sets bit 0x1 and returns true to schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeProgress(com.bellelin.cut.reform.State<java.lang.Integer> Progress, int fieldId) {
        // Bit 0x2 is tested only by mask 0x2a and the outer 0x2f, so a progress change redraws the
        // stroke without reloading the image.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeShowtip(com.bellelin.cut.reform.State<java.lang.String> Showtip, int fieldId) {
        // Bit 0x4 reaches only mask 0x2c, the text view.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing under the lock keeps changes that come in during the pass for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ViewDataBindingSafeUnboxStatesProgressInt0 = 0;
        java.lang.String statesImageUrlGet = null;
        com.bellelin.cut.reform.State<java.lang.Integer> statesProgress = null;
        com.bellelin.cut.reform.State<java.lang.String> statesShowtipList = null;
        com.bellelin.cut.reform.State<java.lang.String> statesImageUrl = null;
        com.bellelin.cut.ui.activity.SingleVideoStates states = mStates;
        java.lang.String statesShowtipListGet = null;
        java.lang.Integer statesProgressGet = null;

        // 0x2f is the union of the three read masks below.
        if ((dirtyFlags & 0x2fL) != 0) {


            // 0x29 is invalidateAll, states or imageUrl; updateRegistration runs with null too, so
            // a removed State stops notifying.
            if ((dirtyFlags & 0x29L) != 0) {

                    if (states != null) {
                        // read states.imageUrl
                        statesImageUrl = states.getImageUrl();
                    }
                    updateRegistration(0, statesImageUrl);


                    if (statesImageUrl != null) {
                        // read states.imageUrl.get()
                        statesImageUrlGet = statesImageUrl.get();
                    }
            }
            // 0x2a is invalidateAll, states or progress; a null progress unboxes to 0.
            if ((dirtyFlags & 0x2aL) != 0) {

                    if (states != null) {
                        // read states.progress
                        statesProgress = states.getProgress();
                    }
                    updateRegistration(1, statesProgress);


                    if (statesProgress != null) {
                        // read states.progress.get()
                        statesProgressGet = statesProgress.get();
                    }


                    // read ViewDataBinding.safeUnbox(states.progress.get())
                    ViewDataBindingSafeUnboxStatesProgressInt0 = androidx.databinding.ViewDataBinding.safeUnbox(statesProgressGet);
            }
            // 0x2c is invalidateAll, states or showtipList.
            if ((dirtyFlags & 0x2cL) != 0) {

                    if (states != null) {
                        // read states.showtipList
                        statesShowtipList = states.getShowtipList();
                    }
                    updateRegistration(2, statesShowtipList);


                    if (statesShowtipList != null) {
                        // read states.showtipList.get()
                        statesShowtipListGet = statesShowtipList.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x29L) != 0) {

            // Example: new states set 0x8, which matches 0x29, 0x2a and 0x2c, so the image, the
            // stroke progress and the text are all redone.
            com.bellelin.cut.bind.ImageViewBindingAdapter.glideUrls(this.strokeImage, statesImageUrlGet);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            // Picture and progress go to the same view through separate calls, so a change to one
            // leaves the other untouched.
            com.bellelin.cut.ui.activity.ImageViewStrokeBindAdapter.setProgressStorke(this.strokeImage, ViewDataBindingSafeUnboxStatesProgressInt0);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            // A missing State or value passes null straight to TextViewBindingAdapter.setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, statesShowtipListGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): imageUrl
        flag 1 (0x2L): progress
        flag 2 (0x4L): showtipList
        flag 3 (0x8L): states
        flag 5 (0x20L): invalidateAll
    flag mapping end*/
}
