/*
 * Wraps a RelativeLayout for ViewBinding; getRoot returns the public rootLayout field, which is
 * null until assigned.
 */
package com.bellelin.cut.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogProLoadingBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootLayout;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }
}
