/*
 * Abstract binding type for activity_image_to_text; it declares no views or variables of its own
 * and passes the local field count on to ViewDataBinding.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_image_to_text (ImageToTextActivity). Its variables are held by the implementation.
 */
public abstract class ActivityImageToTextBinding extends ViewDataBinding {
    protected ActivityImageToTextBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
