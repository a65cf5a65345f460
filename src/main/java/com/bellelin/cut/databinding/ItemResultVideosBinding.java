/*
 * Declares the binding for a result video tile with a thumbnail, a Lottie loading animation, a
 * play icon and a MyVideoBean variable. ItemResultVideosBindingImpl fills these three views from
 * its mapped view array. It also overrides setVideoBean to store the bean and schedule a rebind.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bellelin.cut.base.MyVideoBean;

public abstract class ItemResultVideosBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView thumbnailImage;
    @NonNull
    public final LottieAnimationView loadingAnimation;
    @NonNull
    public final ImageView playIconImage;

    // variables
    @Bindable
    public MyVideoBean mVideoBean;

    public ItemResultVideosBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView thumbnailImage, LottieAnimationView loadingAnimation, ImageView playIconImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnailImage = thumbnailImage;
        this.loadingAnimation = loadingAnimation;
        this.playIconImage = playIconImage;
    }
    /**
     * The override stores the bean and sets dirty bit 0x1. Assigning mVideoBean directly sets no
     * bit and requests no rebind.
     */
    public abstract void setVideoBean(@Nullable MyVideoBean videoBean);

    @Nullable
    public MyVideoBean getVideoBean() {
        return mVideoBean;
    }
}
