/*
 * Declares the binding for a record list item with an icon, a title, a time and a status text,
 * plus a WxSubmitRecordState variable. The four views are fixed at construction and never
 * reassigned. The variable is read back through getRecordState, which returns null until a value
 * is stored.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.base.WxSubmitRecordState;

public abstract class ItemRecordBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView statusText;

    // variables
    @Bindable
    public WxSubmitRecordState mRecordState;

    public ItemRecordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconImage, TextView titleText, TextView timeText, TextView statusText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.timeText = timeText;
        this.statusText = statusText;
    }
    /**
     * Takes null, and the implementing class decides what it writes to the four views.
     */
    public abstract void setRecordState(@Nullable WxSubmitRecordState recordState);

    @Nullable
    public WxSubmitRecordState getRecordState() {
        return mRecordState;
    }
}
