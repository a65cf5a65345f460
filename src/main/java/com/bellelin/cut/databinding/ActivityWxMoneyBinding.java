/*
 * Abstract base of the withdrawal screen binding; it only forwards component, root and local field
 * count, and the subclass owns every view and variable.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_wx_money (WxMoneyActivity). Its variables are held by the implementation.
 */
public abstract class ActivityWxMoneyBinding extends ViewDataBinding {
    protected ActivityWxMoneyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
