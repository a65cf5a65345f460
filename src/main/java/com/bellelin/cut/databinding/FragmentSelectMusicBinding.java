/*
 * Abstract binding for the music selection layout. It keeps one ImageView and four bindable
 * variables: a SelectMusicFragmentRequest, a BackMusicAdapter, and a refresh and a load-more
 * listener. Two abstract setters take the listeners, and the implementing class defines how they
 * are stored and rebound.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.adapter.BackMusicAdapter;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public abstract class FragmentSelectMusicBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @Bindable
    public com.bellelin.cut.ui.fragment.SelectMusicFragmentRequest mRequest;
    @Bindable
    public BackMusicAdapter mAdapter;
    @Bindable
    public OnRefreshListener mRefreshCallback;
    @Bindable
    public OnLoadMoreListener mLoadMoreCallback;
    /**
     * _localFieldCount goes straight to ViewDataBinding, and imageView is stored as given.
     */
    public FragmentSelectMusicBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }
    public abstract void setBackMusicFragmentDataGoodsRefresh(@Nullable OnRefreshListener refreshListener);
    public abstract void setBackMusicFragmentDataGoodsLoadMore(@Nullable OnLoadMoreListener loadMoreListener);
}
