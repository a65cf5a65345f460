/*
 * Exposes the views of a course row: title, subtitle and action texts, a shaped cover image and a
 * linear container, plus the CourseBean they display. A subclass passes the inflated views to the
 * constructor in parameter order and implements setCourse, which is where mCourse is written.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.bellelin.cut.base.CourseBean;

public abstract class ItemCourse2Binding extends ViewDataBinding {
  public ItemCourse2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ShapeableImageView coverImage, TextView subtitleText,
      LinearLayoutCompat container, TextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.coverImage = coverImage;
    this.subtitleText = subtitleText;
    this.container = container;
    this.actionText = actionText;
  }

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ShapeableImageView coverImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final TextView actionText;

  @Bindable
  public CourseBean mCourse;

  public abstract void setCourse(@Nullable CourseBean course);

  /**
   * Returns mCourse as last stored, or null before any course is set.
   */
  @Nullable
  public CourseBean getCourse() {
    return mCourse;
  }
}
