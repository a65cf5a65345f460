/*
 * Holds the close and go-VIP views of the dialog as public final fields, set once by the subclass
 * constructor from the views it has mapped.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_vip_times, the no-generations-left dialog.
 */
public abstract class DialogVipTimesBinding extends ViewDataBinding {
    @NonNull
    public final ImageView closeButton;

    /** opens the VIP screen */
    @NonNull
    public final TextView goVipButton;

    /**
     * Passes the binding component, root and local field count up to ViewDataBinding, then stores
     * the two views for callers to reach directly.
     */
    protected DialogVipTimesBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView closeButton, TextView goVipButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.goVipButton = goVipButton;
    }
}
