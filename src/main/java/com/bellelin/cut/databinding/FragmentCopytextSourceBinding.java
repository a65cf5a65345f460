/*
 * Holds a fragment's title text and its RelativeLayout content area, plus two bindable fields: a
 * SourceCopyStates value and the fragment's ClickProxy. Both views are final and fixed by the
 * constructor. The bindable fields are public and null until assigned.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.ui.fragment.SourceCopyStates;
import com.bellelin.cut.ui.fragment.SourceCopyTextFragment;

public abstract class FragmentCopytextSourceBinding extends ViewDataBinding {
  @Bindable
  public SourceCopyStates mStates;

  @Bindable
  public SourceCopyTextFragment.ClickProxy mClickProxy;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RelativeLayout contentLayout;

  public FragmentCopytextSourceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView titleView, RelativeLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.contentLayout = contentLayout;
  }
}
