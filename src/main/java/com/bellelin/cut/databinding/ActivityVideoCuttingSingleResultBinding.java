/*
 * Abstract base of the single-result screen binding; it only forwards component, root and local
 * field count to ViewDataBinding, while the subclass owns every view and variable.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_video_cutting_single_result (VideoCuttingSingleResultActivity). Its variables are held by the implementation.
 */
public abstract class ActivityVideoCuttingSingleResultBinding extends ViewDataBinding {
    protected ActivityVideoCuttingSingleResultBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
