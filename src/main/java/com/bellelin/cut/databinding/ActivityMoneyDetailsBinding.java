/*
 * Holds the money-details screen's root layout, ViewPager2 and tab indicator for Android data
 * binding. The constructor stores the three views once. The states, the click proxy and the tab
 * adapter are replaceable @Bindable slots that ActivityMoneyDetailsBindingImpl reads when it
 * rebinds.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bellelin.cut.ui.activity.MoneyDetailsActivity;
import com.bellelin.cut.ui.activity.MoneyDetailsStates;
import com.bellelin.cut.ui.activity.MoneyTapAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ActivityMoneyDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final MagicIndicator indicator;

  @Bindable
  public MoneyDetailsStates mStates;

  @Bindable
  public MoneyDetailsActivity.ClickProxy mClickProxy;

  /**
   * This tab adapter goes to the indicator, and the click proxy is read only when the back click
   * fires.
   */
  @Bindable
  public MoneyTapAdapter mTapAdapter;

  public ActivityMoneyDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ViewPager2 viewPager, MagicIndicator indicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.viewPager = viewPager;
    this.indicator = indicator;
  }
}
