/*
 * Holds the views and bindable variables of the guide-link screen for Android data binding. The
 * constructor passes the binding component, the root view and the count of observed fields to
 * ViewDataBinding. It then keeps the root layout and the two text views as final fields. The
 * states and the click proxy are replaceable bindable slots that start as null.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.ui.activity.GuideLinkActivity;
import com.bellelin.cut.ui.activity.GuideLinkStates;

public abstract class ActivityGuideLinkBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView linkText;

  @NonNull
  public final TextView copyText;

  @Bindable
  public GuideLinkStates mStates;

  @Bindable
  public GuideLinkActivity.ClickProxy mClickProxy;

  public ActivityGuideLinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextView linkText, TextView copyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.linkText = linkText;
    this.copyText = copyText;
  }
}
