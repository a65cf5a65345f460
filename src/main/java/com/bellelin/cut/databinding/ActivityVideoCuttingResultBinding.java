/*
 * Exposes the result list and the publish button of the cutting result layout as final fields,
 * which the concrete subclass fills once from its bindings array along with the root view and a
 * count of observed fields.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of activity_video_cutting_result (VideoCuttingResultActivity).
 */
public abstract class ActivityVideoCuttingResultBinding extends ViewDataBinding {
    /** the generated videos */
    @NonNull
    public final RecyclerView rvVideos;

    /** the publish button */
    @NonNull
    public final TextView tvAction;

    /**
     * The subclass passes 0 as _localFieldCount, since this layout watches no observable fields.
     */
    protected ActivityVideoCuttingResultBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvVideos, TextView tvAction) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvVideos = rvVideos;
        this.tvAction = tvAction;
    }
}
