/*
 * Keeps the login screen in step with LoginStates and a SpannableString of agreement text, and
 * sends three taps to a click proxy. Every setter raises a bit in mDirtyFlags, but only
 * setLoginStates and setAgreementText request a rebind. executeBindings takes and clears the bits
 * under the lock and reads the title and agree States only when their bits are set. It registers
 * on those States, so their changes return through onFieldChange, then writes the title, the
 * check's selected state and the agreement text. Listeners and the link movement method are set
 * only on a full pass.
 */
package com.bellelin.cut.databinding;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.activity.LoginActivity;
import com.bellelin.cut.ui.activity.LoginRequest;
import com.bellelin.cut.ui.activity.LoginStates;

import callback.ClickDispatcher;

/**
 * Binds the login screen: loginStates.title into the title, loginStates.agree into the selected
 * state of the agreement check, the agreement text with its two links; the close icon calls
 * ClickProxy.back, the check ClickProxy.agree and the login button ClickProxy.wxLogin.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding implements ClickDispatcher.ClickHandler {

    /**
     * Both are null: the layout has no included layouts and no id-only views, so only the tagged
     * views are collected.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView4;
    @NonNull
    public final android.widget.TextView mboundView5;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback3;

    /**
     * mapBindings collects 6 tagged views into slots; the order matters because the other
     * constructor casts each slot by index.
     */
    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 close, 2 agreement check, 3 login button, 4 title, 5 agreement text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * Three views go to ActivityLoginBinding as closeIcon, eyeIcon and loginButtonText. The root,
     * the title and the agreement text are kept here as mboundView0, 4 and 5.
     */
    public ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: loginStates.title and loginStates.agree.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.closeIcon.setTag(null);
        this.eyeIcon.setTag(null);
        this.loginButtonText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        // setRootTag stores this binding on the root view. invalidateAll then queues the first
        // full pass, after every view and listener field has been assigned.
        setRootTag(root);
        // listeners: 1 is back, 2 is agree, 3 is wxLogin
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-pass bit, and every mask in executeBindings contains it: 0x47,
                // 0x45, 0x46 and 0x60.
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

    /**
     * The privacyTexts id maps to the agreement text. An unknown id returns false, and a value of
     * the wrong type throws ClassCastException in the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.bellelin.cut.BR.loginStates == variableId) {
            setLoginStates((LoginStates) variable);
        }
        else if (com.bellelin.cut.BR.loginRequest == variableId) {
            setLoginRequest((LoginRequest) variable);
        }
        else if (com.bellelin.cut.BR.loginClick == variableId) {
            setClickProxy((LoginActivity.ClickProxy) variable);
        }
        else if (com.bellelin.cut.BR.privacyTexts == variableId) {
            setAgreementText((SpannableString) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x4 stands for the whole holder, so the next pass rereads both the title and agree
     * States and moves their registrations to the new holder.
     */
    public void setLoginStates(@Nullable LoginStates LoginStates) {
        this.mLoginStates = LoginStates;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.loginStates);
        super.requestRebind();
    }
    public void setLoginRequest(@Nullable LoginRequest LoginRequest) {
        // The layout shows nothing of the request; it is kept for the screen.
        this.mLoginRequest = LoginRequest;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // No rebind is requested, so bit 0x8 only waits for the next pass and is then cleared.
        notifyPropertyChanged(com.bellelin.cut.BR.loginRequest);
    }
    public void setClickProxy(@Nullable LoginActivity.ClickProxy ClickProxy) {
        // Read when a view is clicked, so no view needs rebinding.
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.loginClick);
    }
    /**
     * Bit 0x20 together with 0x40 makes mask 0x60, so a new text rewrites only mboundView5. The
     * SpannableString is passed on as a CharSequence, so its link spans reach the TextView.
     */
    public void setAgreementText(@Nullable SpannableString AgreementText) {
        this.mAgreementText = AgreementText;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.privacyTexts);
        super.requestRebind();
    }

    /**
     * Slot 0 is the title State and slot 1 the agree State, matching the updateRegistration calls
     * in executeBindings. Any other id returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeField(fieldId, 0x1L);
            case 1 :
                return onChangeField(fieldId, 0x2L);
        }
        return false;
    }
    /**
     * Only a whole-object notice (BR._all) raises the bit and returns true. A change reported for
     * one named property leaves the view stale.
     */
    public final boolean onChangeField(int fieldId, long flag) {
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
        // Swapping the bits out under the lock means a change that arrives during this pass lands
        // in fresh bits and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are copied to locals, so one pass sees a single holder and a single text
        // even if a setter runs in between.
        LoginStates loginStates = mLoginStates;
        SpannableString agreementText = mAgreementText;
        State<String> loginStatesTitle = null;
        State<Boolean> loginStatesAgree = null;
        String loginStatesTitleGet = null;
        boolean loginStatesAgreeGet = false;

        // 0x47 = 0x40 | 0x4 | 0x2 | 0x1 covers both read branches. Title uses 0x45 (full, holder,
        // title) and agree uses 0x46 (full, holder, agree).
        if ((dirtyFlags & 0x47L) != 0) {
            if ((dirtyFlags & 0x45L) != 0) {
                if (loginStates != null) {
                    loginStatesTitle = loginStates.getTitle();
                }
                // Registering a null State drops the previous listener, so a replaced or cleared
                // holder stops driving the title.
                updateRegistration(0, loginStatesTitle);
                if (loginStatesTitle != null) {
                    loginStatesTitleGet = loginStatesTitle.get();
                }
            }
            if ((dirtyFlags & 0x46L) != 0) {
                if (loginStates != null) {
                    loginStatesAgree = loginStates.getAgree();
                }
                updateRegistration(1, loginStatesAgree);
                if (loginStatesAgree != null) {
                    // safeUnbox turns a null Boolean into false, so the check shows unselected
                    // when agree holds no value or no LoginStates is set.
                    loginStatesAgreeGet = ViewDataBinding.safeUnbox(loginStatesAgree.get());
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x45L) != 0) {
            // Example: the title State reports BR._all, bit 0x1 is raised, and the next pass
            // reaches only this block and rewrites mboundView4.
            TextViewBindingAdapter.setText(this.mboundView4, loginStatesTitleGet);
        }
        if ((dirtyFlags & 0x46L) != 0) {
            // The agree value is shown through the selected state of eyeIcon, so the icon's look
            // depends on a selector in its drawable.
            this.eyeIcon.setSelected(loginStatesAgreeGet);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // Reached on a full pass or after setAgreementText; LoginStates changes never touch
            // this text.
            TextViewBindingAdapter.setText(this.mboundView5, agreementText);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // The policy links are ClickableSpans, which take taps only with this movement method.
            this.mboundView5.setMovementMethod(LinkMovementMethod.getInstance());
            // The three listeners are fixed. The proxy they call is read only when a tap happens.
            this.closeIcon.setOnClickListener(mCallback1);
            this.eyeIcon.setOnClickListener(mCallback2);
            this.loginButtonText.setOnClickListener(mCallback3);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        LoginActivity.ClickProxy clickProxy = mClickProxy;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // Ids come from the ClickDispatchers: 1 closeIcon, 2 eyeIcon, 3 loginButtonText. An
        // unknown id falls through and does nothing.
        switch(sourceId) {
            case 1: {
                clickProxy.back();
                break;
            }
            case 2: {
                clickProxy.agree();
                break;
            }
            case 3: {
                clickProxy.wxLogin();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loginStates.title
        flag 1 (0x2L): loginStates.agree
        flag 2 (0x4L): loginStates
        flag 3 (0x8L): loginRequest
        flag 4 (0x10L): clickProxy
        flag 5 (0x20L): agreementText
        flag 6 (0x40L): null
    flag mapping end*/
    //end
}
