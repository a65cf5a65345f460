/*
 * Holds an invitation-code dialog's title, input, close and confirm views, alongside two bindable
 * variables: an InvitationStates state and the dialog's ClickProxy. The view references are final
 * and set once by the constructor. The two bindable fields are public and non-final, so a subclass
 * or caller fills them after construction.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.dialog.InvitationCodeDialog;
import com.bellelin.cut.dialog.InvitationStates;

public abstract class DialogInvitationBinding extends ViewDataBinding {
  @Bindable
  public InvitationStates mState;

  @Bindable
  public InvitationCodeDialog.ClickProxy mClickProxy;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView confirmButton;

  public DialogInvitationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, EditText codeInput, ImageView closeButton, TextView confirmButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.codeInput = codeInput;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
  }
}
