/*
 * Shows one BackMusicState as a music row: its title, its duration followed by s, and the play and
 * use buttons, each shown selected from a boolean of the item. setVariable maps selectMusicBean to
 * setBackMusicState. That setter stores the item, sets dirty bit 0x1, notifies selectMusicBean and
 * requests a rebind, while invalidateAll sets bit 0x2. executeBindings swaps the flags out under
 * the lock and, when either bit is set, writes both texts and both selected states in one go.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds a BackMusicState to its row: title, duration in seconds, and the play / use buttons selected
 * while the song plays or is the one in use.
 */
public class ItemSelectbackMusicBindingImpl extends ItemSelectbackMusicBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.ImageView ivPlay;
    @NonNull
    public final android.widget.ImageView ivUse;

    public ItemSelectbackMusicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root, the four views the base class holds, and then the play and use
        // buttons at 5 and 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ItemSelectbackMusicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The play and use buttons are not named in the base class, so this class keeps them for
        // setSelected.
        this.ivPlay = (android.widget.ImageView) bindings[5];
        this.ivPlay.setTag(null);
        this.ivUse = (android.widget.ImageView) bindings[6];
        this.ivUse.setTag(null);
        this.titleText.setTag(null);
        this.durationText.setTag(null);
        setRootTag(root);
        // Bit 0x2 makes the first pass run with no item, clearing the texts and unselecting both
        // buttons.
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
        // selectMusicBean is the only id accepted. Any other id returns false.
        if (com.bellelin.cut.BR.selectMusicBean == variableId) {
            setBackMusicState((com.bellelin.cut.base.BackMusicState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBackMusicState(@Nullable com.bellelin.cut.base.BackMusicState backMusicState) {
        this.mBackMusicState = backMusicState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifying selectMusicBean before the rebind lets property observers react to the new
        // song.
        notifyPropertyChanged(com.bellelin.cut.BR.selectMusicBean);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String backMusicStateTitle = null;
        java.lang.String backMusicStateDurationTime = null;
        boolean backMusicStatePlay = false;
        boolean backMusicStateUse = false;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are read and zeroed together under the lock, so a change arriving now triggers
            // a further pass.
            mDirtyFlags = 0;
        }
        com.bellelin.cut.base.BackMusicState backMusicState = mBackMusicState;

        // When the item is null, the title and duration stay null and both booleans stay false, so
        // both buttons end up unselected.
        if ((dirtyFlags & 0x3L) != 0) {
                if (backMusicState != null) {
                    backMusicStateTitle = backMusicState.getTitle();
                    // Appends s to the duration, so 30 becomes 30s. This runs only for a non-null
                    // item, so a missing item clears the text instead of showing a lone s.
                    backMusicStateDurationTime = backMusicState.getDurationTime() + "s";
                    backMusicStatePlay = backMusicState.getPlay();
                    backMusicStateUse = backMusicState.getUse();
                }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, backMusicStateTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, backMusicStateDurationTime);
            // The selected state drives any state-list drawable on the buttons. A playing song
            // shows its play button selected, and the song in use shows its use button selected.
            this.ivPlay.setSelected(backMusicStatePlay);
            this.ivUse.setSelected(backMusicStateUse);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): backMusicState
        flag 1 (0x2L): null
    flag mapping end*/
}
