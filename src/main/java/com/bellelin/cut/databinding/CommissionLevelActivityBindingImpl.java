/*
 * Binds the commission-level layout, whose only bound content is an included title bar. On full
 * invalidation it sets the bar's back click to mCallback5 and a fixed title string, then runs the
 * bar's own pass. _internalCallbackOnClick calls back() on the current click proxy when one is
 * set. The view model is stored, but no binding here reads it.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.bellelin.cut.R;

public class CommissionLevelActivityBindingImpl extends CommissionLevelActivityBinding implements callback.ClickDispatcher.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Two slots: 0 is the root ConstraintLayout and 1 is the included title binding, which
        // sits inside index 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"include_base_title"},
            new int[] {1},
            new int[] {R.layout.include_base_title});
        sViewsWithIds = null;
    }
    // views
    @Nullable
    public final android.view.View.OnClickListener mCallback5;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CommissionLevelActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public CommissionLevelActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, which onFieldChange maps to includeBaseTitle.
        super(bindingComponent, root, 1
            , (com.bellelin.cut.databinding.IncludeBaseTitleBinding) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The title binding here is the base class field includeBaseTitle, and it is made a child
        // of this binding.
        setContainedBinding(this.includeBaseTitle);
        setRootTag(root);
        // listeners
        mCallback5 = new callback.ClickDispatcher(this, 1);
        invalidateAll();
    }

    /**
     * 0x8 is the only bit that executeBindings tests, so this call is what sets the click and the
     * title.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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

    /**
     * Handles ids 79 and 11, and returns false for any other id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (79 == variableId) {
            setClickProxy((com.bellelin.cut.ui.activity.CommissionLevelActivity.ClickProxy) variable);
        }
        else if (11 == variableId) {
            setViewModel((com.bellelin.cut.ui.activity.CommissionLevelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 is not tested in executeBindings; the click handler reads mclickProxy when it fires.
     */
    public void setClickProxy(@Nullable com.bellelin.cut.ui.activity.CommissionLevelActivity.ClickProxy ClickProxy) {
        this.mclickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }
    /**
     * Only stores the reference: it sets no dirty bit, sends no notification and requests no
     * rebind.
     */
    public void setViewModel(@Nullable com.bellelin.cut.ui.activity.CommissionLevelViewModel ViewModel) {
        this.mviewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        includeBaseTitle.setLifecycleOwner(owner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeBaseTitle((com.bellelin.cut.databinding.IncludeBaseTitleBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1 for fieldId 0 and returns true; that bit keeps hasPendingBindings true until
     * the next pass clears it.
     */
    public final boolean onChangeIncludeBaseTitle(com.bellelin.cut.databinding.IncludeBaseTitleBinding IncludeBaseTitle, int fieldId) {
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
        // Only full invalidation writes the click and the fixed title, so both are set once per
        // invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {

            this.includeBaseTitle.setClickBack(mCallback5);
            this.includeBaseTitle.setTitle("高佣等级规则");
        }
        // Runs the title bar's pass after its values are set, so they apply in the same pass.
        executeBindingsOn(includeBaseTitle);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // clickProxy
        com.bellelin.cut.ui.activity.CommissionLevelActivity.ClickProxy clickProxy = mclickProxy;
        // clickProxy != null
        boolean clickProxyJavaLangObjectNull = false;



        // Reads mclickProxy at click time and skips the call when it is null; sourceId and the
        // view are not used.
        clickProxyJavaLangObjectNull = (clickProxy) != (null);
        if (clickProxyJavaLangObjectNull) {



            clickProxy.back();
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeBaseTitle
        flag 1 (0x2L): clickProxy
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
