/*
 * Declares the binding for the commission-level screen, with a bindable click proxy and view
 * model. The included title bar binding is stored as a final field set once by the constructor.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

abstract public class CommissionLevelActivityBinding extends ViewDataBinding {

    // variables
    @Bindable
    public com.bellelin.cut.ui.activity.CommissionLevelActivity.ClickProxy mclickProxy;
    @Bindable
    public com.bellelin.cut.ui.activity.CommissionLevelViewModel mviewModel;
    @NonNull
    public final IncludeBaseTitleBinding includeBaseTitle;

    public CommissionLevelActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , IncludeBaseTitleBinding includeBaseTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includeBaseTitle = includeBaseTitle;
    }
}
