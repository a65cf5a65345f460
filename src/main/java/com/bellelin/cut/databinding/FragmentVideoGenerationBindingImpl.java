/*
 * Wires the click handling of the video generation layout and binds no data. invalidateAll sets
 * bit 0x4, and executeBindings acts on that bit alone, attaching eleven ClickDispatcher listeners
 * to the picker, the parse link, four ratio buttons, two count buttons and three clear buttons. A
 * tap arrives in _internalCallbackOnClick with the dispatcher's id, which is turned into the
 * matching ClickProxy call; the four ratio ids become changeScale with arguments 0 to 3. No view
 * value comes from a variable, so the view model setter flags nothing and onFieldChange always
 * declines.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.ui.activity.VideoGenerationViewModel;
import com.bellelin.cut.ui.fragment.VideoGenerationFragment;

import callback.ClickDispatcher;

/**
 * Link / local video setup: the fragment fills the fields itself; the binding wires the video pick,
 * link parsing, the four aspect ratios (changeScale 0..3), the count buttons and the three clear
 * buttons to videoClick.
 */
public class FragmentVideoGenerationBindingImpl extends FragmentVideoGenerationBinding implements ClickDispatcher.ClickHandler {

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
     * Slots 16 to 19 are the aspect-ratio buttons; slot 16 sends changeScale(0) and slot 19 sends
     * changeScale(3).
     */
    @NonNull
    public final TextView mboundView16;
    @NonNull
    public final TextView mboundView17;
    @NonNull
    public final TextView mboundView18;
    @NonNull
    public final TextView mboundView19;
    /**
     * Slot 20 lowers the count through subtractCount and slot 21 raises it through addCount.
     */
    @NonNull
    public final TextView mboundView20;
    @NonNull
    public final TextView mboundView21;
    /**
     * Slots 22 to 24 clear the link, the title and the subtitle, in that order.
     */
    @NonNull
    public final TextView mboundView22;
    @NonNull
    public final TextView mboundView23;
    @NonNull
    public final TextView mboundView24;
    // variables
    @Nullable
    public VideoGenerationViewModel mVideoGenerationFragmentVM;
    /**
     * Looked up on every tap; while it is null, every button does nothing.
     */
    @Nullable
    public VideoGenerationFragment.ClickProxy mVideoClick;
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
    @Nullable
    public final View.OnClickListener mCallback10;
    @Nullable
    public final View.OnClickListener mCallback11;

