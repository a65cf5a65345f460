/*
 * Declares the binding for the task list screen: a root layout, an included title bar binding and
 * an empty hint image. It also holds five variables: the request data, refresh and load-more
 * listeners, a list adapter and a click proxy. Only the two listener setters are declared here, as
 * abstract methods, and the other variables have no accessor in this class.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.adapter.HomeFragmentDataAdapter;
import com.bellelin.cut.ui.activity.MyTaskDataRequest;
import com.bellelin.cut.ui.activity.MyTaskListActivity;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public abstract class MyTaskListActivityBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final IncludeBaseTitleBinding titleBinding;
    @NonNull
    public final ImageView emptyHint;

    // variables
    @Bindable
    public MyTaskDataRequest mRequestData;
    @Bindable
    public OnRefreshListener mTaskGoodsRefresh;
    @Bindable
    public OnLoadMoreListener mTaskGoodsLoadMore;
    @Bindable
    public HomeFragmentDataAdapter mAdapter;
    @Bindable
    public MyTaskListActivity.ClickProxy mClickProxy;

    /**
     * The parameter order puts emptyHint before titleBinding, unlike the field order.
     */
    public MyTaskListActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout, ImageView emptyHint, IncludeBaseTitleBinding titleBinding
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        // Each field is assigned from the parameter of the same name, so the swapped parameter
        // order does not swap the fields.
        this.titleBinding = titleBinding;
        this.emptyHint = emptyHint;
    }
    /**
     * Subclasses decide how the refresh listener is applied, and null is allowed.
     */
    public abstract void setTaskGoodsRefresh(@Nullable OnRefreshListener taskGoodsRefresh);
    /**
     * Set independently of the refresh listener, and null is allowed here too.
     */
    public abstract void setTaskGoodsLoadMore(@Nullable OnLoadMoreListener taskGoodsLoadMore);
}
