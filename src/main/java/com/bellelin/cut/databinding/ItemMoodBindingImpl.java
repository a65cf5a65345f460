/*
 * Binds a DubbingDetailsAudiosState to a mood row made of a cover image, an overlay image and a
 * title text. setAudiosState marks bit 0x1 and schedules a rebind, and invalidateAll sets the
 * full-rebind bit 0x4. executeBindings snapshots and clears the flags, then refreshes cover, title
 * and overlay visibility when either bit is set. It loads the animated asset into the overlay only
 * on a full rebind. setPlaying stores its Boolean only, and executeBindings reads nothing but the
 * audios state.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemMoodBindingImpl extends ItemMoodBinding {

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

    public ItemMoodBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The four tagged views land in slots 0 to 3. Both lookup tables are null because there
        // are no included layouts or id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ItemMoodBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        setRootTag(root);
        // This runs after the field initializer, so the all-ones starting flags are replaced by
        // 0x4 and the first pass is a full rebind.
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
        // Ids 94 and 105 are the only ones handled; anything else returns false and changes no
        // state.
        if (94 == variableId) {
            setAudiosState((com.bellelin.cut.base.DubbingDetailsAudiosState) variable);
        }
        else if (105 == variableId) {
            setPlaying((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAudiosState(@Nullable com.bellelin.cut.base.DubbingDetailsAudiosState AudiosState) {
        this.mAudiosState = AudiosState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }
    public void setPlaying(@Nullable java.lang.Boolean Playing) {
        this.mPlaying = Playing;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing under one lock keeps a setter that runs during binding from losing
        // its bit; that bit triggers the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxAudiosStateGetEmotionCover = null;
        com.bellelin.cut.base.DubbingDetailsAudiosState audiosState = mAudiosState;
        int audiosStateIsPlayerViewVISIBLEViewGONE = 0;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxAudiosStateGetEmotionTitle = null;
        boolean audiosStateIsPlayer = false;

        if ((dirtyFlags & 0x5L) != 0) {

                // A null state leaves cover and title null and isPlayer false, so the overlay is
                // hidden with GONE.
                if (audiosState != null) {
                    // read audiosState.emotionCover
                    androidxDatabindingViewDataBindingSafeUnboxAudiosStateGetEmotionCover = audiosState.getEmotionCover();
                    // read audiosState.emotionTitle
                    androidxDatabindingViewDataBindingSafeUnboxAudiosStateGetEmotionTitle = audiosState.getEmotionTitle();
                    // read audiosState.isPlayer
                    audiosStateIsPlayer = audiosState.isPlayer();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(audiosStateIsPlayer) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read audiosState.isPlayer ? View.VISIBLE : View.GONE
                audiosStateIsPlayerViewVISIBLEViewGONE = ((audiosStateIsPlayer) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: the first setAudiosState after construction makes 0x4 | 0x1 = 0x5, so these
        // views update and the asset load below also runs. A later set leaves only 0x1, and only
        // these three views change.
        if ((dirtyFlags & 0x5L) != 0) {

            com.bellelin.cut.bind.ImageViewBindingAdapter.glideUrls(this.mboundView1, androidxDatabindingViewDataBindingSafeUnboxAudiosStateGetEmotionCover);
            this.mboundView2.setVisibility(audiosStateIsPlayerViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, androidxDatabindingViewDataBindingSafeUnboxAudiosStateGetEmotionTitle);
        }
        // Bit 0x4 comes only from invalidateAll, so the asset is reloaded on a full rebind and not
        // on each state change.
        if ((dirtyFlags & 0x4L) != 0) {

            com.bellelin.cut.bind.ImageViewBindingAdapter.glideGifUrls(this.mboundView2, "file:///android_asset/player_gif.gif");
        }
    }
    // dirty flag: bit 0 audiosState set, bit 2 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
