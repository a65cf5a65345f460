/*
 * Binds the privacy dialog from four variables: a PrivacyViewModel, a PrivacyDialog.ClickProxy, a
 * SpannableString body and a String title. Only the body and title setters raise dirty bits (0x1
 * and 0x2) and request a rebind. executeBindings tests each of them against its own bit plus the
 * full-pass bit 0x10, so a title change touches only the title view. The full pass also installs
 * the movement method and both click listeners, and each click then reaches
 * _internalCallbackOnClick with its id.
 */
package com.bellelin.cut.databinding;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bellelin.cut.dialog.PrivacyDialog;
import com.bellelin.cut.dialog.PrivacyViewModel;

import callback.ClickDispatcher;

/**
 * Binds the privacy dialog: the app's name into the title, the policy text with its two link spans (tappable
 * through LinkMovementMethod) into policyText, agree to ClickProxy.agree and disagree to ClickProxy.refuse.
 */
public class DialogPrivacyBindingImpl extends DialogPrivacyBinding implements ClickDispatcher.ClickHandler {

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
    public final View mboundView0;
    /**
     * The parent constructor takes only slots 1 to 3, so the title view in slot 4 is held here for
     * executeBindings to write.
     */
    @NonNull
    public final TextView mboundView4;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;

    public DialogPrivacyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 agree, 2 disagree, 3 policy text, 4 title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * The dispatchers are created before invalidateAll, so the first full pass has both listeners
     * ready to attach.
     */
    public DialogPrivacyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.agreeButton.setTag(null);
        this.disagreeButton.setTag(null);
        this.policyText.setTag(null);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners: 1 is agree, 2 is refuse
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 marks a full pass. It matches all three tests in executeBindings (0x11,
                // 0x12 and 0x10), so body, title, movement method and listeners are all set.
                mDirtyFlags = 0x10L;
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
        // Ids map as 111 view model, 109 click proxy, 110 body text and 4 title. Unknown ids
        // return false. A value of the wrong type throws ClassCastException at its cast.
        boolean variableSet = true;
        if (111 == variableId) {
            setViewModel((PrivacyViewModel) variable);
        }
        else if (109 == variableId) {
            setClickProxy((PrivacyDialog.ClickProxy) variable);
        }
        else if (110 == variableId) {
            setContentText((SpannableString) variable);
        }
        else if (4 == variableId) {
            setTitleText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value with no flag, no notification and no rebind request, so setting it alone
     * changes nothing on screen.
     */
    public void setViewModel(@Nullable PrivacyViewModel ViewModel) {
        // No view reads the view model.
        this.mViewModel = ViewModel;
    }
    public void setClickProxy(@Nullable PrivacyDialog.ClickProxy ClickProxy) {
        // Read when a button is clicked, so no view needs rebinding.
        this.mClickProxy = ClickProxy;
        notifyPropertyChanged(109);
    }
    /**
     * Raises 0x1 and requests a rebind. In executeBindings, 0x1 & 0x11 is nonzero and 0x1 & 0x12
     * is zero, so only policyText is set.
     */
    public void setContentText(@Nullable SpannableString ContentText) {
        this.mContentText = ContentText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(110);
        super.requestRebind();
    }
    public void setTitleText(@Nullable String TitleText) {
        this.mTitleText = TitleText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are taken and cleared under the lock. The text fields are read after that, so a
        // pass always writes the latest values, even for a bit raised by an earlier setter.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SpannableString contentText = mContentText;
        String titleText = mTitleText;
        // A null contentText or titleText sets the view's text to null.
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(this.policyText, contentText);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, titleText);
        }
        // This runs only on full passes. The movement method and the two listeners stay on their
        // views once set, so later body or title changes do not repeat it.
        if ((dirtyFlags & 0x10L) != 0) {
            this.policyText.setMovementMethod(LinkMovementMethod.getInstance());
            this.agreeButton.setOnClickListener(mCallback1);
            this.disagreeButton.setOnClickListener(mCallback2);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        PrivacyDialog.ClickProxy clickProxy = mClickProxy;
        if (clickProxy == null) {
            return;
        }
        // clickProxy is read at click time, when the tap arrives. A source id other than 1 or 2
        // does nothing.
        switch(sourceId) {
            case 1: {
                clickProxy.agree();
                break;
            }
            case 2: {
                clickProxy.refuse();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contentText
        flag 1 (0x2L): titleText
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
