/*
 * Implements the friend-details binding. It maps four slots: the root, an included title layout at
 * index 1 and two views found by id at indexes 2 and 3. Invalidation, pending checks and the
 * lifecycle owner are all forwarded to the title binding. Each bind writes a fixed title into the
 * child only when invalidateAll's bit is set, then runs the child's own pending bindings. The
 * adapter and view-model setters only store their values.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.cut.R;
import com.bellelin.cut.adapter.DistriViewDataAdapter;
import com.bellelin.cut.ui.activity.FriendDetailsViewModel;

public class FriendDetailsActivityBindingImpl extends FriendDetailsActivityBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The array size 4 matches the four binding slots. The include_base_title layout sits
        // inside the root (slot 0) and takes slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"include_base_title"},
            new int[] {1},
            new int[] {R.layout.include_base_title});
        sViewsWithIds = new SparseIntArray();
        // These views have ids but no binding tags, so mapBindings places them in slots 2 and 3 by
        // id.
        sViewsWithIds.put(R.id.detailsRecyclerView, 2);
        sViewsWithIds.put(R.id.contentLayout, 3);
    }

    public FriendDetailsActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public FriendDetailsActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count 1 reserves slot 0, which onFieldChange maps to the title binding.
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[0]
            , (LinearLayoutCompat) bindings[3]
            , (RecyclerView) bindings[2]
            , (IncludeBaseTitleBinding) bindings[1]
            );
        this.rootLayout.setTag(null);
        // Registers the title binding as a child of this binding.
        setContainedBinding(this.titleBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The child is invalidated as well, so both bindings rebind in full on the next
                // pass.
                mDirtyFlags = 0x8L;
        }
        titleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding counts as pending if its own flags or the title binding's flags are set.
        if (titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The title binding is given the same lifecycle owner as this binding.
        titleBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 60 and 13 are accepted; any other id returns false.
        if (60 == variableId) {
            setDistriAdapter((DistriViewDataAdapter) variable);
        }
        else if (13 == variableId) {
            setFriendDetailsViewModel((FriendDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the value: no dirty bit is set and no rebind is requested.
     */
    public void setDistriAdapter(@Nullable DistriViewDataAdapter DistriAdapter) {
        this.mDistriAdapter = DistriAdapter;
    }
    public void setFriendDetailsViewModel(@Nullable FriendDetailsViewModel FriendDetailsViewModel) {
        this.mFriendDetailsViewModel = FriendDetailsViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only local field, so any other id returns false.
                return onTitleBindingChanged((IncludeBaseTitleBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onTitleBindingChanged(IncludeBaseTitleBinding TitleBinding, int fieldId) {
        // Sets bit 0x1, which executeBindings does not test, so a title-binding change does not
        // re-apply the title.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fixed title string is written only when invalidateAll's 0x8 bit is set.
        if ((dirtyFlags & 0x8L) != 0) {

            this.titleBinding.setTitle("好友明细");
        }
        // Runs the child's pending bindings on every pass, after the title is set, so the new
        // title reaches its views in the same pass.
        ViewDataBinding.executeBindingsOn(titleBinding);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: titleBinding
        0x8L: invalidateAll
    flag mapping end*/
}
