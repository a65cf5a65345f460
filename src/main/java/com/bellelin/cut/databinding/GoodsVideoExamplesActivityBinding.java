/*
 * Declares the abstract binding for a goods video-examples screen. It keeps final references to
 * ten views, including a cover image, a money and title text, a generate button, an empty-hint
 * text, an examples RecyclerView and an included title binding. Five bindable variables hold a
 * click proxy, a view model, refresh and load-more listeners, and an adapter. Only the two
 * listener setters are declared, as abstract methods; the concrete subclass provides them and
 * decides how each variable reaches the views.
 */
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

public abstract class GoodsVideoExamplesActivityBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout coverImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView copyImage;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView generateButton;

  @NonNull
  public final TextView emptyHintText;

  @NonNull
  public final ShapeableImageView goodsCoverView;

  @NonNull
  public final RecyclerView popExamplesView;

  /**
   * A child binding for an included title layout, held alongside the plain view references.
   */
  @NonNull
  public final IncludeBaseTitleBinding titleBinding;

  @NonNull
  public final TextView goodsMoneyView;

  @Bindable
  public GoodsVideoExamplesActivity.ClickProxy mClickProxy;

  @Bindable
  public GoodsVideoExamplesViewModel mGoodsViewModel;

  /**
   * The refresh and load-more listeners are kept as separate variables, each with its own abstract
   * setter below.
   */
  @Bindable
  public OnRefreshListener mExamplesRefresh;

  @Bindable
  public OnLoadMoreListener mExamplesLoadMore;

  @Bindable
  public GoodsVideoExamplesAdapter mExamplesAdapter;

  /**
   * Every view arrives already resolved by the subclass's mapping and is stored as a final,
   * NonNull reference; the local field count goes to ViewDataBinding.
   */
  public GoodsVideoExamplesActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout coverImage, ConstraintLayout contentLayout,
      ImageView copyImage, TextView titleView, TextView generateButton, TextView emptyHintText,
      ShapeableImageView goodsCoverView, RecyclerView popExamplesView,
      IncludeBaseTitleBinding titleBinding, TextView goodsMoneyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.contentLayout = contentLayout;
    this.copyImage = copyImage;
    this.titleView = titleView;
    this.generateButton = generateButton;
    this.emptyHintText = emptyHintText;
    this.goodsCoverView = goodsCoverView;
    this.popExamplesView = popExamplesView;
    this.titleBinding = titleBinding;
    this.goodsMoneyView = goodsMoneyView;
  }

  /**
   * A subclass stores this listener as mExamplesLoadMore; null is allowed.
   */
  public abstract void setExamplesLoadMore(@Nullable OnLoadMoreListener loadMoreCallback);

  /**
   * A subclass stores this listener as mExamplesRefresh; null is allowed.
   */
  public abstract void setExamplesRefresh(@Nullable OnRefreshListener refreshCallback);
}
