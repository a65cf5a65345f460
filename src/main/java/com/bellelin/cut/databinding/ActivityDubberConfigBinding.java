/*
 * Abstract base for the dubbing set-up screen's binding; its constructor passes the binding
 * component, the root view and the count of observed local fields straight to ViewDataBinding.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_dubber_config (DubberConfigActivity). Its variables are held by the implementation.
 */
public abstract class ActivityDubberConfigBinding extends ViewDataBinding {
    protected ActivityDubberConfigBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
