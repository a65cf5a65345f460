/*
 * Declares the binding for the commission-rank screen. It holds a bindable DistriViewDataAdapter
 * and CommissionRankViewModel, plus a root ConstraintLayout, a RecyclerView and the included title
 * bar binding. The constructor passes the binding component, root and slot count to
 * ViewDataBinding, then stores the three views in final fields marked non-null.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

abstract public class CommissionRankActivityBinding extends ViewDataBinding {

    // variables
    @Bindable
    public com.bellelin.cut.adapter.DistriViewDataAdapter mAdapter;
    @Bindable
    public com.bellelin.cut.ui.activity.CommissionRankViewModel mViewModel;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final IncludeBaseTitleBinding includeBaseTitle;

    public CommissionRankActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout, androidx.recyclerview.widget.RecyclerView recyclerView, IncludeBaseTitleBinding includeBaseTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.includeBaseTitle = includeBaseTitle;
    }
}
