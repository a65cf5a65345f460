/*
 * Exposes a LinearLayout as this view binding's root; getRoot returns the public rootLayout field
 * as is.
 */
package com.bellelin.cut.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SimplePagerTitleLayoutBinding implements ViewBinding {

  /**
   * Root view of this binding.
   */
  @NonNull
  public LinearLayout rootLayout;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

}
