/*
 * Binds the background-music selection screen to a SelectBackStates object and a click proxy.
 * Views are located once through mapBindings, using the static include and id tables. Setters and
 * observable-change callbacks then record what changed as bits in dirtyFlags and request a rebind.
 * executeBindings takes and clears those bits, re-reads only the affected observables from state,
 * re-registers them in slots 0 to 3, and pushes values to the pager, indicator, bottom bar and
 * included title bar. Clicks go through two ClickDispatcher listeners into
 * _internalCallbackOnClick, which forwards to the proxy only when one is set.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.bellelin.cut.R;
import com.bellelin.cut.bind.ViewPagerBindingAdapter;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.activity.SelectBackMusicActivity;
import com.bellelin.cut.ui.activity.SelectBackStates;

import shape.ShapeStyler;

import callback.ClickDispatcher;

public class ActivitySelectBackMusicBindingImpl extends ActivitySelectBackMusicBinding implements
    ClickDispatcher.ClickHandler {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Describes a 9-slot layout in which slot 0, the root, contains include_base_title bound
        // in slot 7.
        sIncludes = new IncludedLayouts(9);
        sIncludes.setIncludes(0,
                new String[] {"include_base_title"},
                new int[] {7},
                new int[] {R.layout.include_base_title});
        // The bottom layout is found by its id rather than by a binding tag and lands in slot 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.select_backMusic_bottom, 8);
    }

    @Nullable
    public final IncludeBaseTitleBinding baseTitleBinding;
    /**
     * Declared here rather than in the parent; it is filled from slot 5.
     */
    @NonNull
    public final TextView timeText;
    @Nullable
    public final View.OnClickListener backClickListener;
    @Nullable
    public final View.OnClickListener useSongClickListener;
    /**
     * Bits: 0x1 fragment data, 0x2 bottom data, 0x4 title, 0x8 pager index, 0x10 state, 0x20 click
     * proxy, 0x40 full refresh. The initial -1 is overwritten with 0x40 when the constructor calls
     * invalidateAll.
     */
    public long dirtyFlags = -1L;

    public ActivitySelectBackMusicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the root into a 9-entry array before delegating, so both constructors end up with
        // the same slot layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    public ActivitySelectBackMusicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots that updateRegistration and onFieldChange use.
        // The casts follow the slot layout: 0 root, 1 indicator, 2 pager, 3 avatar, 4 title, 6
        // action, 8 bottom.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.viewpager2.widget.ViewPager2) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[1]
            );
        // Clears the binding tags that mapBindings used to find these views. bottomLayout was
        // found by id and is left as it is.
        this.rootLayout.setTag(null);
        this.viewPager.setTag(null);
        this.baseTitleBinding = (IncludeBaseTitleBinding) bindings[7];
        // Registers the include as a child binding, so the base class treats its pending work
        // together with this one.
        setContainedBinding(this.baseTitleBinding);
        this.timeText = (android.widget.TextView) bindings[5];
        this.timeText.setTag(null);
        this.avatarImage.setTag(null);
        this.titleText.setTag(null);
        this.actionText.setTag(null);
        this.magicIndicator.setTag(null);
        setRootTag(root);
        // listeners
        backClickListener = new ClickDispatcher(this, 1);
        useSongClickListener = new ClickDispatcher(this, 2);
        // run bindings
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only the full-refresh bit. Every mask tested in executeBindings includes 0x40,
            // so the next pass updates all views. The included title binding is invalidated too.
            dirtyFlags = 0x40L;
        }
        baseTitleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if any bit is set here or the included title bar still has work to do.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (baseTitleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 119 and 118 are the ids that setState and setClickProxy notify with. Any other id leaves
        // both variables untouched and returns false.
        if (119 == variableId) {
            setState((SelectBackStates) variable);
        }
        else if (118 == variableId) {
            setClickProxy((SelectBackMusicActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setState(@Nullable SelectBackStates State) {
        this.state = State;
        synchronized(this) {
            // Bit 0x10 is in all four field masks, so a new state re-reads and re-registers every
            // observable.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }
    public void setClickProxy(@Nullable SelectBackMusicActivity.ClickProxy ClickProxy) {
        this.clickProxy = ClickProxy;
        synchronized(this) {
            // 0x20 triggers no view update; the proxy is read at click time in _internalCallbackOnClick.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included title binding observes with the same owner as this one.
        baseTitleBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings. Each handler
        // ORs in its own bit and returns true so that a rebind follows; an unknown slot returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onFragmentDataChanged((State<com.bellelin.cut.ui.activity.BackMusicFragmentData>) object, fieldId);
            case 1 :
                return onBottomDataChanged((State<com.bellelin.cut.ui.activity.BackMusicBottomData>) object, fieldId);
            case 2 :
                return onTitleChanged((State<java.lang.String>) object, fieldId);
            case 3 :
                return onViewpagerIndexChanged((State<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    public final boolean onFragmentDataChanged(State<com.bellelin.cut.ui.activity.BackMusicFragmentData> Observable, int fieldId) {
        // Only fieldId 0 marks the slot dirty; any other id returns false and leaves dirtyFlags
        // unchanged. The same rule holds for the three handlers below.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onBottomDataChanged(State<com.bellelin.cut.ui.activity.BackMusicBottomData> Observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onTitleChanged(State<java.lang.String> Observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onViewpagerIndexChanged(State<java.lang.Integer> Observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // sets new bits and is picked up by the next rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SelectBackStates state = this.state;
        java.lang.String ViewBindingBackMusicActivityTimeString = null;
        java.lang.String ViewBindingBackMusicActivityCoverString = null;
        java.lang.String AppBaseTitleTitleString = null;
        androidx.databinding.ObservableField<com.bellelin.cut.ui.activity.BackMusicBottomData> ViewModelViewModelBottomData = null;
        // Stays 0 when state or its index field is null, so 0 is what reaches
        // viewpagerCurrentItem2 in that case.
        int ViewModelViewModelViewpagerIndexI = 0;
        com.bellelin.cut.ui.activity.BackMusicBottomData ViewModelViewModelBottomDataGet = null;
        com.bellelin.cut.ui.activity.BackMusicFragmentData ViewModelFragmentDataGet = null;
        androidx.databinding.ObservableField<com.bellelin.cut.ui.activity.BackMusicFragmentData> ViewModelViewModelFragmentData = null;
        androidx.databinding.ObservableField<java.lang.Integer> ViewModelViewModelViewpagerIndex = null;
        androidx.databinding.ObservableField<java.lang.String> ViewModelViewModelTitle = null;
        java.lang.String ViewModelViewModelTitleGet = null;

        // 0x5f is every bit except 0x20, so a click-proxy change alone skips all reads. Example: a
        // title change sets 0x4. 0x4 & 0x5f and 0x4 & 0x54 are both nonzero, while 0x51, 0x52 and
        // 0x58 miss, so only the title block runs and only setTitle is called below.
        if ((dirtyFlags & 0x5fL) != 0) {


            // Runs on a full refresh, a new state or a fragment-data change (0x40, 0x10 or 0x1).
            if ((dirtyFlags & 0x51L) != 0) {

                    if (state != null) {
                        // read state.magicBindViewpagerData
                        ViewModelViewModelFragmentData = state.getMagicBindViewpagerData();
                    }
                    // Called even when the field is null, so slot 0 follows whatever state now
                    // holds; later changes come back as localFieldId 0.
                    updateRegistration(0, ViewModelViewModelFragmentData);


                    if (ViewModelViewModelFragmentData != null) {
                        // read state.magicBindViewpagerData.get()
                        ViewModelFragmentDataGet = ViewModelViewModelFragmentData.get();
                    }
            }
            if ((dirtyFlags & 0x52L) != 0) {

                    if (state != null) {
                        // read state.bottomData
                        ViewModelViewModelBottomData = state.getBottomData();
                    }
                    updateRegistration(1, ViewModelViewModelBottomData);


                    if (ViewModelViewModelBottomData != null) {
                        // read state.bottomData.get()
                        ViewModelViewModelBottomDataGet = ViewModelViewModelBottomData.get();
                    }


                    // When bottom data is null, title, cover and time stay null, and those nulls
                    // are still pushed to the three views below.
                    if (ViewModelViewModelBottomDataGet != null) {
                        // read state.bottomData.get().title
                        AppBaseTitleTitleString = ViewModelViewModelBottomDataGet.getTitle();
                        // read state.bottomData.get().cover
                        ViewBindingBackMusicActivityCoverString = ViewModelViewModelBottomDataGet.getCover();
                        // read state.bottomData.get().time
                        ViewBindingBackMusicActivityTimeString = ViewModelViewModelBottomDataGet.getTime();
                    }
            }
            if ((dirtyFlags & 0x54L) != 0) {

                    if (state != null) {
                        // read state.title
                        ViewModelViewModelTitle = state.getTitle();
                    }
                    updateRegistration(2, ViewModelViewModelTitle);


                    if (ViewModelViewModelTitle != null) {
                        // read state.title.get()
                        ViewModelViewModelTitleGet = ViewModelViewModelTitle.get();
                    }
            }
            if ((dirtyFlags & 0x58L) != 0) {

                    if (state != null) {
                        // read state.viewpagerIndex
                        ViewModelViewModelViewpagerIndex = state.getViewpagerIndex();
                    }
                    updateRegistration(3, ViewModelViewModelViewpagerIndex);


                    if (ViewModelViewModelViewpagerIndex != null) {
                        // read state.viewpagerIndex.get(), null becomes 0
                        ViewModelViewModelViewpagerIndexI = safeUnbox(ViewModelViewModelViewpagerIndex.get());
                    }
            }
        }
        // View updates use the same masks as the reads above, so a view is set only in a pass
        // where its source was re-read.
        if ((dirtyFlags & 0x58L) != 0) {

            ViewPagerBindingAdapter.viewpagerCurrentItem2(this.viewPager, ViewModelViewModelViewpagerIndexI);
        }
        // The listeners and the action button's literal shape arguments depend on nothing in
        // state, so they are applied only on a full refresh.
        if ((dirtyFlags & 0x40L) != 0) {

            this.baseTitleBinding.setClickBack(backClickListener);
            this.actionText.setOnClickListener(useSongClickListener);
            ShapeStyler.applyShape(this.actionText, 0, null, 0, 0.0F, 0.0F, 0.0F, 6.0F, 0.0F, 0.0F, 0.0F, 0.0F, -46260, null, -50311, 6, 0, null, null,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null,
                    null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0,
                    null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null,
                    null, null, null, null);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            this.baseTitleBinding.setTitle(ViewModelViewModelTitleGet);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, ViewBindingBackMusicActivityTimeString);
            com.bellelin.cut.bind.ImageViewBindingAdapter.glideUrls(this.avatarImage, ViewBindingBackMusicActivityCoverString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, AppBaseTitleTitleString);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            com.bellelin.cut.bind.MagicIndicatorBindAdapter.childViewPager2AdapterFun(this.magicIndicator, ViewModelFragmentDataGet, null);
        }
        // Runs the included title binding's own pending work after setTitle and setClickBack have
        // handed it new values.
        executeBindingsOn(baseTitleBinding);
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        boolean clickProxyBoolean = false;
        // The proxy is read at click time, so one set after binding still takes effect. With no
        // proxy, both clicks do nothing.
        com.bellelin.cut.ui.activity.SelectBackMusicActivity.ClickProxy clickProxy = this.clickProxy;
        // clickProxy != null
        clickProxyBoolean = (clickProxy) != (null);
        // 1 is backClickListener, given to the title bar through setClickBack; 2 is
        // useSongClickListener on actionText.
        if (sourceId == 1) {
            // clickProxy != null
            if (clickProxyBoolean) {



                // clickProxy.back()
                clickProxy.back();
            }
        }
        else if (sourceId == 2) {
            // clickProxy != null
            if (clickProxyBoolean) {



                // clickProxy.useSong()
                clickProxy.useSong();
            }
        }
    }
}
