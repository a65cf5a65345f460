/*
 * Keeps the copywriting layout's sixteen views in step with a CopyWritingStates object, a tab
 * adapter and two list adapters, and sends six buttons' taps to a click proxy. Eleven States of
 * the states object are observed as local fields 0 to 10, and a change in field i sets bit 1L <<
 * i. Bits 0x800, 0x1000, 0x2000 and 0x4000 stand for a new states object, a new tab adapter, a new
 * list adapter and a full rebind. executeBindings takes and clears those bits, installs adapters,
 * re-registers the States, then updates only the views whose bits are set. The link EditText also
 * writes its text back into the states object as it is edited.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bellelin.cut.adapter.CopyWritingAdapter;
import com.bellelin.cut.adapter.CopyWritingMagicAdapter;
import com.bellelin.cut.bind.MagicIndicatorBindAdapter;
import com.bellelin.cut.bind.RecyclerViewbindingAdapter;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.activity.CopyWritingActivity;
import com.bellelin.cut.ui.activity.CopyWritingStates;

import callback.ClickDispatcher;

/**
 * Binds the copywriting page: states.title, the two tabs (copyWritingMagicAdapter, states.changeIndex shows the
 * link tab or the local tab), the typed link into states.editTextString (emptied when states.clearText turns true),
 * each tab's button (enabled by states.buttonEnabled / states.localSelectVideoEnabled), progress bar and sentence
 * list (copyWritingAdapter / copyWritingAdapter2 with states.copyAdapterSubmit / copyAdapterLocalVideoSubmit, shown
 * by states.showLinkRecyclerview / showLinkLocalRecyclerview); back, clearLink, analysisLink, copyLink, selectVideo
 * and copyLocal to copyWritingClick.
 */
public class ActivityCopyWritingBindingImpl extends ActivityCopyWritingBinding implements ClickDispatcher.ClickHandler {

    /**
     * Both stay null, so mapBindings is given no included layouts and no id-only views to collect.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView1;
    @NonNull
    public final android.widget.ImageView mboundView2;
    @NonNull
    public final net.lucode.hackware.magicindicator.MagicIndicator mboundView3;
    @NonNull
    public final android.widget.LinearLayout mboundView4;
    @NonNull
    public final android.widget.EditText mboundView5;
    @NonNull
    public final android.widget.TextView mboundView6;
    @NonNull
    public final android.widget.TextView mboundView7;
    @NonNull
    public final android.widget.ProgressBar mboundView8;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView mboundView9;
    @NonNull
    public final android.widget.TextView mboundView10;
    @NonNull
    public final android.widget.LinearLayout mboundView11;
    @NonNull
    public final android.widget.TextView mboundView12;
    @NonNull
    public final android.widget.ProgressBar mboundView13;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView mboundView14;
    @NonNull
    public final android.widget.TextView mboundView15;
    // variables
    @Nullable
    public CopyWritingStates mStates;
    @Nullable
    public CopyWritingActivity.ClickProxy mClick;
    @Nullable
    public CopyWritingMagicAdapter mMagicAdapter;
    @Nullable
    public CopyWritingAdapter mAdapter;
    @Nullable
    public CopyWritingAdapter mAdapter2;
    // listeners: 1 back, 2 clearLink, 3 analysisLink, 4 copyLink, 5 selectVideo, 6 copyLocal
    @Nullable
    public final View.OnClickListener[] mCallbacks = new View.OnClickListener[6];

    public ActivityCopyWritingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots, 0 to 15, one per bound view; the next constructor casts them by these
        // indices.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public ActivityCopyWritingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eleven local fields: the States of CopyWritingStates that the views show (flag mapping below).
        super(bindingComponent, root, 11);
        // This clears the tag of every mapped view. Every slot must hold a View, or the cast
        // throws before any field is assigned.
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView3 = (net.lucode.hackware.magicindicator.MagicIndicator) bindings[3];
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView5 = (android.widget.EditText) bindings[5];
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView8 = (android.widget.ProgressBar) bindings[8];
        this.mboundView9 = (androidx.recyclerview.widget.RecyclerView) bindings[9];
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView13 = (android.widget.ProgressBar) bindings[13];
        this.mboundView14 = (androidx.recyclerview.widget.RecyclerView) bindings[14];
        this.mboundView15 = (android.widget.TextView) bindings[15];
        setRootTag(root);
        // The listener at array index i carries id i + 1. executeBindings attaches them in the
        // same order, so index 0 (id 1) is back and index 5 (id 6) is copyLocal.
        for (int i = 0; i < mCallbacks.length; i++) {
            mCallbacks[i] = new ClickDispatcher(this, i + 1);
        }
        // Two-way: what is typed goes back into states.editTextString.
        this.mboundView5.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // This runs for every edit, including setText("") from a clearText change, so
            // editTextString then also becomes the empty string. With no states object set, edits
            // are not stored anywhere.
            @Override public void afterTextChanged(android.text.Editable s) {
                CopyWritingStates states = mStates;
                if (states != null) {
                    states.getEditTextString().setValue(s.toString());
                }
            }
        });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // ALL alone is enough for a full pass because every view update below tests ALL,
                // directly or through dirty(). The only exception is the clearText branch, which
                // needs its own bit.
                mDirtyFlags = ALL;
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
        long flag;
        // A new states object sets STATES, which re-registers all eleven States and rebinds every
        // view tied to them.
        if (com.bellelin.cut.BR.copyWritingStates == variableId) {
            mStates = (CopyWritingStates) variable;
            flag = STATES;
        }
        else if (com.bellelin.cut.BR.copyWritingClick == variableId) {
            // Read when a view is clicked, so no view needs rebinding.
            mClick = (CopyWritingActivity.ClickProxy) variable;
            return true;
        }
        else if (com.bellelin.cut.BR.copyWritingMagicAdapter == variableId) {
            mMagicAdapter = (CopyWritingMagicAdapter) variable;
            flag = MAGIC;
        }
        else if (com.bellelin.cut.BR.copyWritingAdapter == variableId) {
            mAdapter = (CopyWritingAdapter) variable;
            // Both list adapters share the ADAPTERS bit. Replacing either one re-sets both
            // RecyclerView adapters and resubmits both lists from the current states.
            flag = ADAPTERS;
        }
        else if (com.bellelin.cut.BR.copyWritingAdapter2 == variableId) {
            mAdapter2 = (CopyWritingAdapter) variable;
            flag = ADAPTERS;
        }
        else {
            // An unknown id leaves every field alone and returns false without requesting a
            // rebind.
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= flag;
        }
        notifyPropertyChanged(variableId);
        super.requestRebind();
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field i maps to bit 1L << i; for example, field 5 (buttonEnabled) sets 0x20. A
        // notification for a single property id, or a field id outside 0 to 10, returns false and
        // marks nothing.
        if (localFieldId >= 0 && localFieldId < 11 && fieldId == com.bellelin.cut.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    /** Whether field's view needs binding: the field changed, or the states, or everything. */
    private static boolean dirty(long dirtyFlags, int field) {
        // Worked example for field 5: the mask is 0x20 | 0x800 | 0x4000 = 0x4820, so a
        // buttonEnabled change, a new states object or a full rebind all pass.
        return (dirtyFlags & (1L << field | STATES | ALL)) != 0;
    }

