/*
 * Carries a ClassState for a layout that exposes no named views. The subclass implements
 * setClassState, and getClassState reads back mClassState, which is null until set.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.base.ClassState;

public abstract class ItemDubberBinding extends ViewDataBinding {
  public ItemDubberBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Bindable
  public ClassState mClassState;

  public abstract void setClassState(@Nullable ClassState classState);

  @Nullable
  public ClassState getClassState() {
    return mClassState;
  }
}
