/*
 * Keeps the finished-dubbing screen in step with a DubberTaskSuccessStates object and sends its
 * eight buttons to the screen's ClickProxy. Setters and observed State changes set bits in
 * mDirtyFlags under synchronized(this) and request a rebind. executeBindings takes and clears
 * those bits, re-registers the six States it reads as local fields 0 to 5, and updates only the
 * views whose bits were set. Each tap goes through a ClickDispatcher carrying its id to
 * _internalCallbackOnClick, which calls the matching ClickProxy method.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bellelin.cut.base.FormatTask;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.activity.DubberTaskSuccessActivity;
import com.bellelin.cut.ui.activity.DubberTaskSuccessStates;

import callback.ClickDispatcher;

/**
 * Binds the finished-dubbing screen: the play button (selected while states.musicPlayerState) and
 * the play progress (states.progress of states.progresMax), whether each format (mp3, mp4, wav) is
 * made yet, and the back, play, copy and download buttons to ClickProxy.
 */
public class ActivityDubberTaskSuccessBindingImpl extends ActivityDubberTaskSuccessBinding implements ClickDispatcher.ClickHandler {

    /**
     * Both are null because the layout includes no other layouts and has no views found only by
     * id.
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
    public final ImageView mboundView1;
    @NonNull
    public final ImageView mboundView2;
    @NonNull
    public final ProgressBar mboundView3;
    @NonNull
    public final TextView mboundView4;
    @NonNull
    public final TextView mboundView5;
    @NonNull
    public final TextView mboundView6;
    @NonNull
    public final TextView mboundView7;
    @NonNull
    public final TextView mboundView8;
    @NonNull
    public final TextView mboundView9;
    @NonNull
    public final TextView mboundView10;
    @NonNull
    public final TextView mboundView11;
    @NonNull
    public final TextView mboundView12;
    // variables
    @Nullable
    public DubberTaskSuccessStates mStates;
    /**
     * Read only by _internalCallbackOnClick, at the moment of a tap.
     */
    @Nullable
    public DubberTaskSuccessActivity.ClickProxy mClickProxy;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback3;
    @Nullable
    public final View.OnClickListener mCallback4;
    @Nullable
    public final View.OnClickListener mCallback5;
    @Nullable
    public final View.OnClickListener mCallback6;
    @Nullable
    public final View.OnClickListener mCallback7;
    @Nullable
    public final View.OnClickListener mCallback8;

