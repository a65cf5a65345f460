/*
 * Keeps the material screen's views in step with a SoureMaterialStates, a tab adapter and a
 * page-change listener, and sends taps to a SoureMaterialActivity.ClickProxy. Each setter stores a
 * variable, sets its bit in mDirtyFlags and requests a rebind. executeBindings reads and clears
 * the bits under the instance lock and reruns only the blocks whose mask matches. The title and
 * page-index States are observed as local fields 0 and 1, so their changes set bits 0x1 and 0x2
 * through onFieldChange. Text typed into the link box flows the other way, through an inverse
 * listener into the states object.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bellelin.cut.bind.MagicIndicatorBindAdapter;
import com.bellelin.cut.bind.ViewPagerBindingAdapter;
import com.bellelin.cut.bind.ViewPagerScrollListener;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.activity.SoureMaterialActivity;
import com.bellelin.cut.ui.activity.SoureMaterialStates;
import com.bellelin.cut.ui.activity.SourceFragmentData;

import callback.ClickDispatcher;

/**
 * Binds the get-material screen: the title, the link text (two-way into states.linkeEditText), the tabs with their
 * pages and the selected page; back and analysis clicks go to the ClickProxy.
 */
public class ActivitySoureMaterialBindingImpl extends ActivitySoureMaterialBinding implements ClickDispatcher.ClickHandler {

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
    public final android.widget.ImageView mboundView1;
    @NonNull
    public final android.widget.TextView mboundView2;
    @NonNull
    public final android.widget.EditText mboundView3;
    @NonNull
    public final android.widget.TextView mboundView4;
    @NonNull
    public final net.lucode.hackware.magicindicator.MagicIndicator mboundView5;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 mboundView6;
    // variables
    @Nullable
    public SoureMaterialStates mSoureMaterialStates;
    @Nullable
    public SoureMaterialActivity.ClickProxy mSoureMaterialClick;
    /**
     * This is passed together with mViewpager2ChangeListener to the indicator setup, and replacing
     * either one reruns that setup.
     */
    @Nullable
    public SourceFragmentData mSourceTabAdapter;
    @Nullable
    public ViewPagerScrollListener mViewpager2ChangeListener;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;
    // the typed link goes back into states.linkeEditText
    private final InverseBindingListener mboundView3androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The current states object is read on each text change, so text typed while no states
            // object is set is not stored anywhere.
            SoureMaterialStates states = mSoureMaterialStates;
            if (states != null) {
                states.getLinkeEditText().setValue(mboundView3.getText().toString());
            }
        }
    };

    public ActivitySoureMaterialBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the size of the bindings array, whose indices 0 to 6 are read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ActivitySoureMaterialBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observed local fields, the title (0) and the page index (1); the link text
        // is read directly and is not observed.
        super(bindingComponent, root, 2);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.EditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (net.lucode.hackware.magicindicator.MagicIndicator) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.viewpager2.widget.ViewPager2) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // listeners: 1 is back, 2 is analysisVideo
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        // This call comes after every view and listener field is set. It swaps the all-ones start
        // value for 0x40, which every mask in executeBindings contains.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 on its own selects every block, including the one-time listener and
                // text-watcher setup.
                mDirtyFlags = 0x40L;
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
        // Each id is checked against the BR constant that the matching setter notifies with. An
        // unknown id returns false.
        if (com.bellelin.cut.BR.soureMaterialStates == variableId) {
            setSoureMaterialStates((SoureMaterialStates) variable);
        }
        else if (com.bellelin.cut.BR.soureMaterialClick == variableId) {
            setSoureMaterialClick((SoureMaterialActivity.ClickProxy) variable);
        }
        else if (com.bellelin.cut.BR.sourceTabAdapter == variableId) {
            setSourceTabAdapter((SourceFragmentData) variable);
        }
        else if (com.bellelin.cut.BR.viewpager2ChangeListener == variableId) {
            setViewpager2ChangeListener((ViewPagerScrollListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSoureMaterialStates(@Nullable SoureMaterialStates soureMaterialStates) {
        this.mSoureMaterialStates = soureMaterialStates;
        synchronized(this) {
            // Bit 0x4 is in masks 0x45, 0x46 and 0x44, so a new states object rebinds the title,
            // the page index and the link text, but not the indicator (0x58).
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.soureMaterialStates);
        super.requestRebind();
    }
    public void setSoureMaterialClick(@Nullable SoureMaterialActivity.ClickProxy soureMaterialClick) {
        this.mSoureMaterialClick = soureMaterialClick;
        notifyPropertyChanged(com.bellelin.cut.BR.soureMaterialClick);
        // Read when a view is clicked, so no view needs rebinding.
    }
    public void setSourceTabAdapter(@Nullable SourceFragmentData sourceTabAdapter) {
        this.mSourceTabAdapter = sourceTabAdapter;
        synchronized(this) {
            // Bit 0x8 is only in mask 0x58, so a new adapter reruns the indicator setup and
            // nothing else.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.sourceTabAdapter);
        super.requestRebind();
    }
    public void setViewpager2ChangeListener(@Nullable ViewPagerScrollListener viewpager2ChangeListener) {
        this.mViewpager2ChangeListener = viewpager2ChangeListener;
        synchronized(this) {
            // Bit 0x10 is also only in mask 0x58. For example, setting just the listener leaves
            // the title and page untouched, since 0x10 & 0x45 and 0x10 & 0x46 are both zero.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.viewpager2ChangeListener);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the title State and 1 is the page-index State, as registered in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeField(fieldId, 0x1L);
            case 1 :
                return onChangeField(fieldId, 0x2L);
        }
        return false;
    }
    public final boolean onChangeField(int fieldId, long flag) {
        // Only BR._all counts as a change; any other property id returns false and sets no bit.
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
        // The flags are copied and cleared under the lock, so a change made during the pass sets
        // new bits for a later one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SoureMaterialStates states = mSoureMaterialStates;
        State<String> statesTitle = null;
        State<Integer> statesViewPagerIndex = null;

        // 0x45 = 0x40 | 0x4 | 0x1: this block runs on a full invalidate, a new states object or a
        // title change.
        if ((dirtyFlags & 0x45L) != 0) {
            if (states != null) {
                statesTitle = states.getTitle();
            }
            // This re-points local field 0 at the current title State, or clears the registration
            // when the State is null, before the title is read.
            updateRegistration(0, statesTitle);
            TextViewBindingAdapter.setText(this.mboundView2, statesTitle != null ? statesTitle.get() : null);
        }
        if ((dirtyFlags & 0x46L) != 0) {
            if (states != null) {
                statesViewPagerIndex = states.getViewPagerIndex();
            }
            updateRegistration(1, statesViewPagerIndex);
            // safeUnbox turns a missing index into 0, so with no states object or no value the
            // pager is asked for page 0.
            ViewPagerBindingAdapter.viewpagerCurrentItem2(this.mboundView6,
                ViewDataBinding.safeUnbox(statesViewPagerIndex != null ? statesViewPagerIndex.get() : null));
        }
        // 0x44 means a full invalidate or a new states object. A null value leaves the box's
        // current text as it is. Later changes to linkeEditText are not pushed here, because it
        // has no registration.
        if ((dirtyFlags & 0x44L) != 0 && states != null && states.getLinkeEditText().getValue() != null) {
            TextViewBindingAdapter.setText(this.mboundView3, states.getLinkeEditText().getValue());
        }
        if ((dirtyFlags & 0x58L) != 0) {
            // Both values may be null; they are passed as they are each time either one, or the
            // whole binding, is dirty.
            MagicIndicatorBindAdapter.childViewPager2AdapterFun(this.mboundView5, mSourceTabAdapter, mViewpager2ChangeListener);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView4.setOnClickListener(mCallback2);
            // The watcher is attached once. Only the inverse listener is given; the before, on and
            // after callbacks are null.
            TextViewBindingAdapter.setTextWatcher(this.mboundView3, null, null, null, mboundView3androidTextAttrChanged);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        SoureMaterialActivity.ClickProxy clickProxy = mSoureMaterialClick;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // Unknown sourceIds fall through and do nothing.
        switch(sourceId) {
            case 1: {
                clickProxy.back();
                break;
            }
            case 2: {
                clickProxy.analysisVideo();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): states.title
        flag 1 (0x2L): states.viewPagerIndex
        flag 2 (0x4L): soureMaterialStates
        flag 3 (0x8L): sourceTabAdapter
        flag 4 (0x10L): viewpager2ChangeListener
        flag 6 (0x40L): null
    flag mapping end*/
    //end
}
