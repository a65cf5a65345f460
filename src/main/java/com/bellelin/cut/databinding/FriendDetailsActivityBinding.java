/*
 * Declares the abstract binding for a friend-details screen: final references to its root, content
 * layout and RecyclerView, the included title binding, and two bindable variables holding an
 * adapter and a view model.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.cut.adapter.DistriViewDataAdapter;
import com.bellelin.cut.ui.activity.FriendDetailsViewModel;

public abstract class FriendDetailsActivityBinding extends ViewDataBinding {
  /**
   * Layout variables set by the concrete subclass's setters; both may be null.
   */
  @Bindable
  public DistriViewDataAdapter mDistriAdapter;

  @Bindable
  public FriendDetailsViewModel mFriendDetailsViewModel;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayoutCompat contentLayout;

  @NonNull
  public final RecyclerView detailsRecyclerView;

  /**
   * A child binding for an included title layout, whose lifecycle and pending state the subclass
   * forwards.
   */
  @NonNull
  public final IncludeBaseTitleBinding titleBinding;

  /**
   * Stores the views resolved by the subclass; the local field count goes to ViewDataBinding
   * unchanged.
   */
  public FriendDetailsActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, LinearLayoutCompat contentLayout,
      RecyclerView detailsRecyclerView, IncludeBaseTitleBinding titleBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.detailsRecyclerView = detailsRecyclerView;
    this.titleBinding = titleBinding;
  }
}
