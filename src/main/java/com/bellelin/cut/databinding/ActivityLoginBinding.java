/*
 * Holds the views and bindable variables of the login screen for Android data binding. The
 * constructor stores the close icon, the eye icon and the login button text once. The states, the
 * request, the click proxy and the agreement text stay replaceable @Bindable slots.
 */
package com.bellelin.cut.databinding;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.ui.activity.LoginActivity;
import com.bellelin.cut.ui.activity.LoginRequest;
import com.bellelin.cut.ui.activity.LoginStates;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView eyeIcon;

  @NonNull
  public final TextView loginButtonText;

  @Bindable
  public LoginStates mLoginStates;

  @Bindable
  public LoginRequest mLoginRequest;

  @Bindable
  public LoginActivity.ClickProxy mClickProxy;

  /**
   * The agreement line is held as a SpannableString, so spans set on parts of the text travel with
   * it.
   */
  @Bindable
  public SpannableString mAgreementText;

  public ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeIcon, ImageView eyeIcon, TextView loginButtonText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIcon = closeIcon;
    this.eyeIcon = eyeIcon;
    this.loginButtonText = loginButtonText;
  }
}
