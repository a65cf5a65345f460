/*
 * Holds the views and bindable variables of the invitation screen for Android data binding. The
 * views, including the avatar and the share text, are stored once by the constructor and never
 * change. The request, the states and the click proxy are @Bindable slots that can be replaced
 * later.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.bellelin.cut.ui.activity.InvitationActivity;
import com.bellelin.cut.ui.activity.InvitationRequest;
import com.bellelin.cut.ui.activity.InvitationStates;

public abstract class ActivityInvitationBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView inviteCodeText;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView shareText;

  /**
   * These three variables start as null and are not final, so they can be swapped after
   * construction, unlike the view fields above.
   */
  @Bindable
  public InvitationRequest mRequest;

  @Bindable
  public InvitationStates mInvitationStates;

  @Bindable
  public InvitationActivity.ClickProxy mClickProxy;

  /**
   * Takes the eight views in the fixed order of its parameters; several are TextViews, so passing
   * them in another order would silently put the wrong view in a field.
   */
  public ActivityInvitationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ConstraintLayout contentLayout, TextView inviteCodeText,
      ShapeableImageView avatarImage, TextView nameText, TextView countText, ImageView iconImage,
      TextView shareText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.inviteCodeText = inviteCodeText;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.countText = countText;
    this.iconImage = iconImage;
    this.shareText = shareText;
  }
}
