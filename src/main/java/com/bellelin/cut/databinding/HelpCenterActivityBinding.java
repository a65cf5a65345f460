/*
 * Holds the two views of the help center layout that binding code fills in; the subclass
 * constructor passes both views along with the root view and its count of observed fields, and
 * each reference is final and set once.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of help_center_activity (HelpCenterActivity).
 */
public abstract class HelpCenterActivityBinding extends ViewDataBinding {
    /** shown when opened from the home screen */
    @NonNull
    public final View fromHomeView;

    /** the QR-code hint */
    @NonNull
    public final TextView tvClickQrcode;

    protected HelpCenterActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, View fromHomeView, TextView tvClickQrcode) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fromHomeView = fromHomeView;
        this.tvClickQrcode = tvClickQrcode;
    }
}
