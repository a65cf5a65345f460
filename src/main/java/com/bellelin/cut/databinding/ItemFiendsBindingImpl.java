/*
 * Fills a friend row from a FriendsData: the nickname goes into nameText as text, and the avatar
 * address goes into avatarImage through ImageViewBindingAdapter.glideUrls. setFriendsData stores
 * the item and sets dirty bit 0x1, and invalidateAll sets bit 0x2. Both then ask the data binding
 * runtime for a rebind. executeBindings later takes the bits, clears them, and writes both views
 * when either bit is set. mDirtyFlags is the only state shared between the setters and the binding
 * pass, and every access to it synchronizes on the binding itself.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bellelin.cut.base.FriendsData;
import com.bellelin.cut.bind.ImageViewBindingAdapter;

/**
 * Binds a friend row of the team lists: the nickname into nameText and the avatar url into avatarImage.
 */
public class ItemFiendsBindingImpl extends ItemFiendsBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemFiendsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 covers the root layout plus the two bound views. Both static tables are null
        // because the layout has no included layouts and no views that are found by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ItemFiendsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            );
        // Clearing the tags the runtime used to locate these views leaves each view's tag slot
        // free for other code.
        this.nameText.setTag(null);
        this.avatarImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every view field is assigned, so the first pass never touches an unset view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning here, rather than OR-ing, replaces the all-ones start value. After
                // construction only bit 0x2 is set, so the first pass binds with no item and
                // passes null to both adapters.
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
        // No variable id is accepted, so the item can only be supplied by calling setFriendsData
        // directly.
        variableSet = false;
            return variableSet;
    }

    @Override
    public void setFriendsData(@Nullable FriendsData friendsData) {
        this.mFriendsData = friendsData;
        synchronized(this) {
            // The bit is set under the lock before the rebind request, so the next pass is sure to
            // see the new item.
            mDirtyFlags |= 0x1L;
        }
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
            // Copying and zeroing under one lock means a setter that runs during this pass sets a
            // fresh bit. That bit schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        FriendsData friendsData = mFriendsData;

        // Mask 0x3 covers both bits, so either a new item or a full invalidate rewrites both
        // views. A null item writes null into each.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, friendsData != null ? friendsData.getNickname() : null);
            ImageViewBindingAdapter.glideUrls(this.avatarImage, friendsData != null ? friendsData.getAvatar() : null);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): FriendsData
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
