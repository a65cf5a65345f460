package com.bellelin.cut.databinding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.bellelin.cut.adapter.MoodConfigAdapter;
import com.bellelin.cut.base.DubberListState;
import com.bellelin.cut.base.DubberMoodList;
import com.bellelin.cut.bind.EditTextBindingAdapter;
import com.bellelin.cut.bind.ImageViewBindingAdapter;
import com.bellelin.cut.bind.RecyclerViewbindingAdapter;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.activity.DubberConfigActivity;
import com.bellelin.cut.ui.activity.DubberConfigStates;

import java.util.ArrayList;

import callback.ClickDispatcher;

/**
 * Binds the dubbing set-up screen: the dubber (states.bean: avatar, nickname, intro, its text in
 * the editor), the number of moods and their list (moodAdapter, states.moodSubmit, redrawn on
 * moodNotify), the editor's watcher and clearing (states.clearText), the text counter, and the
 * seven buttons to ClickProxy (back, dubberList, clearText, insertPause, backGround, taskSetting,
 * runTask).
 */
public class ActivityDubberConfigBindingImpl extends ActivityDubberConfigBinding implements ClickDispatcher.ClickHandler {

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
    public final ShapeableImageView mboundView2;
    @NonNull
    public final TextView mboundView3;
    @NonNull
    public final TextView mboundView4;
    @NonNull
    public final TextView mboundView5;
    @NonNull
    public final TextView mboundView6;
    @NonNull
    public final RecyclerView mboundView7;
    @NonNull
    public final EditText mboundView8;
    @NonNull
    public final TextView mboundView9;
    @NonNull
    public final TextView mboundView10;
    @NonNull
    public final TextView mboundView11;
    @NonNull
    public final TextView mboundView12;
    @NonNull
    public final TextView mboundView13;
    @NonNull
    public final TextView mboundView14;
    // variables
    @Nullable
    public DubberConfigStates mStates;
    @Nullable
    public DubberConfigActivity.ClickProxy mClickProxy;
    @Nullable
    public MoodConfigAdapter mMoodAdapter;
    @Nullable
    public TextWatcher mEditListener;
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

