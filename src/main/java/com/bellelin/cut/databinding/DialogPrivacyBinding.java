/*
 * Holds a privacy dialog's agree, disagree and policy text views together with four bindable
 * values: a PrivacyViewModel, the dialog's ClickProxy, a SpannableString body and a plain String
 * title. The views are final and set in the constructor. The bindable fields are public and stay
 * null until assigned.
 */
package com.bellelin.cut.databinding;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.dialog.PrivacyDialog;
import com.bellelin.cut.dialog.PrivacyViewModel;

public abstract class DialogPrivacyBinding extends ViewDataBinding {
  @Bindable
  public PrivacyViewModel mViewModel;

  @Bindable
  public PrivacyDialog.ClickProxy mClickProxy;

  @Bindable
  public SpannableString mContentText;

  @Bindable
  public String mTitleText;

  @NonNull
  public final TextView agreeButton;

  @NonNull
  public final TextView disagreeButton;

  @NonNull
  public final TextView policyText;

  public DialogPrivacyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView agreeButton, TextView disagreeButton, TextView policyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreeButton = agreeButton;
    this.disagreeButton = disagreeButton;
    this.policyText = policyText;
  }
}
