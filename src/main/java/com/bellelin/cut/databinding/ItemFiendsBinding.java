/*
 * Exposes a name TextView and a shaped avatar image for a row bound to FriendsData. The subclass
 * supplies both views to the constructor and implements setFriendsData. getFriendsData just
 * returns mFriendsData, which is null until set.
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

public abstract class ItemFiendsBinding extends ViewDataBinding {
  public ItemFiendsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText, ShapeableImageView avatarImage) {
    // The local field count passes straight to ViewDataBinding and sets how many observable
    // children it can track.
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.avatarImage = avatarImage;
  }

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ShapeableImageView avatarImage;

  @Bindable
  public FriendsData mFriendsData;

  public abstract void setFriendsData(@Nullable FriendsData friendsData);

  @Nullable
  public FriendsData getFriendsData() {
    return mFriendsData;
  }
}
