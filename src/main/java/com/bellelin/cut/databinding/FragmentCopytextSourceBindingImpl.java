/*
 * Connects the copy-text source layout to its states object and click proxy. Setters store a
 * variable, raise its dirty bit and request a rebind, and a title change reaching onFieldChange
 * raises bit 0x1. executeBindings then reads and clears every bit under the lock and updates only
 * the views whose bits are set. The content layout's listener is attached once and sends each tap
 * through _internalCallbackOnClick to whatever proxy is current at that moment.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.ClickDispatcher;

/**
 * Binds the copy-text source page: states.title (LiveData) into titleView, and a click on
 * contentLayout to ClickProxy.copyText.
 */
public class FragmentCopytextSourceBindingImpl extends FragmentCopytextSourceBinding implements ClickDispatcher.ClickHandler {

    /**
     * Both are null because the layout has no included layouts and no views found only by id, so
     * mapBindings fills just the tagged slots.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;

    public FragmentCopytextSourceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the slot count: 0 is the root, 1 the title text and 2 the content layout,
        // matching the casts in the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public FragmentCopytextSourceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the LiveData states.title.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // mapBindings used these tags to find each view, so they are cleared once the views are
        // held; setRootTag then stores this binding on the root.
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        // listeners: 1 is copyText
        mCallback1 = new ClickDispatcher(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with bit 0x8 alone. Every mask in
                // executeBindings contains 0x8, so the first pass sets the title and attaches the
                // click listener.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any raised bit counts, including 0x4 from setClickProxy, until executeBindings
            // clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.bellelin.cut.BR.copyTextStates == variableId) {
            setStates((com.bellelin.cut.ui.fragment.SourceCopyStates) variable);
        }
        else if (com.bellelin.cut.BR.copyTextClick == variableId) {
            setClickProxy((com.bellelin.cut.ui.fragment.SourceCopyTextFragment.ClickProxy) variable);
        }
        else {
            // An id this layout does not declare leaves everything untouched, and false tells the
            // caller so.
            variableSet = false;
        }
            return variableSet;
    }

    public void setStates(@Nullable com.bellelin.cut.ui.fragment.SourceCopyStates States) {
        this.mStates = States;
        synchronized(this) {
            // Bit 0x2 falls inside mask 0xb but not inside 0x8, so the next pass re-reads the
            // title without reattaching the listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.copyTextStates);
        super.requestRebind();
    }
    public void setClickProxy(@Nullable com.bellelin.cut.ui.fragment.SourceCopyTextFragment.ClickProxy ClickProxy) {
        // Read when a view is clicked, so no view needs rebinding.
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.copyTextClick);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the title registered in executeBindings. Only the all-properties id
                // marks it dirty, and returning true lets the base class schedule a rebind.
                if (fieldId == com.bellelin.cut.BR._all) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a change that arrives while views
        // update raises bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bellelin.cut.ui.fragment.SourceCopyStates states = mStates;
        androidx.lifecycle.MutableLiveData<java.lang.String> statesTitle = null;
        java.lang.String statesTitleGetValue = null;

        // Mask 0xb is 0x8, 0x2 and 0x1, meaning the first pass, a new states object or a changed
        // title. When states or its title is null, the text adapter receives null.
        if ((dirtyFlags & 0xbL) != 0) {
                if (states != null) {
                    // read states.title
                    statesTitle = states.getTitle();
                }
                // Observed as LiveData, so its updates arrive only while a lifecycle owner is set.
                updateLiveDataRegistration(0, statesTitle);
                if (statesTitle != null) {
                    statesTitleGetValue = statesTitle.getValue();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, statesTitleGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.contentLayout.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        com.bellelin.cut.ui.fragment.SourceCopyTextFragment.ClickProxy clickProxy = mClickProxy;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        clickProxy.copyText();
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): states.title
        flag 1 (0x2L): states
        flag 2 (0x4L): clickProxy
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
