/*
 * Abstract binding for the distribution layout that only passes the binding component, root view
 * and local-field count to ViewDataBinding and declares no view fields.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_distribution (DistributionFragment). Its variables are held by the implementation.
 */
public abstract class FragmentDistributionBinding extends ViewDataBinding {
    protected FragmentDistributionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
