/*
 * Declares the abstract binding type for the dubber layout. It only passes its binding component,
 * root view and observed-field count on to ViewDataBinding; the subclass does all the binding
 * work.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_dubber (DubberActivity). Its variables, the dubber list request, tab and list adapters and refresh listeners, are held by the implementation.
 */
public abstract class ActivityDubberBinding extends ViewDataBinding {
    protected ActivityDubberBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
