/*
 * Declares an abstract binding holding a bindable DistriViewDataAdapter and
 * DistrFragmentDataRequest, which a subclass sets and applies.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.adapter.DistriViewDataAdapter;
import com.bellelin.cut.ui.fragment.DistrFragmentDataRequest;

public abstract class FragmentDistrDataBinding extends ViewDataBinding {
    @Bindable
    public DistriViewDataAdapter mAdapter;

    @Bindable
    public DistrFragmentDataRequest mRequest;

    /**
     * Passes the observable-field count through to ViewDataBinding unchanged.
     */
    public FragmentDistrDataBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
