/*
 * Abstract binding for the render-video screen. It holds the root ConstraintLayout, a cover
 * ImageView and a title TextView, all handed in through the constructor. It also declares two
 * bindable variables, a RenderVideoState and the activity's ClickProxy, for a subclass to read
 * when it binds.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.ui.activity.RenderVideoActivity;
import com.bellelin.cut.ui.activity.RenderVideoState;

public abstract class ActivityRenderVideoBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final TextView titleText;

    public ActivityRenderVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout rootLayout, ImageView coverImage, TextView titleText) {
        // _localFieldCount tells the base class how many observable slots the subclass will track.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.coverImage = coverImage;
        this.titleText = titleText;
    }

    /**
     * Starts null and has no setter here; whatever assigns it must also request a rebind for views
     * to change.
     */
    @Bindable
    public RenderVideoState renderVideoState;

    @Bindable
    public RenderVideoActivity.ClickProxy clickProxy;
}
