/*
 * Declares the abstract binding for a dubber list row. It holds the current DubberListState in a
 * bindable field, exposes a getter for it and leaves setDubberListState to the subclass, which
 * stores the value in mDubberListState so that the getter returns it.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.bellelin.cut.base.DubberListState;

/**
 * Binding of item_dubbing_dubber_list, one dubber of the dubber list.
 */
public abstract class ItemDubbingDubberListBinding extends ViewDataBinding {
    @Bindable
    protected DubberListState mDubberListState;

    protected ItemDubbingDubberListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setDubberListState(@Nullable DubberListState dubberListState);

    @Nullable
    public DubberListState getDubberListState() {
        return mDubberListState;
    }
}
