/*
 * Declares the abstract binding for a video download layout: a RelativeLayout, an IjkVideo player
 * and three text views that a concrete subclass locates, plus two bindable variables.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.ui.fragment.SourceDownloadVideoStates;
import com.bellelin.cut.ui.fragment.SourceVideoDownloadFragment;
import com.bellelin.cut.widght.IjkVideo;

public abstract class FragmentVideodownloadSourceBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final IjkVideo videoPlayer;

  @NonNull
  public final TextView downloadCountText;

  @NonNull
  public final TextView downloadStateText;

  @NonNull
  public final TextView downloadSizeText;

  @Bindable
  public SourceVideoDownloadFragment.ClickProxy mClickProxy;

  @Bindable
  public SourceDownloadVideoStates mDownloadStates;

  /**
   * The views arrive already resolved from the subclass's mapping and are stored as final, NonNull
   * references; the local field count goes unchanged to ViewDataBinding.
   */
  public FragmentVideodownloadSourceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout relativeLayout, IjkVideo videoPlayer,
      TextView downloadCountText, TextView downloadStateText, TextView downloadSizeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.relativeLayout = relativeLayout;
    this.videoPlayer = videoPlayer;
    this.downloadCountText = downloadCountText;
    this.downloadStateText = downloadStateText;
    this.downloadSizeText = downloadSizeText;
  }
}
