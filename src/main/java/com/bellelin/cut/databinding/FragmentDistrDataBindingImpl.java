/*
 * Binds a layout whose root is a single RecyclerView to an adapter and to a list read from the
 * request's submit LiveData. Both setters and the LiveData change callback OR a bit into
 * mDirtyFlags and ask for a rebind. executeBindings takes those bits under the lock, clears them,
 * and re-reads only the sources whose bits are set. The LiveData is registered as local field 0,
 * so its changes come back through onFieldChange into onChangeData. The 0x8 bit that invalidateAll
 * sets is in both masks, so the first pass applies everything.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentDistrDataBindingImpl extends FragmentDistrDataBinding  {

    /**
     * Both stay null and are handed to mapBindings by the two-argument constructor.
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
    public final androidx.recyclerview.widget.RecyclerView mboundView0;

    public FragmentDistrDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a one-slot array; slot 0 is the root RecyclerView that the next
        // constructor casts and stores.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public FragmentDistrDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This 1 is the count of observable local fields; only slot 0, the submit LiveData, is
        // registered in executeBindings.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (androidx.recyclerview.widget.RecyclerView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting mask with 0x8, which falls in both the 0xd and 0xa masks,
        // so the first executeBindings runs every branch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Id 36 routes to setAdapter and id 34 to setRequest. Any other id returns false to tell
        // the caller this layout has no such variable. A value of the wrong type makes the cast
        // throw ClassCastException.
        if (36 == variableId) {
            setAdapter((com.bellelin.cut.adapter.DistriViewDataAdapter) variable);
        }
        else if (34 == variableId) {
            setRequest((com.bellelin.cut.ui.fragment.DistrFragmentDataRequest) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * 0x4 is only in mask 0xd, so a new request re-reads submit and resubmits the list but does
     * not reapply the adapter.
     */
    public void setRequest(@Nullable com.bellelin.cut.ui.fragment.DistrFragmentDataRequest Request) {
        this.mRequest = Request;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    /**
     * 0x2 is only in mask 0xa, so a new adapter is reapplied without re-reading the list.
     */
    public void setAdapter(@Nullable com.bellelin.cut.adapter.DistriViewDataAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.bellelin.cut.ui.fragment.DistrDataStates>>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeData(androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.bellelin.cut.ui.fragment.DistrDataStates>> Data, int fieldId) {
        // Only fieldId 0 marks the data bit. Returning true tells the caller a rebind is needed,
        // and any other field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and zeroing under the same lock the setters use means a change that arrives
        // during this pass sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bellelin.cut.adapter.DistriViewDataAdapter adapter = mAdapter;
        com.bellelin.cut.ui.fragment.DistrFragmentDataRequest request = mRequest;
        java.util.ArrayList<com.bellelin.cut.ui.fragment.DistrDataStates> dataData = null;
        androidx.lifecycle.LiveData<java.util.ArrayList<com.bellelin.cut.ui.fragment.DistrDataStates>> dataSubmit = null;

        // 0xd is 0x1|0x4|0x8. For example, setRequest alone leaves 0x4: 0x4 & 0xd = 4 runs this
        // branch, while 0x4 & 0xa = 0 skips the adapter.
        if ((dirtyFlags & 0xdL) != 0) {



                if (request != null) {
                    // read request.submit
                    dataSubmit = request.getSubmit();
                }
                // Registering runs even when dataSubmit is null, so slot 0 always follows the
                // current request rather than the previous one.
                updateLiveDataRegistration(0, dataSubmit);


                if (dataSubmit != null) {
                    // read request.submit.getValue()
                    dataData = dataSubmit.getValue();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            com.bellelin.cut.bind.RecyclerViewbindingAdapter.setAdapter(this.mboundView0, adapter);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // dataData is still null when the request, its LiveData or the LiveData's value is
            // null, and that null is passed on to submitList unchanged.
            com.bellelin.cut.bind.RecyclerViewbindingAdapter.submitList(this.mboundView0, dataData);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): adapter
        flag 2 (0x4L): request
        flag 3 (0x8L): null
    flag mapping end*/
}
