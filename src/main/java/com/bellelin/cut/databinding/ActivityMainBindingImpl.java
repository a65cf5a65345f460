/*
 * Binds the main screen by keeping MainActivityStates, a pager adapter and a bottom adapter, and
 * pushing the states' pagerIndex and center values into the pager and the MagicIndicator. Setters
 * and field-change callbacks only OR bits into mDirtyFlags under the object lock and then request
 * a rebind. executeBindings takes and clears those bits in one step and runs only the binding
 * adapters whose masks they match. Bit 0x20, set by invalidateAll, is in every mask, so a full
 * pass updates every view.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    /**
     * With no includes and no views located by id, mapBindings finds all three views through the
     * layout's binding tags.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for a 3-slot array, one slot per bound view, then hands it to the array
        // constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed fields: registration slots 0 (pagerIndex) and 1
        // (center). Array index 1 is the pager and 2 the indicator, the reverse of the parameter
        // order.
        super(bindingComponent, root, 2
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[2]
                , (com.bellelin.cut.widght.MyViewPager) bindings[1]
                );
        this.rootLayout.setTag(null);
        this.indicator.setTag(null);
        this.viewPager.setTag(null);
        // setRootTag stores this binding on the root view so it can later be looked up from that
        // view.
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x20 alone, so the first pass runs
        // every binding once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        if (84 == variableId) {
            setMainStates((com.bellelin.cut.ui.activity.MainActivityStates) variable);
        }
        else if (85 == variableId) {
            setPagerAdapter((com.bellelin.cut.adapter.config.MainPagerAdapter) variable);
        }
        else if (86 == variableId) {
            setButtomAdapter((com.bellelin.cut.adapter.MainButtomAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is accepted; executeBindings then drops both State listeners and binds page 0 with a
     * false center.
     */
    public void setMainStates(@Nullable com.bellelin.cut.ui.activity.MainActivityStates MainStates) {
        this.mMainStates = MainStates;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(84);
        super.requestRebind();
    }
    /**
     * Flag 0x8 appears only in mask 0x28, so a new pager adapter reconfigures the pager without
     * reading any State.
     */
    public void setPagerAdapter(@Nullable com.bellelin.cut.adapter.config.MainPagerAdapter PagerAdapter) {
        this.mPagerAdapter = PagerAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }
    /**
     * Flag 0x10 is in mask 0x36, so a new bottom adapter also re-reads center, because the
     * indicator call takes both values together.
     */
    public void setButtomAdapter(@Nullable com.bellelin.cut.adapter.MainButtomAdapter ButtomAdapter) {
        this.mButtomAdapter = ButtomAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration; any slot other than 0 or 1 is
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onChangePagerIndex((com.bellelin.cut.reform.State<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeCenter((com.bellelin.cut.reform.State<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangePagerIndex(com.bellelin.cut.reform.State<java.lang.Integer> PagerIndex, int fieldId) {
        // Only fieldId 0, a change of the whole object, is handled; returning true makes
        // ViewDataBinding schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCenter(com.bellelin.cut.reform.State<java.lang.Boolean> Center, int fieldId) {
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
            // Copying and clearing under the lock means a change that arrives while views update
            // sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bellelin.cut.reform.State<java.lang.Integer> statesPagerIndexJavaLangObjectNull = null;
        int ViewDataBindingSafeUnboxStatesPagerIndexInt0 = 0;
        java.lang.Boolean statesCenterGet = null;
        com.bellelin.cut.ui.activity.MainActivityStates mainStates = mMainStates;
        com.bellelin.cut.adapter.config.MainPagerAdapter pagerAdapter = mPagerAdapter;
        com.bellelin.cut.adapter.MainButtomAdapter buttomAdapter = mButtomAdapter;
        boolean statesCenterJavaLangObjectNull = false;
        com.bellelin.cut.reform.State<java.lang.Boolean> statesCenter = null;
        java.lang.Integer statesPagerIndexGet = null;

        // 0x37 is every flag except the pager adapter's 0x8, which needs no State read.
        if ((dirtyFlags & 0x37L) != 0) {


            // 0x25 is invalidateAll, mainStates or pagerIndex; updateRegistration runs even with
            // null, so a removed State stops notifying.
            if ((dirtyFlags & 0x25L) != 0) {

                    if (mainStates != null) {
                        // read mainStates.pagerIndex
                        statesPagerIndexJavaLangObjectNull = mainStates.getPagerIndex();
                    }
                    updateRegistration(0, statesPagerIndexJavaLangObjectNull);


                    if (statesPagerIndexJavaLangObjectNull != null) {
                        // read mainStates.pagerIndex.get()
                        statesPagerIndexGet = statesPagerIndexJavaLangObjectNull.get();
                    }


                    // read ViewDataBinding.safeUnbox(mainStates.pagerIndex.get())
                    ViewDataBindingSafeUnboxStatesPagerIndexInt0 = androidx.databinding.ViewDataBinding.safeUnbox(statesPagerIndexGet);
            }
            // 0x36 is invalidateAll, mainStates, center or buttomAdapter; a null center or value
            // unboxes to false.
            if ((dirtyFlags & 0x36L) != 0) {

                    if (mainStates != null) {
                        // read mainStates.center
                        statesCenter = mainStates.getCenter();
                    }
                    updateRegistration(1, statesCenter);


                    if (statesCenter != null) {
                        // read mainStates.center.get()
                        statesCenterGet = statesCenter.get();
                    }


                    // read ViewDataBinding.safeUnbox(mainStates.center.get())
                    statesCenterJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(statesCenterGet);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x36L) != 0) {

            // Example: setting only the bottom adapter gives 0x10; 0x10 & 0x36 is nonzero, so the
            // indicator is rebound, while 0x10 & 0x25 is zero and the page stays put.
            com.bellelin.cut.bind.MagicIndicatorBindAdapter.bind(this.indicator, buttomAdapter, statesCenterJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // A null pagerIndex or value unboxes to 0, so the pager then goes to the first page.
            com.bellelin.cut.bind.ViewPagerBindingAdapter.viewpagerCurrentItemNoScroll(this.viewPager, ViewDataBindingSafeUnboxStatesPagerIndexInt0);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            com.bellelin.cut.bind.ViewPagerBindingAdapter.mainViewPagerConfig(this.viewPager, pagerAdapter);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // The no-scroll setting is a constant true, so only a full pass applies it.
            com.bellelin.cut.bind.ViewPagerBindingAdapter.viewpagerNoScroll(this.viewPager, true);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pagerIndex
        flag 1 (0x2L): center
        flag 2 (0x4L): mainStates
        flag 3 (0x8L): pagerAdapter
        flag 4 (0x10L): buttomAdapter
        flag 5 (0x20L): invalidateAll
    flag mapping end*/
}
