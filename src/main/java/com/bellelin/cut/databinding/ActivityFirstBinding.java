/*
 * Abstract binding that holds a title TextView, a subtitle TextView and a FirstVideoIjk video
 * view, plus three bindable variables: a state, a click proxy and a view model. The constructor
 * passes the root and local field count to ViewDataBinding and stores the three views.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.ui.activity.FirstActivity;
import com.bellelin.cut.ui.activity.FirstActivityState;
import com.bellelin.cut.widght.FirstVideoIjk;



public abstract class ActivityFirstBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final FirstVideoIjk videoView;
    @Bindable
    public FirstActivityState state;
    @Bindable
    public FirstActivity.ClickProxy clickProxy;
    /**
     * Has the same type as state but is a separate field.
     */
    @Bindable
    public FirstActivityState viewModel;

    public ActivityFirstBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText, TextView subtitleText, FirstVideoIjk videoView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.videoView = videoView;
    }

}
