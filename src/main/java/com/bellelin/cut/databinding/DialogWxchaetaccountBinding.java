/*
 * Holds an account dialog's title, account, copy and close text views, and two bindable fields: a
 * WxChatAccountViewModel and the dialog's ClickProxy. The four views are final and set by the
 * constructor, which forwards the component, root and local field count to ViewDataBinding. The
 * bindable fields stay null until assigned.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.dialog.WxChatAccountDialog;
import com.bellelin.cut.dialog.WxChatAccountViewModel;

public abstract class DialogWxchaetaccountBinding extends ViewDataBinding {
  @Bindable
  public WxChatAccountViewModel mViewModel;

  @Bindable
  public WxChatAccountDialog.ClickProxy mClickProxy;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final TextView copyButton;

  @NonNull
  public final TextView closeButton;

  public DialogWxchaetaccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, TextView accountText, TextView copyButton, TextView closeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.accountText = accountText;
    this.copyButton = copyButton;
    this.closeButton = closeButton;
  }
}
