/*
 * Declares the binding for the withdrawal-record screen. It holds five bindable variables (a
 * record adapter, refresh and load-more listeners, a WithdrawalRequest and a click proxy) and two
 * views from the layout, a root ConstraintLayout and an ImageView. The constructor only stores the
 * views. The subclass supplies the setters, and two of them are declared abstract here.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

abstract public class ActivityWithdrawalRecordBinding extends ViewDataBinding {

    // variables
    @Bindable
    public com.bellelin.cut.adapter.WxRecordAdapter mwxRecordAdapter;
    @Bindable
    public com.scwang.smart.refresh.layout.listener.OnLoadMoreListener mwxRecordLoadMore;
    @Bindable
    public com.bellelin.cut.ui.activity.WithdrawalRequest mwithdrawalRequest;
    @Bindable
    public com.bellelin.cut.ui.activity.WithdrawalRecordActivity.ClickProxy mclickProxy;
    @Bindable
    public com.scwang.smart.refresh.layout.listener.OnRefreshListener mwxRecordRefresh;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final ImageView emptyImageView;

    /**
     * _localFieldCount is passed on unchanged and sets how many observable slots the subclass may
     * register.
     */
    public ActivityWithdrawalRecordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout, ImageView emptyImageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.emptyImageView = emptyImageView;
    }
    public abstract void setWxRecordLoadMore(@Nullable com.scwang.smart.refresh.layout.listener.OnLoadMoreListener WxRecordLoadMore);
    public abstract void setWxRecordRefresh(@Nullable com.scwang.smart.refresh.layout.listener.OnRefreshListener WxRecordRefresh);
}
