package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.bellelin.cut.adapter.GoodsVideoExamplesAdapter;
import com.bellelin.cut.ui.activity.GoodsVideoExamplesActivity;
import com.bellelin.cut.ui.activity.GoodsVideoExamplesViewModel;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Base binding for the goods video examples screen. It has ten views, including an included title,
 * plus bindable callbacks and an adapter.
 */
public abstract class GoodsVideoExamplesActivityBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ShapeableImageView thumbnailImage;

  @NonNull
  public final RecyclerView examplesRecyclerView;

  @NonNull
  public final IncludeBaseTitleBinding titleBinding;

  @NonNull
  public final TextView footerText;

  @Bindable
  public GoodsVideoExamplesActivity.ClickProxy mClickProxy;

  @Bindable
  public GoodsVideoExamplesViewModel mGoodsViewModel;

  /**
   * These fields hold the refresh and load-more callbacks. Subclasses set them through
   * setExamplesRefresh and setExamplesLoadMore.
   */
  @Bindable
  public OnRefreshListener mRefreshCallback;

  @Bindable
  public OnLoadMoreListener mLoadMoreCallback;

  @Bindable
  public GoodsVideoExamplesAdapter mExamplesAdapter;

  /**
   * Every view reference is assigned once here and stays final afterwards. The argument order must
   * match the subclass's bindings array.
   */
  public GoodsVideoExamplesActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, ConstraintLayout contentLayout,
      ImageView coverImage, TextView titleText, TextView subtitleText, TextView descriptionText,
      ShapeableImageView thumbnailImage, RecyclerView examplesRecyclerView,
      IncludeBaseTitleBinding titleBinding, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.descriptionText = descriptionText;
    this.thumbnailImage = thumbnailImage;
    this.examplesRecyclerView = examplesRecyclerView;
    this.titleBinding = titleBinding;
    this.footerText = footerText;
  }

  /**
   * Stores the load-more callback. A null value is allowed.
   */
  public abstract void setExamplesLoadMore(@Nullable OnLoadMoreListener loadMoreCallback);

  /**
   * Stores the refresh callback. A null value is allowed.
   */
  public abstract void setExamplesRefresh(@Nullable OnRefreshListener refreshCallback);
}
