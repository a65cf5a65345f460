/*
 * Exposes the cover block and the video-editing block of the video layout as final LinearLayout
 * fields, set once by the concrete subclass's constructor together with the root view and its
 * number of observed fields.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_video (VideoActivity): the cover and the video-editing blocks, one shown at a time.
 */
public abstract class ActivityVideoBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llCover;

    @NonNull
    public final LinearLayout llVideoEdit;

    /**
     * The subclass resolves both layouts from its bindings array and passes 5 observed fields, so
     * neither may be null.
     */
    protected ActivityVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llCover, LinearLayout llVideoEdit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llCover = llCover;
        this.llVideoEdit = llVideoEdit;
    }
}
