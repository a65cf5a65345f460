package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.adapter.HomeFragmentDataAdapter;

import x7.e_2;
import x7.g_2;

/**
 * Base binding for the home layout. The two listener setters are abstract and are routed by
 * variable id in the implementation.
 */
public abstract class FragmentHomeDataBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @Bindable
    public com.bellelin.cut.ui.fragment.HomeFragmentDataRequest mRequest;
    @Bindable
    public g_2 mRefreshListener;
    @Bindable
    public e_2 mLoadMoreListener;
    @Bindable
    public HomeFragmentDataAdapter mAdapter;
    public FragmentHomeDataBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }
    /**
     * Stores the listener in mRefreshListener and triggers a rebind of the refresh layout's
     * listeners.
     */
    public abstract void setHomeFragmentDataGoodsRefresh(@Nullable g_2 refreshListener);
    /**
     * Stores the listener in mLoadMoreListener. It is passed along with the refresh listener in
     * one binding call.
     */
    public abstract void setHomeFragmentDataGoodsLoadMore(@Nullable e_2 loadMoreListener);
}
