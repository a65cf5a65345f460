/*
 * Abstract binding for a layout that exposes a TextView and a ShapeableImageView, with two
 * bindable variables: a SourceOneImageStates and a SoureOneImageFragment.ClickPorxy. The class
 * holds only these fields and the constructor; no setters for the variables are declared here.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.bellelin.cut.ui.fragment.SoureOneImageFragment;

public abstract class FragmentOneimageSourceBinding extends ViewDataBinding {
    @NonNull
    public final TextView textView;
    @NonNull
    public final ShapeableImageView imageView;
    @Bindable
    public com.bellelin.cut.ui.fragment.SourceOneImageStates mStates;
    @Bindable
    public SoureOneImageFragment.ClickPorxy mClickProxy;
    /**
     * The views are stored in the order the constructor receives them, and _localFieldCount goes
     * straight to ViewDataBinding.
     */
    public FragmentOneimageSourceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView textView
        , ShapeableImageView imageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
        this.imageView = imageView;
    }
}
