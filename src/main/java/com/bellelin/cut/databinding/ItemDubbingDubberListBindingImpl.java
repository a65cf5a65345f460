/*
 * Fills a dubber list row from a DubberListState: the avatar through
 * ImageViewBindingAdapter.glideUrls, the nickname and intro as text, and the player flag as the
 * play button's selected state. setDubberListState, reached by setVariable with BR.listBean,
 * stores the state in the field the abstract parent declares, sets bit 0, announces it and
 * requests a rebind. executeBindings takes and clears the bits under the lock and writes all four
 * views when bit 0 or the full rebind bit 1 is set. The state is not observed, so a changed player
 * flag shows only after another setDubberListState or invalidateAll.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds one dubber of the list: dubberListState.avatar, nickname and intro into their views, and
 * shows its play button selected while its sample plays (dubberListState.player).
 */
public class ItemDubbingDubberListBindingImpl extends ItemDubbingDubberListBinding {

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
    public final com.google.android.material.imageview.ShapeableImageView mboundView1;
    @NonNull
    public final android.widget.TextView mboundView2;
    @NonNull
    public final android.widget.TextView mboundView3;
    @NonNull
    public final android.widget.ImageView mboundView4;

    public ItemDubbingDubberListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 root, 1 avatar, 2 nickname, 3 intro, 4 play button. None of them go to the
        // parent, which takes only the root and a count of 0 observable fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ItemDubbingDubberListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.imageview.ShapeableImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Called last, so the first pass, with bit 1 set, finds every view field already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2) alone makes the first pass write all four views, with the state set
                // by then or with null and false.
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
        // BR.listBean is also the id ItemDubberBindingImpl uses for its ClassState; here the
        // object must be a DubberListState, or the cast throws.
        if (com.bellelin.cut.BR.listBean == variableId) {
            setDubberListState((com.bellelin.cut.base.DubberListState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDubberListState(@Nullable com.bellelin.cut.base.DubberListState DubberListState) {
        this.mDubberListState = DubberListState;
        synchronized(this) {
            // Bit 0 (0x1) already passes the 0x3 test, so a new state rewrites every view, not
            // just the fields that differ.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.listBean);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the bits under the lock means a setDubberListState made during the pass
            // schedules another pass.
            mDirtyFlags = 0;
        }
        com.bellelin.cut.base.DubberListState dubberListState = mDubberListState;
        java.lang.String dubberListStateAvatar = null;
        java.lang.String dubberListStateNickname = null;
        java.lang.String dubberListStateIntro = null;
        // With a null state these defaults apply: glideUrls receives a null url, both texts clear,
        // and the play button shows as unselected.
        boolean dubberListStatePlayer = false;

        if ((dirtyFlags & 0x3L) != 0) {
                if (dubberListState != null) {
                    // read dubberListState.avatar
                    dubberListStateAvatar = dubberListState.getAvatar();
                    // read dubberListState.nickname
                    dubberListStateNickname = dubberListState.getNickname();
                    // read dubberListState.intro
                    dubberListStateIntro = dubberListState.getIntro();
                    // read dubberListState.player
                    dubberListStatePlayer = dubberListState.getPlayer();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.bellelin.cut.bind.ImageViewBindingAdapter.glideUrls(this.mboundView1, dubberListStateAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dubberListStateNickname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dubberListStateIntro);
            // Selected follows player, so a selector on the button can show the playing look while
            // that dubber's sample plays.
            this.mboundView4.setSelected(dubberListStatePlayer);
        }
    }
    // dirty flag: bit 0 dubberListState set, bit 1 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
