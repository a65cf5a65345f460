/*
 * Shows one ClassificationIdList entry: its title in titleText and its play flag as iconImage's
 * selected state. setClassificationIds, reached by setVariable with BR.bean, stores the entry,
 * sets bit 0, announces it and requests a rebind. executeBindings takes and clears the bits under
 * the lock and writes both views when bit 0 or the full rebind bit 1 is set. The entry is not
 * observed, so a changed play flag shows only after another setClassificationIds or invalidateAll.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds one sample row of the dubber details: classificationIds.title into titleText, classificationIds.play as
 * the selected state of iconImage (the one playing).
 */
public class ItemDubbingDetailsSelectBindingImpl extends ItemDubbingDetailsSelectBinding {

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

    public ItemDubbingDetailsSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, with 1 to 6 passed to the parent in order; only titleText (slot 1) and
        // iconImage (slot 2) have their tags cleared and values bound here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ItemDubbingDetailsSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.iconImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2) makes the first pass write both views, using null and false if no
                // entry is set yet.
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
        // Any other id returns false; an object passed with BR.bean must be a
        // ClassificationIdList, or the cast throws.
        if (com.bellelin.cut.BR.bean == variableId) {
            setClassificationIds((com.bellelin.cut.base.ClassificationIdList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClassificationIds(@Nullable com.bellelin.cut.base.ClassificationIdList ClassificationIds) {
        this.mClassificationIds = ClassificationIds;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.bean);
        // Even if the same entry is passed again, the rebind rereads its title and play flag.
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
            // Zeroing the bits while holding the lock means a new entry set during the pass leaves
            // bit 0 for the next pass.
            mDirtyFlags = 0;
        }
        com.bellelin.cut.base.ClassificationIdList classificationIds = mClassificationIds;
        java.lang.String classificationIdsTitle = null;
        // When classificationIds is null, these defaults clear the title and leave iconImage
        // unselected.
        boolean classificationIdsPlay = false;

        if ((dirtyFlags & 0x3L) != 0) {
                if (classificationIds != null) {
                    // read classificationIds.title
                    classificationIdsTitle = classificationIds.getTitle();
                    // read classificationIds.play
                    classificationIdsPlay = classificationIds.getPlay();
                }
        }
        // Bit 0 alone gives 0x1 & 0x3 = 1, so every new entry rewrites both views, not only the
        // field that changed.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, classificationIdsTitle);
            // Selected follows play, so a selector on iconImage can show which sample is playing.
            this.iconImage.setSelected(classificationIdsPlay);
        }
    }
    // dirty flag: bit 0 classificationIds set, bit 1 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
