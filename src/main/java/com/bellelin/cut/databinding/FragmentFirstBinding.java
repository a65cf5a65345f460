/*
 * Holds one ConstraintLayout and exposes it as the root view that the ViewBinding interface
 * requires.
 */
package com.bellelin.cut.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentFirstBinding implements ViewBinding {

    @NonNull
    public ConstraintLayout rootLayout;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the public field as stored, unchecked, so rootLayout must be assigned first.
        return rootLayout;
    }


}
