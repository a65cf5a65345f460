/*
 * Declares the base money-details binding. It holds the placeholder image view together with the
 * bindable request, adapter, refresh and load-more listeners, and states, which an implementing
 * binding stores and applies to its views.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.adapter.DetailsMoneyAdapter;
import com.bellelin.cut.ui.fragment.MoneyDetailFragmentStates;
import com.bellelin.cut.ui.fragment.MoneyDetailsRequest;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public abstract class FragmentDetailsMoneyBinding extends ViewDataBinding {
    @NonNull
    public final ImageView placeholderImage;

    @Bindable
    public MoneyDetailsRequest mRequest;

    @Bindable
    public DetailsMoneyAdapter mAdapter;

    @Bindable
    public OnRefreshListener mDetailsMoneyRefresh;

    @Bindable
    public OnLoadMoreListener mDetailsMoneyLoadMore;

    @Bindable
    public MoneyDetailFragmentStates mStates;

    public FragmentDetailsMoneyBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView placeholderImage) {
        // _localFieldCount tells ViewDataBinding how many observable fields the subclass will
        // register. The image view comes from the subclass's bindings array.
        super(_bindingComponent, _root, _localFieldCount);
        this.placeholderImage = placeholderImage;
    }

    /**
     * Only the two listener setters are required here; a subclass declares the rest of its setters
     * itself.
     */
    public abstract void setDetailsMoneyLoadMore(@Nullable OnLoadMoreListener DetailsMoneyLoadMore);
    public abstract void setDetailsMoneyRefresh(@Nullable OnRefreshListener DetailsMoneyRefresh);

}