    /**
     * mapBindings collects 25 views: slot 0 is the root, slots 1 to 15 are the base-class fields
     * in constructor order, and slots 16 to 24 are the unnamed buttons.
     */
    public FragmentVideoGenerationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    /**
     * The observed-field count is 0 because no observable value is bound; the bindings array must
     * follow the slot order, or a cast throws ClassCastException.
     */
    public FragmentVideoGenerationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.CheckBox) bindings[4]
            , (View) bindings[5]
            , (View) bindings[6]
            , (View) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (com.bellelin.cut.widght.MyEditText) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (View) bindings[12]
            , (TextView) bindings[13]
            , (TextView) bindings[14]
            , (TextView) bindings[15]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.btnCopy.setTag(null);
        this.cbComment.setTag(null);
        this.cbTitle.setTag(null);
        this.cbVoice.setTag(null);
        this.clAichat.setTag(null);
        this.clNewTask.setTag(null);
        this.divider.setTag(null);
        this.et1.setTag(null);
        this.et2.setTag(null);
        this.etLinkAddress.setTag(null);
        this.ivCover.setTag(null);
        this.llAnalysisLink.setTag(null);
        this.tvAnysResult.setTag(null);
        this.tvCount.setTag(null);
        this.tvSelectVideo.setTag(null);
        this.mboundView16 = (TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (TextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (TextView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (TextView) bindings[24];
        this.mboundView24.setTag(null);
        // Stores this binding on the root view so it can be found again from the inflated layout.
        setRootTag(root);
        // listeners: 1 selectVideo, 2 analysisLink, 3-6 changeScale(0..3), 7 subtractCount, 8 addCount,
        // 9 clearLink, 10 clearTitle, 11 clearSubtitle
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback4 = new ClickDispatcher(this, 4);
        mCallback5 = new ClickDispatcher(this, 5);
        mCallback6 = new ClickDispatcher(this, 6);
        mCallback7 = new ClickDispatcher(this, 7);
        mCallback8 = new ClickDispatcher(this, 8);
        mCallback9 = new ClickDispatcher(this, 9);
        mCallback10 = new ClickDispatcher(this, 10);
        mCallback11 = new ClickDispatcher(this, 11);
        // Schedules the first pass with flag 0x4, the only bit executeBindings acts on, so all
        // eleven listeners get attached.
        invalidateAll();
    }

    /**
     * Sets 0x4 outright, since there is no data to rebind and only listeners to attach again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Also true after setVideoClick sets 0x2, until the next pass clears that bit without doing
     * any view work for it.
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
     * Routes a generic variable id to the typed setter; it returns false for ids this layout does
     * not declare.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.bellelin.cut.BR.videoGenerationFragmentVM == variableId) {
            setVideoGenerationFragmentVM((VideoGenerationViewModel) variable);
        }
        else if (com.bellelin.cut.BR.videoClick == variableId) {
            setVideoClick((VideoGenerationFragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets no dirty bit and requests no rebind, so assigning the view model leaves
     * hasPendingBindings unchanged.
     */
    public void setVideoGenerationFragmentVM(@Nullable VideoGenerationViewModel VideoGenerationFragmentVM) {
        // No view reads the view model; the fragment observes it itself.
        this.mVideoGenerationFragmentVM = VideoGenerationFragmentVM;
    }
    public void setVideoClick(@Nullable VideoGenerationFragment.ClickProxy VideoClick) {
        // Read when a button is clicked, so no view needs rebinding.
        this.mVideoClick = VideoClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.videoClick);
    }

    /**
     * No observable fields are registered, so every field change is reported as unhandled.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies the flags and clears them under the lock, so bits set during the pass are kept
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            this.tvSelectVideo.setOnClickListener(mCallback1);
            this.llAnalysisLink.setOnClickListener(mCallback2);
            this.mboundView16.setOnClickListener(mCallback3);
            this.mboundView17.setOnClickListener(mCallback4);
            this.mboundView18.setOnClickListener(mCallback5);
            this.mboundView19.setOnClickListener(mCallback6);
            this.mboundView20.setOnClickListener(mCallback7);
            this.mboundView21.setOnClickListener(mCallback8);
            this.mboundView22.setOnClickListener(mCallback9);
            this.mboundView23.setOnClickListener(mCallback10);
            this.mboundView24.setOnClickListener(mCallback11);
        }
    }
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Read at tap time, so a proxy set after binding takes effect on the next tap without a
        // rebind.
        VideoGenerationFragment.ClickProxy clickProxy = mVideoClick;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // Ids 3 to 6 share changeScale and differ only in its argument, which is the id minus 3;
        // for example, id 6 (mboundView19) passes 3. Ids outside 1 to 11 do nothing.
        switch(sourceId) {
            case 1: {
                clickProxy.selectVideo();
                break;
            }
            case 2: {
                clickProxy.analysisLink();
                break;
            }
            case 3: {
                clickProxy.changeScale(0);
                break;
            }
            case 4: {
                clickProxy.changeScale(1);
                break;
            }
            case 5: {
                clickProxy.changeScale(2);
                break;
            }
            case 6: {
                clickProxy.changeScale(3);
                break;
            }
            case 7: {
                clickProxy.subtractCount();
                break;
            }
            case 8: {
                clickProxy.addCount();
                break;
            }
            case 9: {
                clickProxy.clearLink();
                break;
            }
            case 10: {
                clickProxy.clearTitle();
                break;
            }
            case 11: {
                clickProxy.clearSubtitle();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): videoGenerationFragmentVM
        flag 1 (0x2L): videoClick
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
