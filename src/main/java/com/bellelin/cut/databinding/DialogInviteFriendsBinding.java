/*
 * Keeps references to a sharing dialog's three image buttons, their LinearLayoutCompat container
 * and a title text, all final and assigned in one constructor call. No bindable variables are
 * declared, so the type only gives typed access to views. The constructor forwards the binding
 * component, root and local field count to ViewDataBinding unchanged.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class DialogInviteFriendsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView shareWechatButton;

  @NonNull
  public final ImageView shareQqButton;

  @NonNull
  public final ImageView shareLinkButton;

  @NonNull
  public final LinearLayoutCompat shareContainer;

  @NonNull
  public final TextView titleView;

  public DialogInviteFriendsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView shareWechatButton, ImageView shareQqButton, ImageView shareLinkButton,
      LinearLayoutCompat shareContainer, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareWechatButton = shareWechatButton;
    this.shareQqButton = shareQqButton;
    this.shareLinkButton = shareLinkButton;
    this.shareContainer = shareContainer;
    this.titleView = titleView;
  }
}
