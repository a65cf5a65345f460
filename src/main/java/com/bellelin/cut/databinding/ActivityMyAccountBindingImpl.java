/*
 * Keeps the account screen's title in step with MyAccountStates, and sends four taps to a click
 * proxy. setMyAccountStates raises bit 0x2 and requests a rebind; setMyAccountClick only raises
 * 0x4. executeBindings takes and clears the bits, rereads the title State when 0x1, 0x2 or 0x8 is
 * set, and registers on it, so a later change returns through onFieldChange as bit 0x1. On a full
 * pass it also attaches the four listeners.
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
import com.bellelin.cut.ui.activity.MyAccountActivity;
import com.bellelin.cut.ui.activity.MyAccountStates;

import callback.ClickDispatcher;

/**
 * Binds the account screen: the title State into its text, and back, money details, down-line details and withdrawal to their ClickProxy methods.
 */
public class ActivityMyAccountBindingImpl extends ActivityMyAccountBinding implements ClickDispatcher.ClickHandler {

    /**
     * Both are set to null in the static block: no included layouts and no id-only views.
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
    @NonNull
    public final android.widget.TextView mboundView3;
    @NonNull
    public final android.widget.TextView mboundView4;
    @NonNull
    public final android.widget.TextView mboundView5;
    /**
     * Read once per pass by executeBindings. getMyAccountStates returns it as it was set, null
     * included.
     */
    @Nullable
    public MyAccountStates mMyAccountStates;
    /**
     * Read only when a tap arrives, in _internalCallbackOnClick.
     */
    @Nullable
    public MyAccountActivity.ClickProxy mMyAccountClick;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback3;
    @Nullable
    public final View.OnClickListener mCallback4;

    public ActivityMyAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 root, 1 the back image, 2 the title, and 3 to 5 the three tap targets for
        // money details, down-line details and withdrawal.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ActivityMyAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base is told 1 local field, the title State. All six views stay in this class as
        // mboundView fields.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        // setRootTag stores this binding on the root view. The four ClickDispatchers carry ids 1
        // to 4 back as sourceId.
        setRootTag(root);
        // listeners: 1 is back, 2 is goMoneyDetails, 3 is goMoneyDownDetails, 4 is withdrawal
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback4 = new ClickDispatcher(this, 4);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-pass bit here. The title mask 0xb and the listener mask 0x8 both
                // contain it.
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
        // 100 and 99 are the ids that the setters also pass to notifyPropertyChanged. Any other id
        // returns false and leaves the binding unchanged.
        if (100 == variableId) {
            setMyAccountStates((MyAccountStates) variable);
        }
        else if (99 == variableId) {
            setMyAccountClick((MyAccountActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 sits inside mask 0xb, so the next pass rereads the new holder's title and moves the
     * registration to it.
     */
    public void setMyAccountStates(@Nullable MyAccountStates myAccountStates) {
        this.mMyAccountStates = myAccountStates;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(100);
        super.requestRebind();
    }
    @Nullable
    public MyAccountStates getMyAccountStates() {
        return mMyAccountStates;
    }
    /**
     * Bit 0x4 lies outside every mask in executeBindings, so setting the proxy never rewrites a
     * view.
     */
    public void setMyAccountClick(@Nullable MyAccountActivity.ClickProxy myAccountClick) {
        this.mMyAccountClick = myAccountClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(99);
        // Read when a view is clicked, so no view needs rebinding.
    }

    /**
     * Only slot 0 is ever registered, for the title State; any other id returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeField(fieldId, 0x1L);
        }
        return false;
    }
    /**
     * A change is accepted only when it comes as BR._all; a notice naming one property returns
     * false and raises nothing.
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
        // Copying and zeroing under the lock keeps bits raised during the pass for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MyAccountStates myAccountStates = mMyAccountStates;
        State<String> myAccountStatesTitle = null;
        String myAccountStatesTitleGet = null;

        // 0xb = 0x8 | 0x2 | 0x1: a full pass, a new holder, or a title change. Example: the title
        // State reports BR._all, bit 0x1 is raised, and this block rewrites mboundView2 while the
        // listener block (0x8) is skipped.
        if ((dirtyFlags & 0xbL) != 0) {
            if (myAccountStates != null) {
                myAccountStatesTitle = myAccountStates.getTitle();
            }
            // Registering even a null State drops the old listener. With no holder, the title
            // stays null and null is written.
            updateRegistration(0, myAccountStatesTitle);
            if (myAccountStatesTitle != null) {
                myAccountStatesTitleGet = myAccountStatesTitle.get();
            }
            TextViewBindingAdapter.setText(this.mboundView2, myAccountStatesTitleGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Attached on full passes only. Back, money details, down-line details and withdrawal
            // map to ids 1 to 4.
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView3.setOnClickListener(mCallback2);
            this.mboundView4.setOnClickListener(mCallback3);
            this.mboundView5.setOnClickListener(mCallback4);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        MyAccountActivity.ClickProxy clickProxy = mMyAccountClick;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // An id outside 1 to 4 matches no case, and the tap is ignored.
        switch(sourceId) {
            case 1: {
                clickProxy.back();
                break;
            }
            case 2: {
                clickProxy.goMoneyDetails();
                break;
            }
            case 3: {
                clickProxy.goMoneyDownDetails();
                break;
            }
            case 4: {
                clickProxy.withdrawal();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): myAccountStates.getTitle()
        flag 1 (0x2L): MyAccountStates
        flag 2 (0x4L): MyAccountClick
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
