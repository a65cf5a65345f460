/*
 * Holds the dubber details screen's named views and its four bindable variables for a concrete
 * binding to fill in. The views arrive through the constructor and are final. The variables start
 * null and change only when assigned, so code that reads them must allow for null.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.bellelin.cut.adapter.DubbingDetailsFootAdapter;
import com.bellelin.cut.adapter.MoodAdapter;
import com.bellelin.cut.ui.activity.DubberDetailsActivity;
import com.bellelin.cut.ui.activity.DubberDetailsStates;

/**
 * Binding of activity_dubber_details (DubberDetailsActivity): the dubber's avatar, nickname, rate
 * icon, intro and demo text, the bottom bar, the mood area; the states, both list adapters and the
 * click proxy.
 */
public abstract class ActivityDubberDetailsBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final TextView demoTextView;
    @NonNull
    public final ConstraintLayout moodLayout;
    @NonNull
    public final ShapeableImageView avatarImage;
    @NonNull
    public final TextView introText;
    @NonNull
    public final ImageView rateIcon;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final TextView moodTitleText;

    @Bindable
    @Nullable
    public MoodAdapter mMoodAdapter;

    @Bindable
    @Nullable
    public DubberDetailsStates mStates;

    @Bindable
    @Nullable
    public DubbingDetailsFootAdapter mFootAdapter;

    @Bindable
    @Nullable
    public DubberDetailsActivity.ClickProxy mClickProxy;

    /**
     * The subclass passes in the views it found, already cast to these types; they are stored as
     * given and never replaced. The count of observed local fields goes to ViewDataBinding
     * unchanged.
     */
    protected ActivityDubberDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout rootLayout, ConstraintLayout bottomLayout, TextView demoTextView,
            ConstraintLayout moodLayout, ShapeableImageView avatarImage, TextView introText,
            ImageView rateIcon, TextView nicknameText, TextView moodTitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.bottomLayout = bottomLayout;
        this.demoTextView = demoTextView;
        this.moodLayout = moodLayout;
        this.avatarImage = avatarImage;
        this.introText = introText;
        this.rateIcon = rateIcon;
        this.nicknameText = nicknameText;
        this.moodTitleText = moodTitleText;
    }
}
