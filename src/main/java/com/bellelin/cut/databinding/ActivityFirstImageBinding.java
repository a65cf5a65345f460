/*
 * Abstract binding that exposes a ConstraintLayout root and one bindable FirstImageStates
 * variable; ActivityFirstImageBindingImpl passes in the root and stores the state.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.ui.activity.FirstImageStates;

public abstract class ActivityFirstImageBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    @Bindable
    public FirstImageStates state;

    public ActivityFirstImageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

}
