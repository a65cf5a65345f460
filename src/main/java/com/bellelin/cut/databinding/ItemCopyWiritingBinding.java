/*
 * Holds the single TextView of a text row and the ChangeTextInner2State it shows; a subclass
 * supplies the view and implements setState.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.base.ChangeTextInner2State;

public abstract class ItemCopyWiritingBinding extends ViewDataBinding {
  public ItemCopyWiritingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  @NonNull
  public final TextView textView;

  @Bindable
  public ChangeTextInner2State mState;

  public abstract void setState(@Nullable ChangeTextInner2State state);

  /**
   * Returns the state last stored in mState, or null until one is set.
   */
  @Nullable
  public ChangeTextInner2State getState() {
    return mState;
  }
}
