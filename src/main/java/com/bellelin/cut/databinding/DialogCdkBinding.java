/*
 * Holds the views of a code-entry dialog: a title text, a code input field, a close image and a
 * confirm text, each assigned once in the constructor and never changed. It declares no bindable
 * variables, and _localFieldCount goes straight to ViewDataBinding.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogCdkBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleView;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView confirmButton;

  public DialogCdkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, EditText codeInput, ImageView closeButton, TextView confirmButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.codeInput = codeInput;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
  }
}
