/*
 * Exposes the views of a row showing a DistrDataStates: title, subtitle, date and count texts and
 * a shaped avatar image. Subclasses hand the inflated views to the constructor in parameter order
 * and implement setViewData. getViewData only reads back the stored field.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.bellelin.cut.ui.fragment.DistrDataStates;

public abstract class ItemDistrViewdataBinding extends ViewDataBinding {
  public ItemDistrViewdataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView subtitleText, ShapeableImageView avatarImage, TextView dateText,
      TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.avatarImage = avatarImage;
    this.dateText = dateText;
    this.countText = countText;
  }

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView countText;

  @Bindable
  public DistrDataStates mViewData;

  public abstract void setViewData(@Nullable DistrDataStates viewData);

  /**
   * Returns mViewData as last stored, or null until a value is set.
   */
  @Nullable
  public DistrDataStates getViewData() {
    return mViewData;
  }
}
