/*
 * Abstract base for the home-list row binding: it holds the HomeTaskState item, which subclasses
 * set through setHomeTaskState before rebinding, and getHomeTaskState returns it.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.bellelin.cut.base.HomeTaskState;

/**
 * Binding of item_home, one task of the home list.
 */
public abstract class ItemHomeBinding extends ViewDataBinding {
    @Bindable
    protected HomeTaskState mHomeTaskState;

    protected ItemHomeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setHomeTaskState(@Nullable HomeTaskState homeTaskState);

    @Nullable
    public HomeTaskState getHomeTaskState() {
        return mHomeTaskState;
    }
}
