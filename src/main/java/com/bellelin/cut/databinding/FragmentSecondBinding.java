/*
 * Wraps a single ConstraintLayout, handed to ViewBinding callers as the root view.
 */
package com.bellelin.cut.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentSecondBinding implements ViewBinding {
    /**
     * Public and mutable, so whoever builds this binding must set it before getRoot runs.
     */
    @NonNull
    public ConstraintLayout rootLayout;


    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
