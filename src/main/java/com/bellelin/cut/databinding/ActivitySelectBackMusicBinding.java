/*
 * Abstract binding for the background-music selection screen. It exposes the pager, the indicator,
 * and the bottom bar with its avatar, title and action views. Callers pass these in already looked
 * up and cast; ActivitySelectBackMusicBindingImpl takes them from its mapped bindings array. It
 * also declares two bindable variables, the SelectBackStates that supplies displayed data and the
 * activity's ClickProxy that receives clicks.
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
import com.bellelin.cut.ui.activity.SelectBackMusicActivity;
import com.bellelin.cut.ui.activity.SelectBackStates;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ActivitySelectBackMusicBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final ShapeableImageView avatarImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final MagicIndicator magicIndicator;

    /**
     * Each view is stored as given. The caller must supply non-null views matching the layout,
     * since every field is final and marked NonNull.
     */
    public ActivitySelectBackMusicBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ConstraintLayout rootLayout, ViewPager2 viewPager,
        ConstraintLayout bottomLayout, ShapeableImageView avatarImage, TextView titleText,
        TextView actionText, MagicIndicator magicIndicator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.viewPager = viewPager;
        this.bottomLayout = bottomLayout;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.actionText = actionText;
        this.magicIndicator = magicIndicator;
    }

    /**
     * In ActivitySelectBackMusicBindingImpl this feeds the pager index, the indicator, the bottom
     * bar and the title.
     */
    @Bindable
    public SelectBackStates state;

    /**
     * Read only when a click arrives, not during binding, so replacing it changes no view.
     */
    @Bindable
    public SelectBackMusicActivity.ClickProxy clickProxy;
}
