/*
 * Keeps the watermark-removal screen in step with a GuideLinkStates and sends its clicks to a
 * GuideLinkActivity.ClickProxy. Two State fields, title and clearEditText, are watched as local
 * fields 0 and 1. A change in either, or a new States, sets dirty bits that executeBindings reads
 * and clears under the lock before it updates the title and possibly empties the link box. A
 * TextWatcher on the link box writes each edit back into linkeEditText. The three click listeners
 * are attached only on a full invalidate and read the click proxy when a view is tapped.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.activity.GuideLinkActivity;
import com.bellelin.cut.ui.activity.GuideLinkStates;

import callback.ClickDispatcher;

/**
 * Binds the watermark-removal screen: the title into its text, the typed link into the States' linkeEditText (cleared when clearEditText turns true); back, clearMark and clearLink to their ClickProxy methods.
 */
public class ActivityGuideLinkBindingImpl extends ActivityGuideLinkBinding implements ClickDispatcher.ClickHandler {

    /**
     * Both null: this layout has no included layouts and no views that are looked up only by id.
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
    public final android.widget.ImageView mboundView3;
    @NonNull
    public final android.widget.TextView mboundView4;
    @NonNull
    public final android.widget.TextView mboundView5;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback3;

    public ActivityGuideLinkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 root layout, 1 link box, 2 copy text, 3 back image, 4 title, 5 clear-link
        // text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ActivityGuideLinkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass holds slots 0 to 2 as rootLayout, linkText and copyText; the other three
        // views are kept here.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.linkText.setTag(null);
        this.copyText.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners: 1 is back, 2 is clearMark, 3 is clearLink
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        // Two-way: what is typed goes back into states.linkeEditText.
        this.linkText.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(android.text.Editable s) {
                // mStates is read at each edit; with no States set, typed text is not stored
                // anywhere.
                GuideLinkStates states = mStates;
                if (states != null) {
                    states.getLinkeEditText().setValue(s.toString());
                }
            }
        });
        // Called last so that the first pass sees the listeners already created.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies in both masks tested in executeBindings (0x17 and 0x10), so a full
                // invalidate re-reads both States and attaches the listeners.
                mDirtyFlags = 0x10L;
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
        // 63 and 62 are the same ids that setStates and setClickProxy report through
        // notifyPropertyChanged; any other id returns false.
        if (63 == variableId) {
            setStates((GuideLinkStates) variable);
        }
        else if (62 == variableId) {
            setClickProxy((GuideLinkActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStates(@Nullable GuideLinkStates states) {
        this.mStates = states;
        synchronized(this) {
            // Bit 0x4 falls in the 0x17 mask, so a new States re-reads and re-registers title and
            // clearEditText; with null both are unregistered and the title is set to null.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }
    public void setClickProxy(@Nullable GuideLinkActivity.ClickProxy clickProxy) {
        this.mClickProxy = clickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(62);
        // Read when a view is clicked, so no view needs rebinding.
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the title State and 1 the clearEditText State, as registered in
        // executeBindings; their changes set 0x1 and 0x2.
        switch (localFieldId) {
            case 0 :
                return onChangeField(fieldId, 0x1L);
            case 1 :
                return onChangeField(fieldId, 0x2L);
        }
        return false;
    }
    public final boolean onChangeField(int fieldId, long flag) {
        // Only a whole-object change (BR._all) marks the field dirty; other property ids return
        // false.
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
        // Copied and zeroed under the lock, so bits set during this pass are kept for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GuideLinkStates states = mStates;
        State<String> statesTitle = null;
        String statesTitleGet = null;
        State<Boolean> statesClearEditText = null;
        Boolean statesClearEditTextGet = null;

        // 0x17 is 0x1, 0x2, 0x4 and 0x10 together, so a change to either State, a new States or a
        // full invalidate runs the whole block; title and clearEditText are always read together.
        if ((dirtyFlags & 0x17L) != 0) {
            if (states != null) {
                statesTitle = states.getTitle();
            }
            updateRegistration(0, statesTitle);
            if (statesTitle != null) {
                statesTitleGet = statesTitle.get();
            }
            if (states != null) {
                statesClearEditText = states.getClearEditText();
            }
            updateRegistration(1, statesClearEditText);
            if (statesClearEditText != null) {
                statesClearEditTextGet = statesClearEditText.get();
            }
            TextViewBindingAdapter.setText(this.mboundView4, statesTitleGet);
            // Boolean.TRUE.equals treats null as false. Because the block runs on any of its bits,
            // a clearEditText that is still true when the title changes empties the link box
            // again.
            if (Boolean.TRUE.equals(statesClearEditTextGet)) {
                this.linkText.setText("");
            }
        }
        // Only invalidateAll sets 0x10, so the listeners are attached once per full invalidate:
        // back image 1, copy text 2, clear-link text 3.
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView3.setOnClickListener(mCallback1);
            this.copyText.setOnClickListener(mCallback2);
            this.mboundView5.setOnClickListener(mCallback3);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        GuideLinkActivity.ClickProxy clickProxy = mClickProxy;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // sourceId is the number each ClickDispatcher was given in the constructor; any other id
        // does nothing.
        switch(sourceId) {
            case 1: {
                clickProxy.back();
                break;
            }
            case 2: {
                clickProxy.clearMark();
                break;
            }
            case 3: {
                clickProxy.clearLink();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): states.getTitle()
        flag 1 (0x2L): states.getClearEditText()
        flag 2 (0x4L): States
        flag 3 (0x8L): ClickProxy
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
