/*
 * Binds the money-details screen. It sends viewPagerIndex to a ViewPager2, the title to an
 * included title bar and the tab adapter to a MagicIndicator, and it forwards the title bar's back
 * click to the click proxy. Changes only set bits in mDirtyFlags under the object lock and request
 * a rebind; executeBindings takes and clears the bits and updates only the matching views.
 * Invalidation, pending checks, the lifecycle owner and execution are all passed on to the
 * included title binding.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import callback.ClickDispatcher;

import com.bellelin.cut.R;

public class ActivityMoneyDetailsBindingImpl extends ActivityMoneyDetailsBinding implements ClickDispatcher.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // The include_base_title layout sits under view 0, the root, and its binding fills slot 3
        // of the four slots.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"include_base_title"},
            new int[] {3},
            new int[] {R.layout.include_base_title});
        sViewsWithIds = null;
    }

    // views
    @Nullable
    public final com.bellelin.cut.databinding.IncludeBaseTitleBinding mboundView3;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback16;

    public ActivityMoneyDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4-slot array holds views at 0 to 2 and the included title binding at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public ActivityMoneyDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed fields match registration slots 0 (viewPagerIndex) and 1 (title); array index
        // 2 is the pager and 1 the indicator.
        super(bindingComponent, root, 2
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.viewpager2.widget.ViewPager2) bindings[2]
                , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[1]
                );
        this.rootLayout.setTag(null);
        this.viewPager.setTag(null);
        this.mboundView3 = (com.bellelin.cut.databinding.IncludeBaseTitleBinding) bindings[3];
        // Registers the title binding as a child of this one, so the two are rebound together.
        setContainedBinding(this.mboundView3);
        this.indicator.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new ClickDispatcher(this, 1);
        // Only 0x20 is left set, so the first pass sets every view, including the back listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        // The title binding is invalidated too, so its views refresh on the next pass.
        mboundView3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child's pending work counts as well, because executeBindings ends by running it.
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids 90, 87 and 92 must match the notifyPropertyChanged ids in the setters; any other
        // id returns false, and a value of the wrong type throws at the cast.
        if (90 == variableId) {
            setClickProxy((com.bellelin.cut.ui.activity.MoneyDetailsActivity.ClickProxy) variable);
        }
        else if (87 == variableId) {
            setTapAdapter((com.bellelin.cut.ui.activity.MoneyTapAdapter) variable);
        }
        else if (92 == variableId) {
            setStates((com.bellelin.cut.ui.activity.MoneyDetailsStates) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * 0x8 appears only in mask 0x28, so a new tab adapter reaches the indicator without any State
     * read.
     */
    public void setTapAdapter(@Nullable com.bellelin.cut.ui.activity.MoneyTapAdapter TapAdapter) {
        this.mTapAdapter = TapAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    public void setClickProxy(@Nullable com.bellelin.cut.ui.activity.MoneyDetailsActivity.ClickProxy ClickProxy) {
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            // Flag 0x4 is in no mask checked by executeBindings. _internalCallbackOnClick reads mClickProxy
            // when the click happens, so a new proxy takes effect without touching any view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }
    /**
     * 0x10 is in masks 0x31 and 0x32, so new states re-read and re-register both State fields;
     * null gives page 0 and a null title.
     */
    public void setStates(@Nullable com.bellelin.cut.ui.activity.MoneyDetailsStates States) {
        this.mStates = States;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included title binding gets the same lifecycle owner as this one.
        mboundView3.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewPagerIndex((com.bellelin.cut.reform.State<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeTitle((com.bellelin.cut.reform.State<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewPagerIndex(com.bellelin.cut.reform.State<java.lang.Integer> ViewPagerIndex, int fieldId) {
        // Only a whole-object change, fieldId 0, sets bit 0x1 and returns true to schedule a
        // rebind; title follows the same rule with bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeTitle(com.bellelin.cut.reform.State<java.lang.String> Title, int fieldId) {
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
        synchronized(this) {
            // Snapshot and clear under the lock, so changes that arrive mid-pass set new bits for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bellelin.cut.ui.activity.MoneyTapAdapter tapAdapter = mTapAdapter;
        com.bellelin.cut.reform.State<java.lang.String> statesTitle = null;
        java.lang.String statesTitleGet = null;
        int ViewDataBindingSafeUnboxStatesViewPagerIndexInt0 = 0;
        com.bellelin.cut.reform.State<java.lang.Integer> statesViewPagerIndex = null;
        java.lang.Integer statesViewPagerIndexGet = null;
        com.bellelin.cut.ui.activity.MoneyDetailsStates states = mStates;

        // 0x33 covers every flag except clickProxy 0x4 and tapAdapter 0x8, neither of which needs
        // a State read.
        if ((dirtyFlags & 0x33L) != 0) {


            // 0x31 is invalidateAll, states or viewPagerIndex; updateRegistration runs with null
            // too, so a dropped State stops notifying.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (states != null) {
                        // read states.viewPagerIndex
                        statesViewPagerIndex = states.getViewPagerIndex();
                    }
                    updateRegistration(0, statesViewPagerIndex);


                    if (statesViewPagerIndex != null) {
                        // read states.viewPagerIndex.get()
                        statesViewPagerIndexGet = statesViewPagerIndex.get();
                    }


                    // read ViewDataBinding.safeUnbox(states.viewPagerIndex.get())
                    ViewDataBindingSafeUnboxStatesViewPagerIndexInt0 = androidx.databinding.ViewDataBinding.safeUnbox(statesViewPagerIndexGet);
            }
            // 0x32 is invalidateAll, states or title; the title passes through unconverted, so a
            // missing State or value gives null.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (states != null) {
                        // read states.title
                        statesTitle = states.getTitle();
                    }
                    updateRegistration(1, statesTitle);


                    if (statesTitle != null) {
                        // read states.title.get()
                        statesTitleGet = statesTitle.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {

            // Example: the index State changes, onChangeViewPagerIndex sets 0x1, and 0x1 & 0x31
            // moves the pager while the title and indicator are skipped.
            com.bellelin.cut.bind.ViewPagerBindingAdapter.viewpagerCurrentItem2(this.viewPager, ViewDataBindingSafeUnboxStatesViewPagerIndexInt0);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // The listener object never changes, so it is set only on a full pass.
            this.mboundView3.setClickBack(mCallback16);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.mboundView3.setTitle(statesTitleGet);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // 0x28 is invalidateAll or tapAdapter; the third argument is always null here.
            com.bellelin.cut.bind.MagicIndicatorBindAdapter.childViewPager2AdapterFun(this.indicator, tapAdapter, null);
        }
        // Runs the title binding's pending updates after setClickBack and setTitle, so the
        // included views change in the same pass.
        executeBindingsOn(mboundView3);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int index, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickProxy
        com.bellelin.cut.ui.activity.MoneyDetailsActivity.ClickProxy clickProxy = mClickProxy;
        // clickProxy != null
        boolean clickProxyJavaLangObjectNull = false;



        // ClickDispatcher calls this with index 1, and the index is not checked because this
        // binding has one listener. mClickProxy is copied to a local first, so it cannot turn null
        // between the check and the call; with no proxy the click is dropped.
        clickProxyJavaLangObjectNull = (clickProxy) != (null);
        if (clickProxyJavaLangObjectNull) {
        clickProxy.back();
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewPagerIndex
        flag 1 (0x2L): title
        flag 2 (0x4L): clickProxy
        flag 3 (0x8L): tapAdapter
        flag 4 (0x10L): states
        flag 5 (0x20L): invalidateAll
    flag mapping end*/
}
