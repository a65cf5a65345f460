/*
 * Binds one DubberMoodList to a row holding a cover image, an overlay image and a title text.
 * setMoodList marks bit 0x1 and schedules a rebind, and invalidateAll sets the full-rebind bit
 * 0x2. executeBindings takes and clears the flags under the lock. When either bit is set it pushes
 * the cover URL, the title and the overlay visibility. It loads the animated asset into the
 * overlay only on a full rebind. No observable fields are tracked, so only setter calls or
 * invalidateAll cause work.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemConfigMoodBindingImpl extends ItemConfigMoodBinding {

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
    public final android.widget.ImageView mboundView1;
    @NonNull
    public final android.widget.ImageView mboundView2;
    @NonNull
    public final android.widget.TextView mboundView3;

    public ItemConfigMoodBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the four tagged views into slots 0 to 3. Both static tables are
        // null because there are no included layouts and no views found only by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ItemConfigMoodBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable children are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // setRootTag ties the root view to this binding. invalidateAll then schedules the first
        // pass, replacing the all-ones initial flags with 0x2 alone.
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
        // Only variable id 94 is accepted; any other id leaves the binding untouched and returns
        // false so the caller can tell.
        if (94 == variableId) {
            setMoodList((com.bellelin.cut.base.DubberMoodList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMoodList(@Nullable com.bellelin.cut.base.DubberMoodList MoodList) {
        this.mMoodList = MoodList;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing under one lock means a setter that runs during binding sets fresh
        // bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxMoodListGetCover = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxMoodListGetTitle = null;
        int moodListIsUseViewVISIBLEViewGONE = 0;
        com.bellelin.cut.base.DubberMoodList moodList = mMoodList;
        boolean moodListIsUse = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null list the cover and title stay null and isUse stays false, so the
                // overlay ends up GONE.
                if (moodList != null) {
                    // read moodList.cover
                    androidxDatabindingViewDataBindingSafeUnboxMoodListGetCover = moodList.getCover();
                    // read moodList.isUse
                    moodListIsUse = moodList.isUse();
                    // read moodList.title
                    androidxDatabindingViewDataBindingSafeUnboxMoodListGetTitle = moodList.getTitle();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(moodListIsUse) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read moodList.isUse ? View.VISIBLE : View.GONE
                moodListIsUseViewVISIBLEViewGONE = ((moodListIsUse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: right after construction setMoodList turns 0x2 into 0x3, so this block and the
        // asset load below both run. A later setMoodList leaves only 0x1, which refreshes these
        // three views and skips the asset load.
        if ((dirtyFlags & 0x3L) != 0) {

            com.bellelin.cut.bind.ImageViewBindingAdapter.glideUrls(this.mboundView1, androidxDatabindingViewDataBindingSafeUnboxMoodListGetCover);
            this.mboundView2.setVisibility(moodListIsUseViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, androidxDatabindingViewDataBindingSafeUnboxMoodListGetTitle);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            com.bellelin.cut.bind.ImageViewBindingAdapter.glideGifUrls(this.mboundView2, "file:///android_asset/player_gif.gif");
        }
    }
    // dirty flag: bit 0 moodList set, bit 1 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
