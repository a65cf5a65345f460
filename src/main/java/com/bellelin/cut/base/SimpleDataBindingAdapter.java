/*
 * Uses one fixed layout for every view type, so subclasses only implement onBindItem to fill each
 * row.
 */
package com.bellelin.cut.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;

/** A data binding list adapter with one row layout. */
public abstract class SimpleDataBindingAdapter<M, B extends ViewDataBinding> extends BaseDataBindingAdapter<M, B> {
    private final int layout;

    public SimpleDataBindingAdapter(Context context, int layout, @NonNull DiffUtil.ItemCallback<M> diffCallback) {
        super(context, diffCallback);
        this.layout = layout;
    }

    @Override
    protected int getLayoutResId(int viewType) {
        // viewType is ignored: even if getItemViewType is overridden, every type still gets this
        // same layout.
        return layout;
    }
}
