/*
 * Abstract binding for a layout that exposes one TextView and three bindable variables: a
 * SourceMoreImageStates, a SourceMoreImageFragment.ClickProxy and a MoreImageAdapter. The class
 * declares only these fields and the constructor; no setters for the variables appear here.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.adapter.MoreImageAdapter;
import com.bellelin.cut.ui.fragment.SourceMoreImageFragment;

public abstract class FragmentMoreimageSourceBinding extends ViewDataBinding {
    @NonNull
    public final TextView textView;
    @Bindable
    public com.bellelin.cut.ui.fragment.SourceMoreImageStates mStates;
    @Bindable
    public SourceMoreImageFragment.ClickProxy mClickProxy;
    @Bindable
    public MoreImageAdapter mAdapter;
    /**
     * _localFieldCount goes straight to ViewDataBinding, and textView is stored as given.
     */
    public FragmentMoreimageSourceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
