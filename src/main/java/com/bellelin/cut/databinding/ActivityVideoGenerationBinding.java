/*
 * Abstract base of the video-generation binding: it holds the four views the activity reaches
 * directly (the start button, the two source tabs and their ViewPager2), while the subclass owns
 * the root, the back image and the click wiring.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Binding of activity_video_generation (VideoGenerationActivity): the two source tabs over their pages, and the start button.
 */
public abstract class ActivityVideoGenerationBinding extends ViewDataBinding {
    /** starts the generation */
    @NonNull
    public final TextView tvStartCutting;

    /** tab: video from a link */
    @NonNull
    public final TextView tvLinkVideo;

    /** tab: local video */
    @NonNull
    public final TextView tvLocalVideo;

    /** the tabs' pages */
    @NonNull
    public final ViewPager2 vpVideoType;

    /**
     * The subclass passes bindings[1] to [4] in this parameter order.
     */
    protected ActivityVideoGenerationBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvStartCutting, TextView tvLinkVideo, TextView tvLocalVideo, ViewPager2 vpVideoType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvStartCutting = tvStartCutting;
        this.tvLinkVideo = tvLinkVideo;
        this.tvLocalVideo = tvLocalVideo;
        this.vpVideoType = vpVideoType;
    }
}
