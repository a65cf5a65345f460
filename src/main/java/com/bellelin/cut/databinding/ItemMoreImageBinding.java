/*
 * Exposes one shaped image view for a picture cell bound to MoreImageData. A subclass passes the
 * view in and implements setImageData, and getImageData returns the stored mImageData, which is
 * null until set.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.bellelin.cut.ui.fragment.MoreImageData;

public abstract class ItemMoreImageBinding extends ViewDataBinding {
  public ItemMoreImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  /**
   * Filled from the subclass constructor; in ItemMoreImageBindingImpl it comes from binding slot
   * 1.
   */
  @NonNull
  public final ShapeableImageView imageView;

  @Bindable
  public MoreImageData mImageData;

  public abstract void setImageData(@Nullable MoreImageData imageData);

  @Nullable
  public MoreImageData getImageData() {
    return mImageData;
  }
}
