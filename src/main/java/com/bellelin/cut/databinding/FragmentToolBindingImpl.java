/*
 * Turns the tool tab's state and click proxy into view updates through a dirty-flag bitmask.
 * Setters and onFieldChange set bits under the object lock and ask for a rebind. executeBindings
 * takes and clears the bits, then re-reads toolStates.topHeight into the root's top padding when
 * bit 0, 1 or 3 is set. It attaches the nine ClickDispatcher listeners only on a full
 * invalidation. Taps come back through _internalCallbackOnClick, which routes the dispatcher id to
 * whatever ClickProxy is current at that moment.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.fragment.ToolFragment;
import com.bellelin.cut.ui.fragment.ToolStates;

import callback.ClickDispatcher;

/**
 * Binds the tool tab: the status bar height as top padding; each of the nine entries calls its
 * ClickProxy method (autoCut, clearLogo, cuxiao, wenan, voiceChangeText, imageChangeText,
 * userCorces, clipTest, openVip).
 */
public class FragmentToolBindingImpl extends FragmentToolBinding implements ClickDispatcher.ClickHandler {

    /**
     * Both tables are null and go straight to mapBindings, which then has no included layouts and
     * no extra id-only views to map.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * mboundView2 to mboundView9 are the eight other entries in slots 2 to 9; each one gets the
     * listener with the same number.
     */
    @NonNull
    public final android.widget.TextView mboundView2;
    @NonNull
    public final android.widget.TextView mboundView3;
    @NonNull
    public final android.widget.TextView mboundView4;
    @NonNull
    public final android.widget.TextView mboundView5;
    @NonNull
    public final android.widget.TextView mboundView6;
    @NonNull
    public final android.widget.TextView mboundView7;
    @NonNull
    public final android.widget.TextView mboundView8;
    @NonNull
    public final android.widget.TextView mboundView9;
    /**
     * Source of topHeight; when it is null the padding binds as 0.
     */
    @Nullable
    public ToolStates mToolStates;
    /**
     * Target of all nine listeners; it is looked up again on every tap.
     */
    @Nullable
    public ToolFragment.ClickProxy mToolClick;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback3;
    @Nullable
    public final View.OnClickListener mCallback4;
    @Nullable
    public final View.OnClickListener mCallback5;
    @Nullable
    public final View.OnClickListener mCallback6;
    @Nullable
    public final View.OnClickListener mCallback7;
    @Nullable
    public final View.OnClickListener mCallback8;
    @Nullable
    public final View.OnClickListener mCallback9;

    /**
     * Entry point for inflation: mapBindings walks root and collects the 10 bound views into an
     * array, which the three-argument constructor then casts into fields.
     */
    public FragmentToolBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1-9 the entries in the order of the listeners below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * The bindings array must follow the slot order; a view of another type in a slot throws
     * ClassCastException at its cast.
     */
    public FragmentToolBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: toolStates.topHeight.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.tvAutoCut.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root view so it can be found again from the inflated layout.
        setRootTag(root);
        // listeners: 1 is autoCut, 2 is clearLogo, 3 is cuxiao, 4 is wenan, 5 is voiceChangeText, 6 is imageChangeText, 7 is userCorces, 8 is clipTest, 9 is openVip
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback4 = new ClickDispatcher(this, 4);
        mCallback5 = new ClickDispatcher(this, 5);
        mCallback6 = new ClickDispatcher(this, 6);
        mCallback7 = new ClickDispatcher(this, 7);
        mCallback8 = new ClickDispatcher(this, 8);
        mCallback9 = new ClickDispatcher(this, 9);
        // Schedules the first binding pass with only flag 0x8 set; that one bit attaches the
        // listeners and also passes the 0xb mask for the padding.
        invalidateAll();
    }

    /**
     * Replaces the flags instead of OR-ing them: 0x8 alone reaches both checks in executeBindings,
     * so every view is rebound.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * True whenever any bit is set, including 0x4 from setToolClick, which no binding step uses;
     * only the next executeBindings clears it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a generic variable id from the data binding runtime to the typed setter; it returns
     * false for ids this layout does not declare and leaves nothing set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.bellelin.cut.BR.toolStates == variableId) {
            setToolStates((ToolStates) variable);
        }
        else if (com.bellelin.cut.BR.toolClick == variableId) {
            setToolClick((ToolFragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 lies inside the 0xb mask, so the next pass re-reads topHeight from the new states
     * and moves the observer registration over to its State.
     */
    public void setToolStates(@Nullable ToolStates ToolStates) {
        this.mToolStates = ToolStates;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.toolStates);
        super.requestRebind();
    }
    public void setToolClick(@Nullable ToolFragment.ClickProxy ToolClick) {
        // Read when a view is clicked, so no view needs rebinding.
        this.mToolClick = ToolClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.toolClick);
    }

    /**
     * Only slot 0, the topHeight State, is ever registered. A change reported as BR._all sets 0x1
     * and returns true, so the runtime requests a rebind; any other field id is ignored and
     * returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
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
        // Copies the flags and clears them under the lock, so a change that arrives while views
        // are being updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ToolStates toolStates = mToolStates;
        State<Integer> toolStatesTopHeight = null;
        int toolStatesTopHeightGet = 0;

        // 0xb is bits 0, 1 and 3: topHeight changed, the states were replaced, or everything was
        // invalidated; a toolClick change (0x4) on its own skips this block.
        if ((dirtyFlags & 0xbL) != 0) {
            if (toolStates != null) {
                toolStatesTopHeight = toolStates.getTopHeight();
            }
            // Runs even when the State is null, so a previously observed State stops being watched
            // once toolStates is cleared.
            updateRegistration(0, toolStatesTopHeight);
            if (toolStatesTopHeight != null) {
                // safeUnbox turns a null Integer into 0; for example, a State holding 72 gives a
                // top padding of 72, and an empty one gives 0.
                toolStatesTopHeightGet = ViewDataBinding.safeUnbox(toolStatesTopHeight.get());
            }
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {
            ViewBindingAdapter.setPaddingTop(this.mboundView0, toolStatesTopHeightGet);
        }
        // The listeners are final and never change, so they are attached only on a full
        // invalidation, which the constructor always triggers.
        if ((dirtyFlags & 0x8L) != 0) {
            this.tvAutoCut.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
            this.mboundView3.setOnClickListener(mCallback3);
            this.mboundView4.setOnClickListener(mCallback4);
            this.mboundView5.setOnClickListener(mCallback5);
            this.mboundView6.setOnClickListener(mCallback6);
            this.mboundView7.setOnClickListener(mCallback7);
            this.mboundView8.setOnClickListener(mCallback8);
            this.mboundView9.setOnClickListener(mCallback9);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        ToolFragment.ClickProxy clickProxy = mToolClick;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // sourceId is the number each ClickDispatcher was built with; ids outside 1 to 9 match no
        // case and do nothing.
        switch(sourceId) {
            case 1: {
                clickProxy.autoCut();
                break;
            }
            case 2: {
                clickProxy.clearLogo();
                break;
            }
            case 3: {
                clickProxy.cuxiao();
                break;
            }
            case 4: {
                clickProxy.wenan();
                break;
            }
            case 5: {
                clickProxy.voiceChangeText();
                break;
            }
            case 6: {
                clickProxy.imageChangeText();
                break;
            }
            case 7: {
                clickProxy.userCorces();
                break;
            }
            case 8: {
                clickProxy.clipTest();
                break;
            }
            case 9: {
                clickProxy.openVip();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolStates.topHeight
        flag 1 (0x2L): toolStates
        flag 2 (0x4L): toolClick
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
