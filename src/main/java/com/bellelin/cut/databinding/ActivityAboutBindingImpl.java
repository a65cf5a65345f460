/*
 * Keeps the about layout's three views in step with an AboutStates object and sends taps on two of
 * them to a click proxy. Setters and State change callbacks only OR bits into mDirtyFlags under
 * the binding's lock and ask for a rebind. executeBindings later takes those bits, clears them and
 * touches just the views they cover. The title State is observed as local field 0, so its change
 * notifications come back through onFieldChange. Taps arrive at _internalCallbackOnClick through
 * two ClickDispatcher listeners with ids 1 and 2, and the proxy is read at tap time.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.activity.AboutActivity;
import com.bellelin.cut.ui.activity.AboutStates;

import callback.ClickDispatcher;

/**
 * Binds the about screen: the title State into its text, the back arrow to ClickProxy.back and the title to ClickProxy.click.
 */
public class ActivityAboutBindingImpl extends ActivityAboutBinding implements ClickDispatcher.ClickHandler {

    /**
     * Both stay null, so mapBindings gets no included layouts and no extra id-only views to
     * collect.
     */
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
    @Nullable
    public AboutStates mAboutStates;
    @Nullable
    public AboutActivity.ClickProxy mAboutClick;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;

    public ActivityAboutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped: 0 the root layout, 1 the back arrow, 2 the title text. The
        // second constructor casts them by these indices.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ActivityAboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the title State, registered as field 0 in executeBindings.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners: 1 is back, 2 is click
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        // This leaves only the full-rebind flag 0x8 set, so the first executeBindings sets the
        // title text and both click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the flags rather than ORing them in. 0x8 is part of every mask
                // executeBindings tests, so that bit alone makes every view bind.
                mDirtyFlags = 0x8L;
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
        // An id not handled here returns false and sets nothing. Each handled id goes to a setter,
        // which records the value and its dirty bit.
        if (2 == variableId) {
            setAboutStates((AboutStates) variable);
        }
        else if (1 == variableId) {
            setAboutClick((AboutActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAboutStates(@Nullable AboutStates aboutStates) {
        this.mAboutStates = aboutStates;
        synchronized(this) {
            // Bit 0x2 makes the next pass call getTitle() on the new object and move the
            // observation from the old title State to the new one.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public AboutStates getAboutStates() {
        return mAboutStates;
    }
    public void setAboutClick(@Nullable AboutActivity.ClickProxy aboutClick) {
        this.mAboutClick = aboutClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        // Read when a view is clicked, so no view needs rebinding.
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0, the title State, is observed; any other field id returns
                // false.
                return onChangeField(fieldId, 0x1L);
        }
        return false;
    }
    public final boolean onChangeField(int fieldId, long flag) {
        // Only a BR._all notification marks the field dirty. A change reported for a single
        // property id returns false and binds nothing.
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
        synchronized(this) {
            // Flags are taken and cleared together under the lock. A change that arrives while
            // views are being bound sets fresh bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AboutStates aboutStates = mAboutStates;
        State<String> aboutStatesTitle = null;
        String aboutStatesTitleGet = null;

        // 0xb is 0x8 (full rebind) plus 0x2 (new AboutStates) plus 0x1 (title changed); any of
        // them re-reads the title. With aboutStates null, updateRegistration(0, null) drops the
        // old observation and the text is set to null.
        if ((dirtyFlags & 0xbL) != 0) {
            if (aboutStates != null) {
                aboutStatesTitle = aboutStates.getTitle();
            }
            updateRegistration(0, aboutStatesTitle);
            if (aboutStatesTitle != null) {
                aboutStatesTitleGet = aboutStatesTitle.get();
            }
            TextViewBindingAdapter.setText(this.mboundView2, aboutStatesTitleGet);
        }
        // Listeners are attached only on a full rebind, since the listener objects never change;
        // the proxy they reach is looked up when tapped.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        AboutActivity.ClickProxy clickProxy = mAboutClick;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // The ids match the constructor: 1 comes from the back arrow (mboundView1) and 2 from the
        // title text (mboundView2).
        switch(sourceId) {
            case 1: {
                clickProxy.back();
                break;
            }
            case 2: {
                clickProxy.click();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): aboutStates.getTitle()
        flag 1 (0x2L): AboutStates
        flag 2 (0x4L): AboutClick
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
