/*
 * Declares the binding for the inviter screen: root and content layouts, a ViewPager2 with a
 * MagicIndicator, a title text and an avatar image. It also carries three bindable variables: the
 * screen's view model, its click proxy and the user detail data. This class declares no setter or
 * getter for any of the three, so they are reachable here only as public fields.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.imageview.ShapeableImageView;
import com.bellelin.cut.ui.activity.MyInviterActivity;
import com.bellelin.cut.ui.activity.MyInviterViewModel;
import com.bellelin.cut.ui.activity.UserDetailData;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class MyInviterActivityBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final ShapeableImageView avatarImage;

    // variables
    @Bindable
    public MyInviterViewModel mViewModel;
    @Bindable
    public MyInviterActivity.ClickProxy mClickProxy;
    @Bindable
    public UserDetailData mUserDetail;

    /**
     * The six views arrive in the order root, pager, title, content, indicator, avatar, which
     * matches the field order, and each is stored once.
     */
    public MyInviterActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout, ViewPager2 viewPager, TextView titleText
        , ConstraintLayout contentLayout, MagicIndicator magicIndicator, ShapeableImageView avatarImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.viewPager = viewPager;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.magicIndicator = magicIndicator;
        this.avatarImage = avatarImage;
    }

}
