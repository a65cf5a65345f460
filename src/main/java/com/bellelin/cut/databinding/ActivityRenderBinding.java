/*
 * Holds the render screen's root layout, stroke image and two text views for Android data binding.
 * The constructor stores the four views once. The states and the request are replaceable @Bindable
 * slots.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.ui.activity.RenderRequest;
import com.bellelin.cut.ui.activity.SingleVideoStates;
import com.bellelin.cut.ui.view.ImagViewStroke;

public abstract class ActivityRenderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImagViewStroke strokeImage;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView tipText;

  @Bindable
  public SingleVideoStates mStates;

  /**
   * ActivityRenderBindingImpl's executeBindings reads mStates but not this variable, so setting it
   * changes no view there.
   */
  @Bindable
  public RenderRequest mRequest;

  public ActivityRenderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ImagViewStroke strokeImage, TextView progressText,
      TextView tipText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.strokeImage = strokeImage;
    this.progressText = progressText;
    this.tipText = tipText;
  }
}
