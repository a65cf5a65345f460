/*
 * Abstract base of the web screen binding: it stores the root ConstraintLayout the subclass passes
 * in and declares the click proxy and web states as protected bindable fields for the subclass to
 * fill.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.ui.activity.WebActivity;
import com.bellelin.cut.ui.activity.WebStates;

/**
 * Binding of activity_web_view (WebActivity): the root view, and the click proxy and web states
 * the implementation binds (under the lower-case names it uses).
 */
public abstract class ActivityWebViewBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout mboundView0;

    @Bindable
    @Nullable
    protected WebActivity.ClickProxy mclickProxy;

    @Bindable
    @Nullable
    protected WebStates mwebStates;

    /**
     * Only the root is taken here; the two bindable fields start null.
     */
    protected ActivityWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout mboundView0) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mboundView0 = mboundView0;
    }
}
