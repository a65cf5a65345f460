/*
 * Holds a bindable mood list for an item layout and exposes a getter for it; the setter is
 * abstract so an implementation can store the value and schedule the view update.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.base.DubberMoodList;

public abstract class ItemConfigMoodBinding extends ViewDataBinding {

    @Bindable
    public DubberMoodList mMoodList;

    public ItemConfigMoodBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setMoodList(@Nullable DubberMoodList moodList);

    @Nullable
    public DubberMoodList getMoodList() {
        return mMoodList;
    }

}
