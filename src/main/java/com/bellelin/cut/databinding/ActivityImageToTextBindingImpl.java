/*
 * Keeps the image/audio-to-text page in step with an ImageToTextStates and sends its three clicks
 * to an ImageToTextActivity.ClickProxy. The six State fields are registered as local fields 0 to 5
 * in a fixed array order, and a change in field i sets bit 1<<i in mDirtyFlags. executeBindings
 * takes and clears the bits under the lock. If any bit is set, it rewrites all six views from the
 * current States, not only the view that changed. The click proxy is stored without a dirty bit
 * because it is read only when a view is tapped, and the listeners are attached on a full
 * invalidate.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.activity.ImageToTextActivity;
import com.bellelin.cut.ui.activity.ImageToTextStates;

import callback.ClickDispatcher;

/**
 * Binds the image/audio-to-text page: states.title, the pick button (states.titleContent, enabled by
 * states.selectImageEnabled), the progress bar (states.imageProgressLocalBarisShow), the recognised text and its
 * count (states.imageContentAll, imageContentAllNumber); back, selectFile and copyText to imageToTextClick.
 */
public class ActivityImageToTextBindingImpl extends ActivityImageToTextBinding implements ClickDispatcher.ClickHandler {

    /**
     * Both null: this layout has no included layouts and no views that are looked up only by id.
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
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView1;
    @NonNull
    public final android.widget.ImageView mboundView2;
    @NonNull
    public final android.widget.TextView mboundView3;
    @NonNull
    public final android.widget.ProgressBar mboundView4;
    @NonNull
    public final android.widget.TextView mboundView5;
    @NonNull
    public final android.widget.TextView mboundView6;
    @NonNull
    public final android.widget.TextView mboundView7;
    // variables
    @Nullable
    public ImageToTextStates mStates;
    @Nullable
    public ImageToTextActivity.ClickProxy mClick;
    // listeners: 1 back, 2 selectFile, 3 copyText
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback3;

    public ActivityImageToTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 root, 1 title, 2 back image, 3 pick button, 4 progress bar, 5 recognised
        // text, 6 its count, 7 copy text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ActivityImageToTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local fields: the States of ImageToTextStates (flag mapping below).
        super(bindingComponent, root, 6);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ProgressBar) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        // Called last so that the first pass sees the listeners already created.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 lies in both masks tested by executeBindings (0xff and 0x80), so a full
                // invalidate rebinds every view and attaches the listeners.
                mDirtyFlags = 0x80L;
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
        // Returns false for ids this layout does not declare; a value of the wrong type throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (com.bellelin.cut.BR.imageToTextStates == variableId) {
            setStates((ImageToTextStates) variable);
        }
        else if (com.bellelin.cut.BR.imageToTextClick == variableId) {
            // Read when a view is clicked, so no view needs rebinding.
            this.mClick = (ImageToTextActivity.ClickProxy) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStates(@Nullable ImageToTextStates States) {
        this.mStates = States;
        synchronized(this) {
            // Bit 0x40 lies in the 0xff mask, so a new States re-registers all six fields and
            // rewrites the views; with null the fields are unregistered and the views keep their
            // last values.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.imageToTextStates);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field ids 0 to 5 map straight to bits: imageProgressLocalBarisShow, registered as field
        // 3, sets 1L << 3 = 0x8. Only whole-object changes (BR._all) count; anything else returns
        // false and causes no rebind.
        if (localFieldId >= 0 && localFieldId < 6 && fieldId == com.bellelin.cut.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copied and zeroed under the lock, so bits set while this pass runs are kept for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ImageToTextStates states = mStates;
        // 0xff covers every bit, so any pending change reaches this block and all six views are
        // rewritten together.
        if ((dirtyFlags & 0xffL) != 0) {
            // The array order must match the flag mapping, because index i becomes local field i
            // and its change sets bit 1<<i; with no States, six nulls unregister every field.
            State<?>[] fields = states == null ? new State<?>[6] : new State<?>[]{states.getTitle(), states.getTitleContent(),
                    states.getSelectImageEnabled(), states.getImageProgressLocalBarisShow(), states.getImageContentAll(),
                    states.getImageContentAllNumber()};
            for (int i = 0; i < fields.length; i++) {
                updateRegistration(i, fields[i]);
            }
            if (states != null) {
                TextViewBindingAdapter.setText(this.mboundView1, states.getTitle().get());
                TextViewBindingAdapter.setText(this.mboundView3, states.getTitleContent().get());
                // safeUnbox turns a null Boolean into false, so a missing value disables the pick
                // button and hides the progress bar (GONE, so it takes no space in the layout).
                this.mboundView3.setEnabled(ViewDataBinding.safeUnbox(states.getSelectImageEnabled().get()));
                this.mboundView4.setVisibility(ViewDataBinding.safeUnbox(states.getImageProgressLocalBarisShow().get()) ? View.VISIBLE : View.GONE);
                TextViewBindingAdapter.setText(this.mboundView5, states.getImageContentAll().get());
                TextViewBindingAdapter.setText(this.mboundView6, states.getImageContentAllNumber().get());
            }
        }
        // Only invalidateAll sets 0x80, so the listeners are attached once per full invalidate:
        // back image 1, pick button 2, copy text 3.
        if ((dirtyFlags & 0x80L) != 0) {
            this.mboundView2.setOnClickListener(mCallback1);
            this.mboundView3.setOnClickListener(mCallback2);
            this.mboundView7.setOnClickListener(mCallback3);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        ImageToTextActivity.ClickProxy clickProxy = mClick;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // sourceId is the number each ClickDispatcher was given in the constructor; any other id
        // does nothing.
        switch(sourceId) {
            case 1: {
                clickProxy.back();
                break;
            }
            case 2: {
                clickProxy.selectFile();
                break;
            }
            case 3: {
                clickProxy.copyText();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): states.title
        flag 1 (0x2L): states.titleContent
        flag 2 (0x4L): states.selectImageEnabled
        flag 3 (0x8L): states.imageProgressLocalBarisShow
        flag 4 (0x10L): states.imageContentAll
        flag 5 (0x20L): states.imageContentAllNumber
        flag 6 (0x40L): imageToTextStates
        flag 7 (0x80L): null
    flag mapping end*/
    //end
}
