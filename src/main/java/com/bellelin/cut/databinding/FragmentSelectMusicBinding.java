package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.adapter.BackMusicAdapter;

import x7.e_2;
import x7.g_2;

/**
 * Binding for the music selection layout. It has the same variable set as the home binding:
 * request, adapter, and refresh and load-more listeners.
 */
public abstract class FragmentSelectMusicBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @Bindable
    public com.bellelin.cut.ui.fragment.SelectMusicFragmentRequest mRequest;
    @Bindable
    public BackMusicAdapter mAdapter;
    @Bindable
    public g_2 mRefreshListener;
    @Bindable
    public e_2 mLoadMoreListener;
    public FragmentSelectMusicBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }
    /**
     * These setters are abstract so the implementation can give each one its own dirty bit and
     * variable id.
     */
    public abstract void setBackMusicFragmentDataGoodsRefresh(@Nullable g_2 refreshListener);
    public abstract void setBackMusicFragmentDataGoodsLoadMore(@Nullable e_2 loadMoreListener);
}
