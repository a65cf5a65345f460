/*
 * Holds the one named view of the tool tab layout that generated binding code fills in; the
 * subclass constructor passes tvAutoCut along with the root view and its count of observed fields.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_tool (ToolFragment).
 */
public abstract class FragmentToolBinding extends ViewDataBinding {
    /** the auto-cut entry */
    @NonNull
    public final TextView tvAutoCut;

    protected FragmentToolBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvAutoCut) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvAutoCut = tvAutoCut;
    }
}