    public ActivityDubberConfigBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 back, 2 avatar, 3 nickname, 4 mood count, 5 intro, 6 change dubber,
        // 7 moods, 8 text, 9 counter, 10 clear, 11 pause, 12 music, 13 voice settings, 14 run.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public ActivityDubberConfigBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields: bean, moodSubmit, moodNotify, clearText and textEditContentCount.
        super(bindingComponent, root, 5);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ShapeableImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (RecyclerView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (EditText) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        setRootTag(root);
        // listeners: 1 back, 2 dubberList, 3 clearText, 4 insertPause, 5 backGround,
        // 6 taskSetting, 7 runTask
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback4 = new ClickDispatcher(this, 4);
        mCallback5 = new ClickDispatcher(this, 5);
        mCallback6 = new ClickDispatcher(this, 6);
        mCallback7 = new ClickDispatcher(this, 7);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (41 == variableId) {
            setStates((DubberConfigStates) variable);
        }
        else if (40 == variableId) {
            setClickProxy((DubberConfigActivity.ClickProxy) variable);
        }
        else if (93 == variableId) {
            setMoodAdapter((MoodConfigAdapter) variable);
        }
        else if (50 == variableId) {
            setEditListener((TextWatcher) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStates(@Nullable DubberConfigStates States) {
        this.mStates = States;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    public void setClickProxy(@Nullable DubberConfigActivity.ClickProxy ClickProxy) {
        // Read when a button is clicked, so no view needs rebinding.
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(40);
    }
    public void setMoodAdapter(@Nullable MoodConfigAdapter MoodAdapter) {
        this.mMoodAdapter = MoodAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(93);
        super.requestRebind();
    }
    public void setEditListener(@Nullable TextWatcher EditListener) {
        this.mEditListener = EditListener;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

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
            case 4 :
                return onChangeField(fieldId, 0x10L);
        }
        return false;
    }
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DubberConfigStates states = mStates;
        MoodConfigAdapter moodAdapter = mMoodAdapter;
        TextWatcher editListener = mEditListener;
        State<DubberListState> statesBean = null;
        DubberListState statesBeanGet = null;
        String statesBeanAvatar = null;
        String statesBeanNickname = null;
        String statesBeanIntro = null;
        String statesBeanDemoText = null;
        State<ArrayList<DubberMoodList>> statesMoodSubmit = null;
        ArrayList<DubberMoodList> statesMoodSubmitGet = null;
        String moodCountText = null;
        State<Boolean> statesMoodNotify = null;
        boolean statesMoodNotifyGet = false;
        State<Boolean> statesClearText = null;
        boolean statesClearTextGet = false;
        State<String> statesTextEditContentCount = null;
        String statesTextEditContentCountGet = null;

        // 0x23f: the five States, the states object and the full rebind.
        if ((dirtyFlags & 0x23fL) != 0) {
            if ((dirtyFlags & 0x221L) != 0) {
                if (states != null) {
                    // read states.bean
                    statesBean = states.getBean();
                }
                updateRegistration(0, statesBean);
                if (statesBean != null) {
                    statesBeanGet = statesBean.get();
                }
                if (statesBeanGet != null) {
                    statesBeanAvatar = statesBeanGet.getAvatar();
                    statesBeanNickname = statesBeanGet.getNickname();
                    statesBeanIntro = statesBeanGet.getIntro();
                    statesBeanDemoText = statesBeanGet.getDemoText();
                }
            }
            if ((dirtyFlags & 0x222L) != 0) {
                if (states != null) {
                    // read states.moodSubmit
                    statesMoodSubmit = states.getMoodSubmit();
                }
                updateRegistration(1, statesMoodSubmit);
                if (statesMoodSubmit != null) {
                    statesMoodSubmitGet = statesMoodSubmit.get();
                }
                // read states.moodSubmit.get().size() + "种情绪"
                moodCountText = (statesMoodSubmitGet != null ? statesMoodSubmitGet.size() : 0) + "种情绪";
            }
            if ((dirtyFlags & 0x224L) != 0) {
                if (states != null) {
                    // read states.moodNotify
                    statesMoodNotify = states.getMoodNotify();
                }
                updateRegistration(2, statesMoodNotify);
                statesMoodNotifyGet = ViewDataBinding.safeUnbox(statesMoodNotify != null ? statesMoodNotify.get() : null);
            }
            if ((dirtyFlags & 0x228L) != 0) {
                if (states != null) {
                    // read states.clearText
                    statesClearText = states.getClearText();
                }
                updateRegistration(3, statesClearText);
                statesClearTextGet = ViewDataBinding.safeUnbox(statesClearText != null ? statesClearText.get() : null);
            }
            if ((dirtyFlags & 0x230L) != 0) {
                if (states != null) {
                    // read states.textEditContentCount
                    statesTextEditContentCount = states.getTextEditContentCount();
                }
                updateRegistration(4, statesTextEditContentCount);
                if (statesTextEditContentCount != null) {
                    statesTextEditContentCountGet = statesTextEditContentCount.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x200L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView6.setOnClickListener(mCallback2);
            this.mboundView10.setOnClickListener(mCallback3);
            this.mboundView11.setOnClickListener(mCallback4);
            this.mboundView12.setOnClickListener(mCallback5);
            this.mboundView13.setOnClickListener(mCallback6);
            this.mboundView14.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            ImageViewBindingAdapter.glideUrls(this.mboundView2, statesBeanAvatar);
            TextViewBindingAdapter.setText(this.mboundView3, statesBeanNickname);
            TextViewBindingAdapter.setText(this.mboundView5, statesBeanIntro);
            TextViewBindingAdapter.setText(this.mboundView8, statesBeanDemoText);
        }
        if ((dirtyFlags & 0x222L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, moodCountText);
        }
        // The adapter is set before the moods are submitted, so on a full rebind they go to the
        // new adapter.
        if ((dirtyFlags & 0x280L) != 0) {
            RecyclerViewbindingAdapter.setAdapter(this.mboundView7, moodAdapter);
        }
        if ((dirtyFlags & 0x222L) != 0) {
            RecyclerViewbindingAdapter.submitList(this.mboundView7, statesMoodSubmitGet);
        }
        if ((dirtyFlags & 0x224L) != 0) {
            RecyclerViewbindingAdapter.notifyCurrentListChanged(this.mboundView7, statesMoodNotifyGet);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            EditTextBindingAdapter.changeEditListenr(this.mboundView8, editListener);
        }
        if ((dirtyFlags & 0x228L) != 0) {
            EditTextBindingAdapter.clearEditText(this.mboundView8, statesClearTextGet);
        }
        if ((dirtyFlags & 0x230L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView9, statesTextEditContentCountGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        DubberConfigActivity.ClickProxy clickProxy = mClickProxy;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        switch(sourceId) {
            case 1: {
                clickProxy.back();
                break;
            }
            case 2: {
                clickProxy.dubberList();
                break;
            }
            case 3: {
                clickProxy.clearText();
                break;
            }
            case 4: {
                clickProxy.insertPause();
                break;
            }
            case 5: {
                clickProxy.backGround();
                break;
            }
            case 6: {
                clickProxy.taskSetting();
                break;
            }
            case 7: {
                clickProxy.runTask();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): states.bean
        flag 1 (0x2L): states.moodSubmit
        flag 2 (0x4L): states.moodNotify
        flag 3 (0x8L): states.clearText
        flag 4 (0x10L): states.textEditContentCount
        flag 5 (0x20L): states
        flag 6 (0x40L): clickProxy
        flag 7 (0x80L): moodAdapter
        flag 8 (0x100L): editLitenerChange
        flag 9 (0x200L): null
    flag mapping end*/
    //end
}