    /**
     * mapBindings walks root and fills an array of 13 views indexed by slot, which the next
     * constructor reads by position.
     */
    public ActivityDubberTaskSuccessBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 back, 2 play, 3 progress, then per format (mp3 4-6, mp4 7-9, wav
        // 10-12) its state, copy and download.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ActivityDubberTaskSuccessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local fields: the three format tasks, musicPlayerState, progress and progresMax.
        super(bindingComponent, root, 6);
        // Each cast fixes the view type of its slot; a layout with another view type in that slot
        // would throw ClassCastException here.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners: 1 back, 2 musicButton, 3 copyMp3, 4 downloadlMp3, 5 copyMp4, 6 downloadMP4,
        // 7 copyWav, 8 downloadWAV
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback4 = new ClickDispatcher(this, 4);
        mCallback5 = new ClickDispatcher(this, 5);
        mCallback6 = new ClickDispatcher(this, 6);
        mCallback7 = new ClickDispatcher(this, 7);
        mCallback8 = new ClickDispatcher(this, 8);
        // The first pass therefore attaches the listeners, registers all six States and fills
        // every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced by 0x100 alone because every mask in executeBindings
                // includes it. For example, 0x100 & 0x141 and 0x100 & 0x160 are both non-zero.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true while any bit is set, including the clickProxy bit 0x80, which no block
        // tests.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than these two returns false and leaves the binding unchanged.
        boolean variableSet = true;
        if (136 == variableId) {
            setStates((DubberTaskSuccessStates) variable);
        }
        else if (129 == variableId) {
            setClickProxy((DubberTaskSuccessActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x40 is in all six State masks, so the next pass rereads and re-registers every State
     * from the new object.
     */
    public void setStates(@Nullable DubberTaskSuccessStates States) {
        this.mStates = States;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(136);
        super.requestRebind();
    }
    public void setClickProxy(@Nullable DubberTaskSuccessActivity.ClickProxy ClickProxy) {
        // Read when a button is clicked, so no view needs rebinding.
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(129);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n maps to bit 1 << n. For example, progresMax is registered as slot 5 and marks
        // 0x20; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeField(fieldId, 0x1L);
            case 1 :
                return onChangeField(fieldId, 0x2L);
            case 2 :
                return onChangeField(fieldId, 0x4L);
            case 3 :
                return onChangeField(fieldId, 0x8L);
            case 4 :
                return onChangeField(fieldId, 0x10L);
            case 5 :
                return onChangeField(fieldId, 0x20L);
        }
        return false;
    }
    public final boolean onChangeField(int fieldId, long flag) {
        // Only a change reported for BR._all marks the bit; other field ids are ignored. A true
        // result lets ViewDataBinding schedule the rebind.
        if (fieldId == com.bellelin.cut.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= flag;
            }
            return true;
        }
        return false;
    }

    /** A format's state text: made once its task has an id. */
    private static String madeText(@Nullable FormatTask task) {
        // A task with an id gives "已生成"; a null task or a null id gives "未生成", so a missing State
        // reads as not made.
        return task != null && task.getId() != null ? "已生成" : "未生成";
    }

    @Override
    public void executeBindings() {
        // The bits are taken and cleared in one locked step, so a change during this pass is kept
        // for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DubberTaskSuccessStates states = mStates;
        State<FormatTask> statesMp3Task = null;
        String mp3Text = null;
        State<FormatTask> statesMp4Task = null;
        String mp4Text = null;
        State<FormatTask> statesWavTask = null;
        String wavText = null;
        State<Boolean> statesMusicPlayerState = null;
        boolean statesMusicPlayerStateGet = false;
        State<Integer> statesProgress = null;
        int statesProgressGet = 0;
        State<Integer> statesProgresMax = null;
        int statesProgresMaxGet = 0;

        // 0x17f: the six States, the states object and the full rebind.
        if ((dirtyFlags & 0x17fL) != 0) {
            // 0x141 is 0x100 | 0x40 | 0x1, so an mp3Task change alone skips the other five reads.
            if ((dirtyFlags & 0x141L) != 0) {
                if (states != null) {
                    // read states.mp3Task
                    statesMp3Task = states.getMp3Task();
                }
                // Called even when the State is null, so slot 0 always follows the current states
                // object.
                updateRegistration(0, statesMp3Task);
                mp3Text = madeText(statesMp3Task != null ? statesMp3Task.get() : null);
            }
            if ((dirtyFlags & 0x142L) != 0) {
                if (states != null) {
                    // read states.mp4Task
                    statesMp4Task = states.getMp4Task();
                }
                updateRegistration(1, statesMp4Task);
                mp4Text = madeText(statesMp4Task != null ? statesMp4Task.get() : null);
            }
            if ((dirtyFlags & 0x144L) != 0) {
                if (states != null) {
                    // read states.wavTask
                    statesWavTask = states.getWavTask();
                }
                updateRegistration(2, statesWavTask);
                wavText = madeText(statesWavTask != null ? statesWavTask.get() : null);
            }
            if ((dirtyFlags & 0x148L) != 0) {
                if (states != null) {
                    // read states.musicPlayerState
                    statesMusicPlayerState = states.getMusicPlayerState();
                }
                updateRegistration(3, statesMusicPlayerState);
                // safeUnbox turns a missing Boolean into false, so the play button is shown
                // unselected.
                statesMusicPlayerStateGet = ViewDataBinding.safeUnbox(statesMusicPlayerState != null ? statesMusicPlayerState.get() : null);
            }
            if ((dirtyFlags & 0x150L) != 0) {
                if (states != null) {
                    // read states.progress
                    statesProgress = states.getProgress();
                }
                updateRegistration(4, statesProgress);
                // A null progress becomes 0.
                statesProgressGet = ViewDataBinding.safeUnbox(statesProgress != null ? statesProgress.get() : null);
            }
            if ((dirtyFlags & 0x160L) != 0) {
                if (states != null) {
                    // read states.progresMax
                    statesProgresMax = states.getProgresMax();
                }
                updateRegistration(5, statesProgresMax);
                // A null maximum becomes 0.
                statesProgresMaxGet = ViewDataBinding.safeUnbox(statesProgresMax != null ? statesProgresMax.get() : null);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x100L) != 0) {
            // Listeners are attached only on a full rebind; the three state texts (views 4, 7 and
            // 10) get none.
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
            this.mboundView5.setOnClickListener(mCallback3);
            this.mboundView6.setOnClickListener(mCallback4);
            this.mboundView8.setOnClickListener(mCallback5);
            this.mboundView9.setOnClickListener(mCallback6);
            this.mboundView11.setOnClickListener(mCallback7);
            this.mboundView12.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x148L) != 0) {
            this.mboundView2.setSelected(statesMusicPlayerStateGet);
        }
        // The maximum is set before the progress, so a position past the old maximum is not cut.
        if ((dirtyFlags & 0x160L) != 0) {
            // Worked example: with an old max of 100, new values of max 200 and progress 150 give
            // setMax(200) first, then setProgress(150), which stands. In the other order, the bar
            // would clamp 150 to 100 and keep 100.
            this.mboundView3.setMax(statesProgresMaxGet);
        }
        if ((dirtyFlags & 0x150L) != 0) {
            // When only progress changes (0x10), only setProgress runs, against the max already on
            // the bar.
            this.mboundView3.setProgress(statesProgressGet);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            // The mp3, mp4 and wav texts are each rewritten only when their own task State, states
            // or a full rebind is dirty.
            TextViewBindingAdapter.setText(this.mboundView4, mp3Text);
        }
        if ((dirtyFlags & 0x142L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, mp4Text);
        }
        if ((dirtyFlags & 0x144L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView10, wavText);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Read once into a local, so a single proxy handles the whole tap.
        DubberTaskSuccessActivity.ClickProxy clickProxy = mClickProxy;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // Each id matches the one given to its ClickDispatcher in the constructor; an id outside 1
        // to 8 does nothing.
        switch(sourceId) {
            case 1: {
                clickProxy.back();
                break;
            }
            case 2: {
                clickProxy.musicButton();
                break;
            }
            case 3: {
                clickProxy.copyMp3();
                break;
            }
            case 4: {
                clickProxy.downloadlMp3();
                break;
            }
            case 5: {
                clickProxy.copyMp4();
                break;
            }
            case 6: {
                clickProxy.downloadMP4();
                break;
            }
            case 7: {
                clickProxy.copyWav();
                break;
            }
            case 8: {
                clickProxy.downloadWAV();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): states.mp3Task
        flag 1 (0x2L): states.mp4Task
        flag 2 (0x4L): states.wavTask
        flag 3 (0x8L): states.musicPlayerState
        flag 4 (0x10L): states.progress
        flag 5 (0x20L): states.progresMax
        flag 6 (0x40L): states
        flag 7 (0x80L): clickProxy
        flag 8 (0x100L): null
    flag mapping end*/
    //end
}
