/*
 * Declares two bindable variables for a mood row: a DubbingDetailsAudiosState and a Boolean
 * playing flag. Only the audios state gets an abstract setter and a getter here.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.base.DubbingDetailsAudiosState;

public abstract class ItemMoodBinding extends ViewDataBinding {
  public ItemMoodBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Bindable
  public DubbingDetailsAudiosState mAudiosState;

  @Bindable
  public Boolean mPlaying;

  public abstract void setAudiosState(@Nullable DubbingDetailsAudiosState audiosState);

  @Nullable
  public DubbingDetailsAudiosState getAudiosState() {
    return mAudiosState;
  }
}
