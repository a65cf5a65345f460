/*
 * Binds the more-images page, whose grid is fed by an observed list from the states object. The
 * list, states and adapter use dirty bits 0x1, 0x2 and 0x4, and 0x10 marks a full pass. Setters
 * and onFieldChange raise bits, and executeBindings applies them, setting the adapter before
 * submitting the list. The click proxy sets no bit and is read only when the download view is
 * tapped.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bellelin.cut.adapter.MoreImageAdapter;
import com.bellelin.cut.bind.RecyclerViewbindingAdapter;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.fragment.MoreImageData;
import com.bellelin.cut.ui.fragment.SourceMoreImageFragment;
import com.bellelin.cut.ui.fragment.SourceMoreImageStates;

import java.util.List;

import callback.ClickDispatcher;

/**
 * Binds the more-images page: states.submit into the adapter's grid, the download button to ClickProxy.download.
 */
public class FragmentMoreimageSourceBindingImpl extends FragmentMoreimageSourceBinding implements ClickDispatcher.ClickHandler {

    /**
     * Null because there are no included layouts and no id-only views, so mapBindings fills only
     * slots 0 to 2.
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
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView mboundView2;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;

    public FragmentMoreimageSourceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three slots: 0 is the root, 1 the download text view and 2 the grid.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public FragmentMoreimageSourceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (android.widget.TextView) bindings[1]);
        this.textView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        // The three-column grid layout is set once here; executeBindings only swaps the adapter
        // and the list.
        this.mboundView2.setLayoutManager(new GridLayoutManager(root.getContext(), 3));
        setRootTag(root);
        // listeners: 1 is download
        mCallback1 = new ClickDispatcher(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 matches masks 0x14, 0x17 and 0x10, so the first pass sets the adapter,
                // the list and the download listener.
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
        if (com.bellelin.cut.BR.moreImageStates == variableId) {
            setStates((SourceMoreImageStates) variable);
        }
        else if (com.bellelin.cut.BR.moreImageClick == variableId) {
            setClickProxy((SourceMoreImageFragment.ClickProxy) variable);
        }
        else if (com.bellelin.cut.BR.moreImageAdapter == variableId) {
            setAdapter((MoreImageAdapter) variable);
        }
        else {
            // Unknown ids return false and leave the binding unchanged.
            variableSet = false;
        }
            return variableSet;
    }

    public void setStates(@Nullable SourceMoreImageStates states) {
        this.mStates = states;
        synchronized(this) {
            // Bit 0x2 only meets mask 0x17, so a new states object resubmits the list without
            // replacing the adapter.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.moreImageStates);
        super.requestRebind();
    }
    public void setClickProxy(@Nullable SourceMoreImageFragment.ClickProxy clickProxy) {
        this.mClickProxy = clickProxy;
        notifyPropertyChanged(com.bellelin.cut.BR.moreImageClick);
        // Read when a view is clicked, so no view needs rebinding.
    }
    public void setAdapter(@Nullable MoreImageAdapter adapter) {
        this.mAdapter = adapter;
        synchronized(this) {
            // Bit 0x4 is in both 0x14 and 0x17, so a new adapter is installed and the current list
            // is submitted again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.moreImageAdapter);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the submit list registered in executeBindings. Any other slot or property id
        // returns false and schedules nothing.
        if (localFieldId == 0 && fieldId == com.bellelin.cut.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under the lock keeps bits raised during this pass for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SourceMoreImageStates states = mStates;
        State<List<MoreImageData>> statesSubmit = null;

        if ((dirtyFlags & 0x14L) != 0) {
            // A null adapter is passed straight to the RecyclerView.
            this.mboundView2.setAdapter(mAdapter);
        }
        // Mask 0x17 reacts to the list, the states object, the adapter or a full pass. Because
        // this block follows the adapter block, a list that arrives with a new adapter is
        // submitted after that adapter is set. A null states object or list submits null.
        if ((dirtyFlags & 0x17L) != 0) {
            if (states != null) {
                statesSubmit = states.getSubmit();
            }
            // Registering a null source releases the observer for slot 0, so an old states object
            // no longer triggers rebinds.
            updateRegistration(0, statesSubmit);
            RecyclerViewbindingAdapter.submitList(this.mboundView2, statesSubmit != null ? statesSubmit.get() : null);
        }
        // Only a full pass attaches the listener, and the listener reads the proxy at tap time.
        if ((dirtyFlags & 0x10L) != 0) {
            this.textView.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId is not checked, since download is the only listener.
        SourceMoreImageFragment.ClickProxy clickProxy = mClickProxy;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy != null) {
            clickProxy.download();
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): states.submit
        flag 1 (0x2L): states
        flag 2 (0x4L): adapter
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
