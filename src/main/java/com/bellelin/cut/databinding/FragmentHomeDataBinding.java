/*
 * Abstract binding for the home fragment layout. It keeps the one ImageView handed in by the
 * subclass constructor, plus four bindable variables: a request, refresh and load-more listeners,
 * and an adapter. FragmentHomeDataBindingImpl implements the two listener setters and reads all
 * four fields when it rebinds.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.adapter.HomeFragmentDataAdapter;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public abstract class FragmentHomeDataBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @Bindable
    public com.bellelin.cut.ui.fragment.HomeFragmentDataRequest mRequest;
    @Bindable
    public OnRefreshListener mRefreshListener;
    @Bindable
    public OnLoadMoreListener mLoadMoreListener;
    @Bindable
    public HomeFragmentDataAdapter mAdapter;
    /**
     * _localFieldCount goes straight to ViewDataBinding; the Impl passes 5, one for each
     * observable State it registers.
     */
    public FragmentHomeDataBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }
    /**
     * The Impl stores the listener in its field, marks a dirty bit and requests a rebind.
     */
    public abstract void setHomeFragmentDataGoodsRefresh(@Nullable OnRefreshListener refreshListener);
    public abstract void setHomeFragmentDataGoodsLoadMore(@Nullable OnLoadMoreListener loadMoreListener);
}
