/*
 * Holds the dialog's view model, click proxy and four slider listeners, and each setter marks its
 * own dirty bit and schedules a rebind. The four States on the view model are registered as local
 * fields 0 to 3, so a change in one marks only that setting's bit through onFieldChange.
 * executeBindings then takes a snapshot of the bits, reads each State that is dirty, and writes
 * only the slider, value text or listener whose mask matches. Confirm clicks go through
 * ClickDispatcher to whatever click proxy is held at click time.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bellelin.cut.bind.ExtSeekBar2BindingAdapter;
import com.bellelin.cut.dialog.DialogVoiceSettingViewModel;
import com.bellelin.cut.dialog.DubbingVoiceSettingDialog;
import com.bellelin.cut.reform.State;

import callback.ClickDispatcher;

/**
 * Binds the voice-setting dialog: each of the four settings of viewModel (yinliang volume, yinyue
 * music volume, yudiao pitch, yusu speed) into its slider and value text, each slider to its
 * listener, and the confirm button to ClickProxy.confirm. Pitch and speed run from -50 to 50, so
 * their sliders show the value plus 50.
 */
public class DialogVoiceSettingBindingImpl extends DialogVoiceSettingBinding implements ClickDispatcher.ClickHandler {

    /**
     * No included layouts or id-only views, so mapBindings fills all 13 slots from tagged views.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;
    @NonNull
    public final SeekBar mboundView5;
    @NonNull
    public final TextView mboundView6;
    @NonNull
    public final SeekBar mboundView7;
    @NonNull
    public final TextView mboundView8;
    @NonNull
    public final SeekBar mboundView9;
    @NonNull
    public final TextView mboundView10;
    @NonNull
    public final SeekBar mboundView11;
    @NonNull
    public final TextView mboundView12;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;

    public DialogVoiceSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 title, 2 settings, 3 hint, 4 confirm, then per setting (volume 5-6,
        // music 7-8, pitch 9-10, speed 11-12) its slider and value.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public DialogVoiceSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields: the yinliang, yinyue, yudiao and yusu States of viewModel.
        super(bindingComponent, root, 4
            , (TextView) bindings[1]
            , (LinearLayoutCompat) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        // Tags are cleared on every mapped view so the binding markers no longer sit on them.
        this.titleView.setTag(null);
        this.settingsContainer.setTag(null);
        this.valueText.setTag(null);
        this.confirmButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (SeekBar) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (SeekBar) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (SeekBar) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (SeekBar) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        setRootTag(root);
        // listeners: 1 is confirm
        mCallback1 = new ClickDispatcher(this, 1);
        // Runs last so that the first pass finds mCallback1 already created and can set it on the
        // confirm button.
        invalidateAll();
    }

    /**
     * Replaces every pending bit with flag 10 alone; that bit is in every mask in executeBindings,
     * so the next pass rebinds all four settings, all four listeners and the confirm click.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set; bits are only cleared by executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes each variable id to its typed setter; an id this layout does not declare returns
     * false and changes nothing. A non-null object of the wrong type fails its cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (157 == variableId) {
            setViewModel((DialogVoiceSettingViewModel) variable);
        }
        else if (156 == variableId) {
            setClickProxy((DubbingVoiceSettingDialog.ClickProxy) variable);
        }
        else if (174 == variableId) {
            setYinliang((SeekBar.OnSeekBarChangeListener) variable);
        }
        else if (175 == variableId) {
            setYinyue((SeekBar.OnSeekBarChangeListener) variable);
        }
        else if (176 == variableId) {
            setYudiao((SeekBar.OnSeekBarChangeListener) variable);
        }
        else if (177 == variableId) {
            setYusu((SeekBar.OnSeekBarChangeListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Flag 4 is in the masks of all four settings, so a new view model makes the next pass re-read
     * and re-register every State.
     */
    public void setViewModel(@Nullable DialogVoiceSettingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(157);
        super.requestRebind();
    }
    public void setClickProxy(@Nullable DubbingVoiceSettingDialog.ClickProxy ClickProxy) {
        // Read when the button is clicked, so no view needs rebinding.
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(156);
    }
    /**
     * Flag 6 feeds only the volume slider's listener mask 0x440, so swapping this listener leaves
     * that slider's progress and text untouched.
     */
    @Override
    public void setYinliang(@Nullable SeekBar.OnSeekBarChangeListener Yinliang) {
        this.mVolumeListener = Yinliang;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(174);
        super.requestRebind();
    }
    /**
     * Same as setYinliang, but for the music slider, through flag 7 and mask 0x480.
     */
    @Override
    public void setYinyue(@Nullable SeekBar.OnSeekBarChangeListener Yinyue) {
        this.mMusicListener = Yinyue;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(175);
        super.requestRebind();
    }
    /**
     * Pitch slider listener, through flag 8 and mask 0x500.
     */
    @Override
    public void setYudiao(@Nullable SeekBar.OnSeekBarChangeListener Yudiao) {
        this.mPitchListener = Yudiao;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(176);
        super.requestRebind();
    }
    /**
     * Speed slider listener, through flag 9 and mask 0x600.
     */
    @Override
    public void setYusu(@Nullable SeekBar.OnSeekBarChangeListener Yusu) {
        this.mSpeedListener = Yusu;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(177);
        super.requestRebind();
    }

