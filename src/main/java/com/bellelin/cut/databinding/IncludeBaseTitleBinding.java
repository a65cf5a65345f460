/*
 * Declares the title bar binding: its back icon and root view, the bindable click listener and
 * title, and abstract setters that an implementation uses to store those values and schedule a
 * rebind.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class IncludeBaseTitleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final View contentView;

  /**
   * Read by the implementation's executeBindings when its flags show a change.
   */
  @Bindable
  public View.OnClickListener clickBackListener;

  @Bindable
  public String title;

  public IncludeBaseTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIcon, View contentView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.contentView = contentView;
  }

  public abstract void setClickBack(@Nullable View.OnClickListener clickBackListener);

  public abstract void setTitle(@Nullable String title);
}
