/*
 * Holds a group dialog's title text, group text and qrImage view, with a WxChatGroupViewModel and
 * the dialog's ClickProxy as bindable fields. The views are final and set in the constructor. The
 * bindable fields are public, non-final and null until assigned.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.dialog.WxChatGroupDialog;
import com.bellelin.cut.dialog.WxChatGroupViewModel;

public abstract class DialogWxchaetgroupBinding extends ViewDataBinding {
  @Bindable
  public WxChatGroupViewModel mViewModel;

  @Bindable
  public WxChatGroupDialog.ClickProxy mClickProxy;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView groupText;

  @NonNull
  public final ImageView qrImage;

  public DialogWxchaetgroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, TextView groupText, ImageView qrImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.groupText = groupText;
    this.qrImage = qrImage;
  }
}
