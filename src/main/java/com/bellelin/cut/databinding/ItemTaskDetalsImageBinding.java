/*
 * Declares a task detail image item binding with no view fields and one HomeTaskImageStates
 * variable. ItemTaskDetalsImageBindingImpl keeps its root ImageView and loads the state's URL into
 * it.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.base.HomeTaskImageStates;

public abstract class ItemTaskDetalsImageBinding extends ViewDataBinding {

    // variables
    @Bindable
    public HomeTaskImageStates mTaskImageStates;

    public ItemTaskDetalsImageBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * The subclass stores the value, flags it dirty and queues a rebind.
     */
    public abstract void setTaskImageStates(@Nullable HomeTaskImageStates taskImageStates);

    @Nullable
    public HomeTaskImageStates getTaskImageStates() {
        return mTaskImageStates;
    }
}
