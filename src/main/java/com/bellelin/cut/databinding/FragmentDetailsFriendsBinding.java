/*
 * Declares the views and bindable variables of a friends-details fragment, whose view model is a
 * UserDetailsFriendsRequest. The two views are final and set in the constructor. The four bindable
 * fields are public, non-final and null until assigned.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.adapter.DetailsFriendsAdapter;
import com.bellelin.cut.ui.fragment.UserDetailsFriendsRequest;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Holds a request, an adapter and two more bindable variables of types OnRefreshListener and OnLoadMoreListener, plus
 * emptyImage and tvInvite.
 */
public abstract class FragmentDetailsFriendsBinding extends ViewDataBinding {
  @Bindable
  public UserDetailsFriendsRequest mViewModel;

  @Bindable
  public OnRefreshListener mDetailsFriendsRefresh;

  @Bindable
  public OnLoadMoreListener mDetailsFriendsLoadMore;

  @Bindable
  public DetailsFriendsAdapter mAdapter;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView tvInvite;

  public FragmentDetailsFriendsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView emptyImage, TextView tvInvite) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyImage = emptyImage;
    this.tvInvite = tvInvite;
  }

  /**
   * Only the refresh and load-more listeners have abstract setters here, so a subclass must
   * implement both, and each is annotated to accept null; the view model and adapter fields have
   * none.
   */
  public abstract void setDetailsFriendsRefresh(@Nullable OnRefreshListener detailsFriendsRefresh);

  public abstract void setDetailsFriendsLoadMore(@Nullable OnLoadMoreListener detailsFriendsLoadMore);
}
