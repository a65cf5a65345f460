/*
 * Exposes a selectable row bound to a ClassificationIdList: title, subtitle and count texts, an
 * icon image, a shaped cover image and its constraint layout container. The constructor stores the
 * views a subclass passes in by parameter position. Swapping two arguments of the same type would
 * therefore bind the wrong view without any error.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.bellelin.cut.base.ClassificationIdList;

public abstract class ItemDubbingDetailsSelectBinding extends ViewDataBinding {
  public ItemDubbingDetailsSelectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView titleText, ImageView iconImage, ConstraintLayout container,
      ShapeableImageView coverImage, TextView subtitleText, TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.container = container;
    this.coverImage = coverImage;
    this.subtitleText = subtitleText;
    this.countText = countText;
  }

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ShapeableImageView coverImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView countText;

  /**
   * Holds the value the subclass setter stores; getClassificationIds reads it back.
   */
  @Bindable
  public ClassificationIdList mClassificationIds;

  public abstract void setClassificationIds(@Nullable ClassificationIdList classificationIds);

  /**
   * Returns mClassificationIds as last stored, or null until one is set.
   */
  @Nullable
  public ClassificationIdList getClassificationIds() {
    return mClassificationIds;
  }
}
