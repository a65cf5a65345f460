/*
 * Fills a video result tile from a MyVideoBean: the thumbnail, the loading animation, the play
 * icon and a progress text. setVideoBean or invalidateAll sets dirty bits and requests a rebind.
 * executeBindings then snapshots and clears the bits under the lock, reads cover, downStatus,
 * playing and progress from the bean, and pushes them to the views. A downStatus of 2 flags the
 * play icon visible and the animation and progress text hidden, and any other value flips those
 * flags. Status 0 shows a fixed literal instead of a percentage.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellelin.cut.R;
import com.bellelin.cut.bind.ImageViewBindingAdapter;

import viewhelper.ViewVisibilityHelper;

public class ItemResultVideosBindingImpl extends ItemResultVideosBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The progress TextView at index 3 has no field in the parent class, so the reference is kept
     * here.
     */
    @NonNull
    public final android.widget.TextView mboundView3;

    public ItemResultVideosBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views are tracked: root 0, thumbnail 1, animation 2, progress text 3 and play icon
        // 4. The constructor below casts by these indexes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ItemResultVideosBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.airbnb.lottie.LottieAnimationView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.loadingAnimation.setTag(null);
        this.playIconImage.setTag(null);
        this.thumbnailImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2 alone. Because executeBindings tests the mask 0x3, either this bit
                // or the bean bit runs every view update.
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
        // Only id 80 is handled, and any other id returns false and changes nothing. A value under
        // id 80 that is not a MyVideoBean or null fails the cast with ClassCastException.
        if (80 == variableId) {
            setVideoBean((com.bellelin.cut.base.MyVideoBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVideoBean(@Nullable com.bellelin.cut.base.MyVideoBean VideoBean) {
        this.mVideoBean = VideoBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of id 80, then queues a rebind. The views change only when
        // executeBindings runs.
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String videoBeanCover = null;
        int videoBeanDownStatus = 0;
        boolean videoBeanPlaying = false;
        boolean videoBeanDownStatus2 = false;
        boolean videoBeanDownStatus0 = false;
        boolean videoBeanDownStatusNot2 = false;
        java.lang.String progressTextValue = null;
        synchronized(this) {
            // Copying and zeroing the flags in one locked step means a setter that runs during the
            // pass sets a fresh bit for another pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bellelin.cut.base.MyVideoBean videoBean = mVideoBean;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null bean the locals keep their defaults: no cover, downStatus 0 and not
                // playing. The tile then gets the fixed literal text, and the loading animation
                // and text are flagged visible.
                if (videoBean != null) {
                    // read videoBean.cover
                    videoBeanCover = videoBean.getCover();
                    // read videoBean.downStatus
                    videoBeanDownStatus = videoBean.getDownStatus();
                    // read videoBean.playing
                    videoBeanPlaying = videoBean.getPlaying();
                }

                // read videoBean.downStatus == 2
                videoBeanDownStatus2 = (videoBeanDownStatus) == (2);
                videoBeanDownStatusNot2 = !videoBeanDownStatus2;

                // read videoBean.downStatus == 0
                videoBeanDownStatus0 = (videoBeanDownStatus) == (0);
                // Bits 0x8 and 0x4 live only in the local copy and pick which text branch below
                // runs. They are never written back to mDirtyFlags.
                if(videoBeanDownStatus0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // read "" + videoBean.progress + "%"
            progressTextValue = ("") + (videoBean != null ? videoBean.getProgress() : 0) + ("%");
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Status 0 sets the fixed literal. The 0x8 and 0x4 bits exclude each other, so only
            // one text source applies in a pass.
            if (videoBeanDownStatus0) {
                progressTextValue = "\u7b49\u5f85";
            }
        }
        else {
            // Reached only when neither the bean bit nor the full-rebind bit was set, and in that
            // case no view is touched below.
            progressTextValue = null;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Runs on every full or bean change, so a null cover still reaches the adapter
            // together with the placeholder drawable resolved from the thumbnail's context.
            ImageViewBindingAdapter.glideUrls(this.thumbnailImage, videoBeanCover, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.thumbnailImage.getContext(), R.drawable.shape_video_placeholder), 8.0f);
            // The animation and the progress text get downStatus != 2, while the play icon gets
            // downStatus == 2, so the two groups always receive opposite flags.
            ViewVisibilityHelper.setVisible(this.loadingAnimation, videoBeanDownStatusNot2);
            ViewVisibilityHelper.setPlaying(this.playIconImage, videoBeanPlaying);
            ViewVisibilityHelper.setVisible(this.playIconImage, videoBeanDownStatus2);
            ViewVisibilityHelper.setVisible(this.mboundView3, videoBeanDownStatusNot2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, progressTextValue);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): videoBean
        flag 1 (0x2L): null
        flag 2 (0x4L): videoBean.downStatus != 0
        flag 3 (0x8L): videoBean.downStatus == 0
    flag mapping end*/
}
