/*
 * Holds typed references to the fifteen views of the video generation layout that the concrete
 * binding hands over in its constructor. Every field is final and set once. The subclass attaches
 * click listeners to only some of these views and leaves the rest, such as the text fields and
 * checkboxes, for the fragment to handle.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.bellelin.cut.widght.MyEditText;

/**
 * Binding of fragment_video_generation (VideoGenerationFragment).
 */
public abstract class FragmentVideoGenerationBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnCopy;

    @NonNull
    public final CheckBox cbComment;

    @NonNull
    public final CheckBox cbTitle;

    @NonNull
    public final CheckBox cbVoice;

    @NonNull
    public final View clAichat;

    @NonNull
    public final View clNewTask;

    @NonNull
    public final View divider;

    /** the title's first line */
    @NonNull
    public final EditText et1;

    /** the title's second line */
    @NonNull
    public final EditText et2;

    /** the video link */
    @NonNull
    public final MyEditText etLinkAddress;

    @NonNull
    public final ImageView ivCover;

    /**
     * The subclass attaches the analysisLink listener to this view.
     */
    @NonNull
    public final View llAnalysisLink;

    /** the link parse result */
    @NonNull
    public final TextView tvAnysResult;

    /** how many videos to make */
    @NonNull
    public final TextView tvCount;

    /**
     * The subclass attaches the selectVideo listener to this view.
     */
    @NonNull
    public final TextView tvSelectVideo;

    /**
     * Arguments arrive in the subclass's binding-slot order 1 to 15, so two views of the same type
     * passed in swapped order would swap their fields without any error.
     */
    protected FragmentVideoGenerationBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnCopy, CheckBox cbComment, CheckBox cbTitle, CheckBox cbVoice, View clAichat, View clNewTask, View divider, EditText et1, EditText et2, MyEditText etLinkAddress, ImageView ivCover, View llAnalysisLink, TextView tvAnysResult, TextView tvCount, TextView tvSelectVideo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCopy = btnCopy;
        this.cbComment = cbComment;
        this.cbTitle = cbTitle;
        this.cbVoice = cbVoice;
        this.clAichat = clAichat;
        this.clNewTask = clNewTask;
        this.divider = divider;
        this.et1 = et1;
        this.et2 = et2;
        this.etLinkAddress = etLinkAddress;
        this.ivCover = ivCover;
        this.llAnalysisLink = llAnalysisLink;
        this.tvAnysResult = tvAnysResult;
        this.tvCount = tvCount;
        this.tvSelectVideo = tvSelectVideo;
    }
}