    private static void show(View view, Boolean shown) {
        // A null or false value hides the view with GONE, so it takes no space; only Boolean.TRUE
        // shows it.
        view.setVisibility(Boolean.TRUE.equals(shown) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CopyWritingStates states = mStates;
        // The tab indicator is bound only when the tab adapter was replaced or on a full rebind,
        // and never with a null adapter.
        if ((dirtyFlags & (MAGIC | ALL)) != 0 && mMagicAdapter != null) {
            MagicIndicatorBindAdapter.bind(this.mboundView3, mMagicAdapter, true);
        }
        // Adapters are set here, before the lists are submitted further down, so on the same pass
        // the lists go to the new adapters. A null adapter leaves whatever adapter the view
        // already had.
        if ((dirtyFlags & (ADAPTERS | ALL)) != 0) {
            if (mAdapter != null) {
                RecyclerViewbindingAdapter.setAdapter(this.mboundView9, mAdapter);
            }
            if (mAdapter2 != null) {
                RecyclerViewbindingAdapter.setAdapter(this.mboundView14, mAdapter2);
            }
        }
        if ((dirtyFlags & (STATES | ALL)) != 0) {
            // The array order is the local field index: title is 0 and showLinkLocalRecyclerview
            // is 10. With states null, eleven nulls make updateRegistration drop every old
            // observation.
            State<?>[] fields = states == null ? new State<?>[11] : new State<?>[]{states.getTitle(), states.getChangeIndex(),
                    states.getClearText(), states.getContentLoadProgressNetBarisShow(), states.getContentLoadProgressLocalBarisShow(),
                    states.getButtonEnabled(), states.getLocalSelectVideoEnabled(), states.getCopyAdapterSubmit(),
                    states.getCopyAdapterLocalVideoSubmit(), states.getShowLinkRecyclerview(), states.getShowLinkLocalRecyclerview()};
            for (int i = 0; i < fields.length; i++) {
                updateRegistration(i, fields[i]);
            }
        }
        // With states null, the views keep what they last showed; only the observations were
        // dropped above.
        if (states != null) {
            if (dirty(dirtyFlags, 0)) {
                TextViewBindingAdapter.setText(this.mboundView1, states.getTitle().get());
            }
            if (dirty(dirtyFlags, 1)) {
                // A null index unboxes to 0, which shows the link tab. Index 1 shows the local
                // tab, and any other value hides both while the indicator is still told that page.
                int index = ViewDataBinding.safeUnbox(states.getChangeIndex().get());
                show(this.mboundView4, index == 0);
                show(this.mboundView11, index == 1);
                this.mboundView3.onPageSelected(index);
            }
            // This uses its own bit rather than dirty(). Only a change notified by clearText, with
            // the value true, empties the field; a full rebind or a new states object leaves the
            // typed text in place.
            if ((dirtyFlags & 0x4L) != 0 && Boolean.TRUE.equals(states.getClearText().get())) {
                this.mboundView5.setText("");
            }
            if (dirty(dirtyFlags, 3)) {
                show(this.mboundView8, states.getContentLoadProgressNetBarisShow().get());
            }
            if (dirty(dirtyFlags, 4)) {
                show(this.mboundView13, states.getContentLoadProgressLocalBarisShow().get());
            }
            if (dirty(dirtyFlags, 5)) {
                this.mboundView7.setEnabled(ViewDataBinding.safeUnbox(states.getButtonEnabled().get()));
            }
            if (dirty(dirtyFlags, 6)) {
                this.mboundView12.setEnabled(ViewDataBinding.safeUnbox(states.getLocalSelectVideoEnabled().get()));
            }
            // A new list adapter also resubmits the current list, so the new adapter receives it
            // on the same pass.
            if (dirty(dirtyFlags, 7) || (dirtyFlags & ADAPTERS) != 0) {
                RecyclerViewbindingAdapter.submitList(this.mboundView9, states.getCopyAdapterSubmit().get());
            }
            if (dirty(dirtyFlags, 8) || (dirtyFlags & ADAPTERS) != 0) {
                RecyclerViewbindingAdapter.submitList(this.mboundView14, states.getCopyAdapterLocalVideoSubmit().get());
            }
            if (dirty(dirtyFlags, 9)) {
                show(this.mboundView9, states.getShowLinkRecyclerview().get());
            }
            if (dirty(dirtyFlags, 10)) {
                show(this.mboundView14, states.getShowLinkLocalRecyclerview().get());
            }
        }
        if ((dirtyFlags & ALL) != 0) {
            // Buttons are listed in click-id order: mboundView2 gets back (1), mboundView6
            // clearLink (2), mboundView7 analysisLink (3), mboundView10 copyLink (4), mboundView12
            // selectVideo (5) and mboundView15 copyLocal (6).
            View[] clickable = {this.mboundView2, this.mboundView6, this.mboundView7, this.mboundView10, this.mboundView12, this.mboundView15};
            for (int i = 0; i < clickable.length; i++) {
                clickable[i].setOnClickListener(mCallbacks[i]);
            }
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        CopyWritingActivity.ClickProxy clickProxy = mClick;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // The ids are those given in the constructor; an id outside 1 to 6 does nothing.
        switch(sourceId) {
            case 1: {
                clickProxy.back();
                break;
            }
            case 2: {
                clickProxy.clearLink();
                break;
            }
            case 3: {
                clickProxy.analysisLink();
                break;
            }
            case 4: {
                clickProxy.copyLink();
                break;
            }
            case 5: {
                clickProxy.selectVideo();
                break;
            }
            case 6: {
                clickProxy.copyLocal();
                break;
            }
        }
    }
    // dirty flag
    private static final long STATES = 0x800L, MAGIC = 0x1000L, ADAPTERS = 0x2000L, ALL = 0x4000L;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with ALL. It is
     * guarded by this binding's lock and cleared by each executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): states.title
        flag 1 (0x2L): states.changeIndex
        flag 2 (0x4L): states.clearText
        flag 3 (0x8L): states.contentLoadProgressNetBarisShow
        flag 4 (0x10L): states.contentLoadProgressLocalBarisShow
        flag 5 (0x20L): states.buttonEnabled
        flag 6 (0x40L): states.localSelectVideoEnabled
        flag 7 (0x80L): states.copyAdapterSubmit
        flag 8 (0x100L): states.copyAdapterLocalVideoSubmit
        flag 9 (0x200L): states.showLinkRecyclerview
        flag 10 (0x400L): states.showLinkLocalRecyclerview
        flag 11 (0x800L): copyWritingStates
        flag 12 (0x1000L): copyWritingMagicAdapter
        flag 13 (0x2000L): copyWritingAdapter, copyWritingAdapter2
        flag 14 (0x4000L): null
    flag mapping end*/
    //end
}
