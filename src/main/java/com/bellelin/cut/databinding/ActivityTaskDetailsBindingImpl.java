/*
 * Keeps the task details screen in step with a TaskDetailsStates and a TaskDetailsImageAdapter,
 * and sends four kinds of tap to a TaskDetailsActivity.ClickProxy. Each setter stores a variable,
 * sets its bit in mDirtyFlags and requests a rebind. executeBindings reads and clears the bits
 * under the instance lock and reruns only the blocks whose mask matches. The title, task and
 * image-list States are observed as local fields 0, 1 and 2, so their changes set bits 0x1, 0x2
 * and 0x4 through onFieldChange. The RecyclerView gets its layout manager once in the constructor,
 * its adapter from the variable and its items from the states object.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bellelin.cut.adapter.TaskDetailsImageAdapter;
import com.bellelin.cut.base.HomeTaskImageStates;
import com.bellelin.cut.base.HomeTaskState;
import com.bellelin.cut.bind.RecyclerViewbindingAdapter;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.activity.TaskDetailsActivity;
import com.bellelin.cut.ui.activity.TaskDetailsStates;

import java.util.List;

import callback.ClickDispatcher;

/**
 * Binds the task details screen: the title, the task's title and copy text, its detail images in a list; back,
 * copy, video-material and go-to-Douyin clicks go to the ClickProxy.
 */
public class ActivityTaskDetailsBindingImpl extends ActivityTaskDetailsBinding implements ClickDispatcher.ClickHandler {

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
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.ImageView mboundView2;
    @NonNull
    public final android.widget.TextView mboundView3;
    @NonNull
    public final android.widget.TextView mboundView4;
    @NonNull
    public final android.widget.TextView mboundView5;
    @NonNull
    public final android.widget.TextView mboundView6;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView mboundView7;
    // variables
    @Nullable
    public TaskDetailsStates mTaskDetailsStates;
    @Nullable
    public TaskDetailsActivity.ClickProxy mTaskDetailsClick;
    /**
     * Replacing this rebinds the RecyclerView's adapter and resubmits the current list.
     */
    @Nullable
    public TaskDetailsImageAdapter mTaskDetailsAdapter;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback3;
    @Nullable
    public final View.OnClickListener mCallback4;

