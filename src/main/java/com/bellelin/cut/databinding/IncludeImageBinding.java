/*
 * Wraps a single Lottie animation view as a view binding whose root is that same view.
 */
package com.bellelin.cut.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class IncludeImageBinding implements ViewBinding {
    @Override
    @NonNull
    public LottieAnimationView getRoot() {
        return lottieAnimation;
    }

    @NonNull
    public LottieAnimationView lottieAnimation;
}
