/*
 * Declares the abstract binding type for the about layout. It only passes its binding component,
 * root view and observed-field count on to ViewDataBinding; the subclass does all the binding
 * work.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_about (AboutActivity). Its variables, the about states and click proxy, are held by the implementation.
 */
public abstract class ActivityAboutBinding extends ViewDataBinding {
    protected ActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
