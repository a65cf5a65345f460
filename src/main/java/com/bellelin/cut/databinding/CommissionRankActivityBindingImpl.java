/*
 * Binds the commission-ranking screen, which has a root ConstraintLayout, a RecyclerView and an
 * included title bar, to a view model, an adapter and a back-click proxy. Setters and change
 * callbacks only record bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits and does only the work whose mask they hit. The list comes from
 * viewModel.submit, which is registered again for change notices on every pass that reads it. The
 * title text and back listener go into the included binding only on a full invalidation.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.bellelin.cut.R;
import com.bellelin.cut.bind.RecyclerViewbindingAdapter;

public class CommissionRankActivityBindingImpl extends CommissionRankActivityBinding implements callback.ClickDispatcher.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @Nullable
    public com.bellelin.cut.ui.activity.CommissionRankActivity.ClickProxy mClickBack;
    @Nullable
    public final View.OnClickListener mCallback1;

    static {
        // Three binding slots: slot 0, the root, contains the include_base_title layout, and that
        // layout's binding lands in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"include_base_title"},
            new int[] {2},
            new int[] {R.layout.include_base_title});
        sViewsWithIds = null;
    }

    public CommissionRankActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public CommissionRankActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, matching ids 0 and 1 handled in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.bellelin.cut.databinding.IncludeBaseTitleBinding) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        setContainedBinding(this.includeBaseTitle);
        setRootTag(root);
        // Made once, with this binding as its handler and source id 1, then handed to the title
        // bar on the first full bind.
        mCallback1 = new callback.ClickDispatcher(this, 1);
        // Replaces the all-ones start value with only the 0x10 bit, which every mask in
        // executeBindings includes, so the first pass binds everything.
        invalidateAll();
    }

    /**
     * Marks the whole binding dirty and also invalidates the included title, so both are rebound
     * on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        includeBaseTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeBaseTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // variable ids: 13 = view model, 12 = adapter, 8 = back click
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setViewModel((com.bellelin.cut.ui.activity.CommissionRankViewModel) variable);
        }
        else if (12 == variableId) {
            setAdapter((com.bellelin.cut.adapter.DistriViewDataAdapter) variable);
        }
        else if (8 == variableId) {
            // Read when the back icon is clicked, so no view needs rebinding.
            this.mClickBack = (com.bellelin.cut.ui.activity.CommissionRankActivity.ClickProxy) variable;
        }
        else {
            // Any other id returns false and leaves the binding unchanged.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.bellelin.cut.ui.activity.CommissionRankViewModel ViewModel) {
        this.mViewModel = ViewModel;
        // Bit 0x4 feeds the 0x16 mask, so the next pass reads viewModel.submit again and resubmits
        // the list; notifyPropertyChanged then tells observers of this binding that id 13 changed.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setAdapter(@Nullable com.bellelin.cut.adapter.DistriViewDataAdapter Adapter) {
        this.mAdapter = Adapter;
        // Bit 0x8 hits only the 0x18 mask, so the next pass reattaches the adapter but does not
        // read or resubmit the list again.
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the title binding and 1 is viewModel.submit, the id passed to
        // updateRegistration; unknown ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((com.bellelin.cut.databinding.IncludeBaseTitleBinding) object, fieldId);
            case 1 :
                return onChangeViewModelSubmit((com.bellelin.cut.reform.State<java.util.ArrayList<com.bellelin.cut.ui.fragment.DistrDataStates>>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the owner down so the included title binding observes under the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        includeBaseTitle.setLifecycleOwner(lifecycleOwner);
    }

    public final boolean onChangeTitle(com.bellelin.cut.databinding.IncludeBaseTitleBinding Title, int fieldId) {
        // Only a notice with field id 0 is taken; bit 0x1 is in none of the executeBindings masks,
        // so such a pass only runs the included binding again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelSubmit(com.bellelin.cut.reform.State<java.util.ArrayList<com.bellelin.cut.ui.fragment.DistrDataStates>> ViewModelSubmit, int fieldId) {
        // A field id 0 notice sets bit 0x2, which the 0x16 mask catches, so the next pass calls
        // submit.get() again and resubmits the list without touching the adapter.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags under the lock, so a change arriving during binding sets
        // fresh bits for the following pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bellelin.cut.ui.activity.CommissionRankViewModel viewModel = mViewModel;
        com.bellelin.cut.adapter.DistriViewDataAdapter adapter = mAdapter;
        com.bellelin.cut.reform.State<java.util.ArrayList<com.bellelin.cut.ui.fragment.DistrDataStates>> viewModelSubmit = null;
        java.util.ArrayList<com.bellelin.cut.ui.fragment.DistrDataStates> viewModelSubmitGet = null;

        // 0x16 covers viewModel.submit (0x2), viewModel (0x4) and full invalidation (0x10); with a
        // null view model or null submit, null is registered and a null list is submitted.
        if ((dirtyFlags & 0x16L) != 0) {

                if (viewModel != null) {
                    // read viewModel.submit
                    viewModelSubmit = viewModel.getSubmit();
                }
                // Registering under local field 1 routes later change notices from this State to
                // onChangeViewModelSubmit.
                updateRegistration(1, viewModelSubmit);

                if (viewModelSubmit != null) {
                    // read viewModel.submit.get()
                    viewModelSubmitGet = viewModelSubmit.get();
                }
        }
        // Runs when the adapter changed or on a full bind, ahead of the list submission in the
        // same pass.
        if ((dirtyFlags & 0x18L) != 0) {

            RecyclerViewbindingAdapter.setAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            RecyclerViewbindingAdapter.submitList(this.recyclerView, viewModelSubmitGet);
        }
        // Only a full invalidation sets 0x10, so the back listener and the fixed title string are
        // pushed into the title bar once, not on every data change.
        if ((dirtyFlags & 0x10L) != 0) {

            includeBaseTitle.setClickBack(mCallback1);
            includeBaseTitle.setTitle("带货佣金排行");
        }
        // Flushes the included title binding's pending bindings as part of this pass.
        executeBindingsOn(includeBaseTitle);
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId is not checked; a click before any proxy is set does nothing.
        if (mClickBack != null) {
            mClickBack.back();
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Title
        flag 1 (0x2L): viewModel.submit
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): adapter
        flag 4 (0x10L): all
    flag mapping end*/
}
