/*
 * Declares the abstract binding type of the task-details layout. It exposes tvGotoTikTok, which
 * the implementation passes in from bindings index 1, so callers can reach that view directly.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_task_details (TaskDetailsActivity).
 */
public abstract class ActivityTaskDetailsBinding extends ViewDataBinding {
    /** the link to the one-tap cutting guide */
    @NonNull
    public final TextView tvGotoTikTok;

    protected ActivityTaskDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvGotoTikTok) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvGotoTikTok = tvGotoTikTok;
    }
}
