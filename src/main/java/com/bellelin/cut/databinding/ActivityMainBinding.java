/*
 * Holds the main screen's root layout, tab indicator and pager for Android data binding. The
 * constructor stores these three views once. The states and the two adapters are @Bindable slots
 * filled through the setters of ActivityMainBindingImpl.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.adapter.MainButtomAdapter;
import com.bellelin.cut.adapter.config.MainPagerAdapter;
import com.bellelin.cut.ui.activity.MainActivityStates;
import com.bellelin.cut.widght.MyViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final MyViewPager viewPager;

  @Bindable
  public MainActivityStates mMainStates;

  /**
   * The adapters are bound as variables, not views; ActivityMainBindingImpl hands them to the
   * pager and the indicator through binding adapters when their dirty flags are set.
   */
  @Bindable
  public MainPagerAdapter mPagerAdapter;

  @Bindable
  public MainButtomAdapter mButtomAdapter;

  public ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, MagicIndicator indicator, MyViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }
}
