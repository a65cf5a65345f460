/*
 * Holds an icon image, a cover image and the MyFragment.Companion.MyViewState bound to them. A
 * subclass passes both views in and implements setViewState.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.ui.fragment.MyFragment;

public abstract class ItemMyBinding extends ViewDataBinding {
  /**
   * In ItemMyBindingImpl this is the view found by id rather than by binding tag.
   */
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView coverImage;

  @Bindable
  public MyFragment.Companion.MyViewState mViewState;

  public ItemMyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, ImageView coverImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.coverImage = coverImage;
  }

  public abstract void setViewState(@Nullable MyFragment.Companion.MyViewState viewState);

  /**
   * Returns mViewState as last stored, or null until set.
   */
  @Nullable
  public MyFragment.Companion.MyViewState getViewState() {
    return mViewState;
  }
}
