/*
 * Declares the binding for a friend list item. It holds the avatar image and name text views
 * passed in by a subclass constructor, plus the current FriendsData variable. getFriendsData
 * returns the field as last stored, which is null before any store.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.bellelin.cut.base.FriendsData;

public abstract class ItemMyFriendsBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ShapeableImageView avatarImage;
    @NonNull
    public final TextView nameText;

    // variables
    @Bindable
    public FriendsData mFriendsData;

    public ItemMyFriendsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ShapeableImageView avatarImage, TextView nameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.nameText = nameText;
    }
    /**
     * Implementations decide how the value reaches the avatar and name views, and null is
     * accepted.
     */
    public abstract void setFriendsData(@Nullable FriendsData friendsData);

    @Nullable
    public FriendsData getFriendsData() {
        return mFriendsData;
    }
}