    /**
     * Maps local field ids 0 to 3, in the order executeBindings registers the four States, onto
     * flags 0x1 to 0x8; any other id is ignored.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeField(fieldId, 0x1L);
            case 1 :
                return onChangeField(fieldId, 0x2L);
            case 2 :
                return onChangeField(fieldId, 0x4L);
            case 3 :
                return onChangeField(fieldId, 0x8L);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) sets the flag and returns true; any other property id
     * returns false without marking anything.
     */
    public final boolean onChangeField(int fieldId, long flag) {
        if (fieldId == com.bellelin.cut.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= flag;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are copied and cleared under the lock, so a setter or State change that arrives
        // while views are being written sets fresh bits and triggers another pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once here; the rest of the pass works on these copies.
        DialogVoiceSettingViewModel viewModel = mViewModel;
        SeekBar.OnSeekBarChangeListener volumeListener = mVolumeListener;
        SeekBar.OnSeekBarChangeListener musicListener = mMusicListener;
        SeekBar.OnSeekBarChangeListener pitchListener = mPitchListener;
        SeekBar.OnSeekBarChangeListener speedListener = mSpeedListener;
        // These defaults are used when a setting's bit is not dirty; the write masks below then
        // skip that setting's views, so the zeros are never written.
        State<Integer> viewModelYinliang = null;
        int viewModelYinliangGet = 0;
        State<Integer> viewModelYinyue = null;
        int viewModelYinyueGet = 0;
        State<Integer> viewModelYudiao = null;
        int viewModelYudiaoGet = 0;
        State<Integer> viewModelYusu = null;
        int viewModelYusuGet = 0;

        // 0x41f: the four States, the view model and the full rebind.
        if ((dirtyFlags & 0x41fL) != 0) {
            if ((dirtyFlags & 0x411L) != 0) {
                if (viewModel != null) {
                    // read viewModel.yinliang
                    viewModelYinliang = viewModel.getYinliang();
                }
                // Registering under id 0 replaces any State watched for an earlier view model, so
                // a discarded State no longer reaches onFieldChange; a null State just drops the
                // registration.
                updateRegistration(0, viewModelYinliang);
                // safeUnbox turns a missing view model, State or value into 0, so in that case the
                // volume slider and text show 0.
                viewModelYinliangGet = ViewDataBinding.safeUnbox(viewModelYinliang != null ? viewModelYinliang.get() : null);
            }
            if ((dirtyFlags & 0x412L) != 0) {
                if (viewModel != null) {
                    // read viewModel.yinyue
                    viewModelYinyue = viewModel.getYinyue();
                }
                updateRegistration(1, viewModelYinyue);
                viewModelYinyueGet = ViewDataBinding.safeUnbox(viewModelYinyue != null ? viewModelYinyue.get() : null);
            }
            // Example: a change in the yudiao State sets only 0x4; masks 0x411, 0x412 and 0x418
            // miss it, so only pitch is re-read and only its slider and text change.
            if ((dirtyFlags & 0x414L) != 0) {
                if (viewModel != null) {
                    // read viewModel.yudiao
                    viewModelYudiao = viewModel.getYudiao();
                }
                updateRegistration(2, viewModelYudiao);
                viewModelYudiaoGet = ViewDataBinding.safeUnbox(viewModelYudiao != null ? viewModelYudiao.get() : null);
            }
            if ((dirtyFlags & 0x418L) != 0) {
                if (viewModel != null) {
                    // read viewModel.yusu
                    viewModelYusu = viewModel.getYusu();
                }
                updateRegistration(3, viewModelYusu);
                viewModelYusuGet = ViewDataBinding.safeUnbox(viewModelYusu != null ? viewModelYusu.get() : null);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x400L) != 0) {
            this.confirmButton.setOnClickListener(mCallback1);
        }
        // The slider gets the raw value and the text its decimal string: a value of 35 sets
        // progress 35 and text "35".
        if ((dirtyFlags & 0x411L) != 0) {
            SeekBarBindingAdapter.setProgress(this.mboundView5, viewModelYinliangGet);
            TextViewBindingAdapter.setText(this.mboundView6, String.valueOf(viewModelYinliangGet));
        }
        if ((dirtyFlags & 0x412L) != 0) {
            SeekBarBindingAdapter.setProgress(this.mboundView7, viewModelYinyueGet);
            TextViewBindingAdapter.setText(this.mboundView8, String.valueOf(viewModelYinyueGet));
        }
        if ((dirtyFlags & 0x414L) != 0) {
            // Worked case: yudiao -20 gives progress 30 while the text reads "-20"; a missing
            // State unboxes to 0 and gives progress 50.
            SeekBarBindingAdapter.setProgress(this.mboundView9, viewModelYudiaoGet + 50);
            TextViewBindingAdapter.setText(this.mboundView10, String.valueOf(viewModelYudiaoGet));
        }
        if ((dirtyFlags & 0x418L) != 0) {
            // Speed uses the same shift as pitch: yusu 50 gives progress 100, and -50 gives 0.
            SeekBarBindingAdapter.setProgress(this.mboundView11, viewModelYusuGet + 50);
            TextViewBindingAdapter.setText(this.mboundView12, String.valueOf(viewModelYusuGet));
        }
        // Each listener is attached again on a full rebind or after its own setter ran; a null
        // listener is passed to the adapter as it stands.
        if ((dirtyFlags & 0x440L) != 0) {
            ExtSeekBar2BindingAdapter.setSeekBarLis(this.mboundView5, volumeListener);
        }
        if ((dirtyFlags & 0x480L) != 0) {
            ExtSeekBar2BindingAdapter.setSeekBarLis(this.mboundView7, musicListener);
        }
        if ((dirtyFlags & 0x500L) != 0) {
            ExtSeekBar2BindingAdapter.setSeekBarLis(this.mboundView9, pitchListener);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            ExtSeekBar2BindingAdapter.setSeekBarLis(this.mboundView11, speedListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Read at click time, so a proxy set after binding still takes effect.
        DubbingVoiceSettingDialog.ClickProxy clickProxy = mClickProxy;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // Only source 1, the confirm button, is wired; any other id falls through without effect.
        switch(sourceId) {
            case 1: {
                clickProxy.confirm();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.yinliang
        flag 1 (0x2L): viewModel.yinyue
        flag 2 (0x4L): viewModel.yudiao
        flag 3 (0x8L): viewModel.yusu
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): clickProxy
        flag 6 (0x40L): yinliang (volume listener)
        flag 7 (0x80L): yinyue (music listener)
        flag 8 (0x100L): yudiao (pitch listener)
        flag 9 (0x200L): yusu (speed listener)
        flag 10 (0x400L): null
    flag mapping end*/
    //end
}
