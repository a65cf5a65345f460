/*
 * Abstract base for the "my" tab binding. It holds no views itself and only forwards construction
 * to ViewDataBinding.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_my (MyFragment). Its variables are held by the implementation.
 */
public abstract class FragmentMyBinding extends ViewDataBinding {
    protected FragmentMyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
