/*
 * Maps five views and, on a full rebind, attaches two ClickDispatcher listeners to the copy and
 * close buttons. A click arrives in _internalCallbackOnClick with the dispatcher's id and is
 * forwarded to whichever click proxy is held at that moment, so the proxy can be set before or
 * after binding.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bellelin.cut.dialog.WxChatAccountDialog;
import com.bellelin.cut.dialog.WxChatAccountViewModel;

import callback.ClickDispatcher;

/**
 * Binds the WeChat account dialog: the copy button to ClickProxy.save and the close button to ClickProxy.back.
 */
public class DialogWxchaetaccountBindingImpl extends DialogWxchaetaccountBinding implements ClickDispatcher.ClickHandler {

    /**
     * No included layouts or id-only views: mapBindings fills all five slots, the root plus four
     * text views, from their tags.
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
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;

    public DialogWxchaetaccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Zero local fields, so nothing observable is registered. Slot order decides which TextView
     * becomes titleView, accountText, copyButton and closeButton.
     */
    public DialogWxchaetaccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.titleView.setTag(null);
        this.accountText.setTag(null);
        this.copyButton.setTag(null);
        this.closeButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners: 1 is save, 2 is back
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        // Runs after both dispatchers exist, so the first pass has mCallback1 and mCallback2 to
        // attach.
        invalidateAll();
    }

    /**
     * Resets pending work to flag 2 alone, the only bit that makes executeBindings attach the
     * click listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any bit, the click proxy's included, is still set.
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
     * Unknown ids return false and leave the binding untouched; a non-null variable of the wrong
     * type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (160 == variableId) {
            setViewModel((WxChatAccountViewModel) variable);
        }
        else if (161 == variableId) {
            setClickProxy((WxChatAccountDialog.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks flag 0 and schedules a rebind; that pass attaches no listeners unless flag 2 is also
     * set.
     */
    public void setViewModel(@Nullable WxChatAccountViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(160);
        super.requestRebind();
    }
    public void setClickProxy(@Nullable WxChatAccountDialog.ClickProxy clickProxy) {
        this.mClickProxy = clickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(161);
        // Read when a view is clicked, so no view needs rebinding.
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are taken and cleared under the lock, so a change during the pass sets fresh
        // bits for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WxChatAccountViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x5L) != 0) {
        }
        // The listener objects never change, so attaching them once per full rebind is enough.
        if ((dirtyFlags & 0x4L) != 0) {
            this.copyButton.setOnClickListener(mCallback1);
            this.closeButton.setOnClickListener(mCallback2);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Read at click time, so the latest proxy handles the tap.
        WxChatAccountDialog.ClickProxy clickProxy = mClickProxy;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // Id 1 comes from the copy button and calls save, id 2 comes from the close button and
        // calls back, and any other id is ignored.
        switch(sourceId) {
            case 1: {
                clickProxy.save();
                break;
            }
            case 2: {
                clickProxy.back();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ViewModel
        flag 1 (0x2L): ClickProxy
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
