/*
 * Holds a voice-settings dialog's title text, settings container, value text and confirm text.
 * Alongside these it keeps bindable fields for a DialogVoiceSettingViewModel, the dialog's
 * ClickProxy and four SeekBar change listeners. The view references are final and set once in the
 * constructor. The bindable fields are public and stay null until assigned.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.dialog.DialogVoiceSettingViewModel;
import com.bellelin.cut.dialog.DubbingVoiceSettingDialog;

public abstract class DialogVoiceSettingBinding extends ViewDataBinding {
  @Bindable
  public DialogVoiceSettingViewModel mViewModel;

  @Bindable
  public DubbingVoiceSettingDialog.ClickProxy mClickProxy;

  @Bindable
  public SeekBar.OnSeekBarChangeListener mVolumeListener;

  @Bindable
  public SeekBar.OnSeekBarChangeListener mMusicListener;

  @Bindable
  public SeekBar.OnSeekBarChangeListener mPitchListener;

  @Bindable
  public SeekBar.OnSeekBarChangeListener mSpeedListener;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final LinearLayoutCompat settingsContainer;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView confirmButton;

  public DialogVoiceSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, LinearLayoutCompat settingsContainer, TextView valueText,
      TextView confirmButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.settingsContainer = settingsContainer;
    this.valueText = valueText;
    this.confirmButton = confirmButton;
  }

  /**
   * Subclasses must implement all four setters, each taking a nullable
   * SeekBar.OnSeekBarChangeListener; nothing in this class ties a setter to one of the listener
   * fields above.
   */
  public abstract void setYinliang(@Nullable SeekBar.OnSeekBarChangeListener yinliang);

  public abstract void setYinyue(@Nullable SeekBar.OnSeekBarChangeListener yinyue);

  public abstract void setYudiao(@Nullable SeekBar.OnSeekBarChangeListener yudiao);

  public abstract void setYusu(@Nullable SeekBar.OnSeekBarChangeListener yusu);
}
