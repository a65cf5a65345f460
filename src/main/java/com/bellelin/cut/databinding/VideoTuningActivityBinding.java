/*
 * Holds the video tuning screen's views, plus the two variables its layout binds: the view model
 * and the activity's click proxy. Every view field is final and set once by the generated
 * subclass's constructor, in the parameter order below. Both variables are public and @Bindable,
 * so the subclass's setters store them here and data binding can tell observers when they change.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.cut.ui.activity.VideoTuningActivity;
import com.bellelin.cut.ui.activity.VideoTuningViewModel;

/**
 * Binding of video_tuning_activity (VideoTuningActivity): the canvas preview, the status line of
 * each resource and the two buttons. imageHigh and seekbarHigh are named after their ids; the
 * screen does not use them.
 */
public abstract class VideoTuningActivityBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivCanvas;
    @NonNull
    public final RecyclerView imageHigh;
    @NonNull
    public final TextView tvMusic;
    @NonNull
    public final TextView seekbarHigh;
    @NonNull
    public final TextView createVideoButton;
    @NonNull
    public final TextView tvSticker;
    @NonNull
    public final TextView selectVideoButton;
    @NonNull
    public final TextView tvVideo;
    @NonNull
    public final TextView tvVideoPath;
    @NonNull
    public final TextView tvCanvas;
    @NonNull
    public final TextView tvLabel1;
    @NonNull
    public final TextView tvProgress;

    /**
     * Set through the generated subclass's setter and null until then, like mClickProxy below.
     */
    @Bindable
    public VideoTuningViewModel mViewModel;

    @Bindable
    public VideoTuningActivity.ClickProxy mClickProxy;

    /**
     * The view arguments come in the order the subclass reads them from the inflated layout;
     * swapping two of the same type would still compile but attach the wrong view.
     */
    protected VideoTuningActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivCanvas, RecyclerView imageHigh, TextView tvMusic, TextView seekbarHigh,
        TextView createVideoButton, TextView tvSticker, TextView selectVideoButton, TextView tvVideo,
        TextView tvVideoPath, TextView tvCanvas, TextView tvLabel1, TextView tvProgress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCanvas = ivCanvas;
        this.imageHigh = imageHigh;
        this.tvMusic = tvMusic;
        this.seekbarHigh = seekbarHigh;
        this.createVideoButton = createVideoButton;
        this.tvSticker = tvSticker;
        this.selectVideoButton = selectVideoButton;
        this.tvVideo = tvVideo;
        this.tvVideoPath = tvVideoPath;
        this.tvCanvas = tvCanvas;
        this.tvLabel1 = tvLabel1;
        this.tvProgress = tvProgress;
    }
}
