/*
 * Gives typed access to a VIP dialog's views: a title text, a close image, a price container with
 * its price text, and a badge image. Two bindable fields, a VipStates state and the dialog's
 * ClickProxy, are public and non-final. The five view references are final and fixed by the single
 * constructor, which passes the component, root and local field count to ViewDataBinding.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.dialog.VipDialog;
import com.bellelin.cut.dialog.VipStates;

public abstract class DialogVipBinding extends ViewDataBinding {
  @Bindable
  public VipStates mState;

  @Bindable
  public VipDialog.ClickProxy mClickProxy;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayoutCompat priceContainer;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final ImageView badgeImage;

  public DialogVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, ImageView closeButton, LinearLayoutCompat priceContainer,
      TextView priceText, ImageView badgeImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.closeButton = closeButton;
    this.priceContainer = priceContainer;
    this.priceText = priceText;
    this.badgeImage = badgeImage;
  }
}
