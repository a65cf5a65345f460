/*
 * Exposes the views of a money-detail row, namely title, amount and date texts plus an icon image,
 * together with the DetailedStates shown in them. A subclass passes the views in parameter order
 * and implements setDetailedStates.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.base.DetailedStates;

public abstract class ItemMoneyDetailsBinding extends ViewDataBinding {
  public ItemMoneyDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ImageView iconImage, TextView amountText, TextView dateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.amountText = amountText;
    this.dateText = dateText;
  }

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView dateText;

  @Bindable
  public DetailedStates mDetailedStates;

  public abstract void setDetailedStates(@Nullable DetailedStates detailedStates);

  /**
   * Returns mDetailedStates as last stored, or null until set.
   */
  @Nullable
  public DetailedStates getDetailedStates() {
    return mDetailedStates;
  }
}