    public ActivityTaskDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the size of the bindings array; index 1 is tvGotoTikTok, which the base class
        // holds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ActivityTaskDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are three observed local fields: the title, the task details and the image list.
        // bindings[1] is handed to the base class as tvGotoTikTok before the other views are
        // taken.
        super(bindingComponent, root, 3, (android.widget.TextView) bindings[1]);
        this.tvGotoTikTok.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.recyclerview.widget.RecyclerView) bindings[7];
        this.mboundView7.setTag(null);
        // The layout manager is set only here, vertical by LinearLayoutManager's default, and no
        // rebind replaces it.
        this.mboundView7.setLayoutManager(new LinearLayoutManager(root.getContext()));
        setRootTag(root);
        // listeners: 1 back, 2 saveTitle, 3 videoSoucre, 4 gotoTikTok
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback4 = new ClickDispatcher(this, 4);
        // This call runs after all fields are set. 0x40 replaces the all-ones start value and is
        // in every mask below.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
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
        // Unknown ids return false and change nothing.
        if (com.bellelin.cut.BR.taskDetailsStates == variableId) {
            setTaskDetailsStates((TaskDetailsStates) variable);
        }
        else if (com.bellelin.cut.BR.taskDetailsClick == variableId) {
            setTaskDetailsClick((TaskDetailsActivity.ClickProxy) variable);
        }
        else if (com.bellelin.cut.BR.taskDetailsAdapter == variableId) {
            setTaskDetailsAdapter((TaskDetailsImageAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTaskDetailsStates(@Nullable TaskDetailsStates taskDetailsStates) {
        this.mTaskDetailsStates = taskDetailsStates;
        synchronized(this) {
            // Bit 0x8 is in masks 0x49, 0x4a and 0x5c, so a new states object rebinds the title,
            // the task texts and the image list.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.taskDetailsStates);
        super.requestRebind();
    }
    public void setTaskDetailsClick(@Nullable TaskDetailsActivity.ClickProxy taskDetailsClick) {
        this.mTaskDetailsClick = taskDetailsClick;
        notifyPropertyChanged(com.bellelin.cut.BR.taskDetailsClick);
        // Read when a view is clicked, so no view needs rebinding.
    }
    public void setTaskDetailsAdapter(@Nullable TaskDetailsImageAdapter taskDetailsAdapter) {
        this.mTaskDetailsAdapter = taskDetailsAdapter;
        synchronized(this) {
            // Bit 0x10 is in masks 0x50 and 0x5c, so a new adapter is installed and then given the
            // current list.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.taskDetailsAdapter);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the updateRegistration calls in executeBindings: 0 is the title, 1 the
        // task details and 2 the image list.
        switch (localFieldId) {
            case 0 :
                return onChangeField(fieldId, 0x1L);
            case 1 :
                return onChangeField(fieldId, 0x2L);
            case 2 :
                return onChangeField(fieldId, 0x4L);
        }
        return false;
    }
    public final boolean onChangeField(int fieldId, long flag) {
        // Only BR._all marks the field dirty; any other property id returns false.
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
        // The flags are copied and cleared under the lock, so changes made during the pass land in
        // a later one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TaskDetailsStates states = mTaskDetailsStates;
        State<String> statesTitle = null;
        State<HomeTaskState> statesTaskDetails = null;
        State<List<HomeTaskImageStates>> statesSubmit = null;

        // 0x49 = 0x40 | 0x8 | 0x1: this block runs on a full invalidate, a new states object or a
        // title change.
        if ((dirtyFlags & 0x49L) != 0) {
            if (states != null) {
                statesTitle = states.getTitle();
            }
            updateRegistration(0, statesTitle);
            TextViewBindingAdapter.setText(this.mboundView3, statesTitle != null ? statesTitle.get() : null);
        }
        if ((dirtyFlags & 0x4aL) != 0) {
            if (states != null) {
                statesTaskDetails = states.getTaskDetails();
            }
            updateRegistration(1, statesTaskDetails);
            // A missing State or value blanks both task texts together. mboundView5 shows the copy
            // text and also takes the copy tap.
            HomeTaskState task = statesTaskDetails != null ? statesTaskDetails.get() : null;
            TextViewBindingAdapter.setText(this.mboundView4, task != null ? task.getTitle() : null);
            TextViewBindingAdapter.setText(this.mboundView5, task != null ? task.getCopyTitle() : null);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // This block runs before the list block, so when both are dirty the list is submitted
            // to a RecyclerView whose new adapter is already set.
            this.mboundView7.setAdapter(mTaskDetailsAdapter);
        }
        // 0x5c = 0x40 | 0x10 | 0x8 | 0x4. For example, an adapter swap alone sets 0x10, and 0x10 &
        // 0x5c is non-zero, so the list is resubmitted.
        if ((dirtyFlags & 0x5cL) != 0) {
            if (states != null) {
                statesSubmit = (State) states.getSubmit();
            }
            updateRegistration(2, statesSubmit);
            RecyclerViewbindingAdapter.submitList(this.mboundView7, statesSubmit != null ? statesSubmit.get() : null);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Listeners are attached only on a full invalidate; mboundView2 is the back control.
            this.mboundView2.setOnClickListener(mCallback1);
            this.mboundView5.setOnClickListener(mCallback2);
            this.mboundView6.setOnClickListener(mCallback3);
            this.tvGotoTikTok.setOnClickListener(mCallback4);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        TaskDetailsActivity.ClickProxy clickProxy = mTaskDetailsClick;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // Unknown sourceIds fall through and do nothing.
        switch(sourceId) {
            case 1: {
                clickProxy.back();
                break;
            }
            case 2: {
                clickProxy.saveTitle();
                break;
            }
            case 3: {
                clickProxy.videoSoucre();
                break;
            }
            case 4: {
                clickProxy.gotoTikTok();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): states.title
        flag 1 (0x2L): states.taskDetails
        flag 2 (0x4L): states.submit
        flag 3 (0x8L): taskDetailsStates
        flag 4 (0x10L): taskDetailsAdapter
        flag 6 (0x40L): null
    flag mapping end*/
    //end
}
