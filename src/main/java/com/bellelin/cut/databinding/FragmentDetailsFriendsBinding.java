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

import x7.e_2;
import x7.g_2;

/**
 * Holds a request, an adapter and two more bindable variables of types g_2 and e_2, plus
 * emptyImage and titleView.
 */
public abstract class FragmentDetailsFriendsBinding extends ViewDataBinding {
  @Bindable
  public UserDetailsFriendsRequest mRequest;

  @Bindable
  public g_2 mRefreshListener;

  @Bindable
  public e_2 mLoadMoreListener;

  @Bindable
  public DetailsFriendsAdapter mAdapter;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView titleView;

  public FragmentDetailsFriendsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView emptyImage, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyImage = emptyImage;
    this.titleView = titleView;
  }

  /**
   * Abstract and implemented by a subclass, and accepts null.
   */
  public abstract void setDetailsFriendsRefresh(@Nullable g_2 detailsFriendsRefresh);

  /**
   * Abstract and implemented by a subclass, and accepts null.
   */
  public abstract void setDetailsFriendsLoadMore(@Nullable e_2 detailsFriendsLoadMore);
}
