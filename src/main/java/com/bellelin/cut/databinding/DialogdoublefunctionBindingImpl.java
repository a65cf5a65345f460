/*
 * Shows viewModel.content as the dialog's message and wires cancel and confirm through two
 * ClickDispatcher listeners to the click proxy. The content State is registered as local field 0,
 * so a later change to it comes back through onFieldChange as flag 0x1 and rewrites only the
 * message. A new view model re-reads and re-registers the State, while the click listeners are
 * attached only on a full rebind.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bellelin.cut.dialog.DialogFunctionViewModel;
import com.bellelin.cut.dialog.DoubleFunctionDialog;
import com.bellelin.cut.reform.State;

import callback.ClickDispatcher;

/**
 * Binds the two-button dialog: viewModel.content into its message, the cancel button to
 * ClickProxy.cancel and the confirm button to ClickProxy.confirm.
 */
public class DialogdoublefunctionBindingImpl extends DialogdoublefunctionBinding implements ClickDispatcher.ClickHandler {

    /**
     * No included layouts or id-only views, so every slot is filled from a tagged view.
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
    public final TextView mboundView1;
    @NonNull
    public final TextView mboundView2;
    @NonNull
    public final TextView mboundView3;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;

    public DialogdoublefunctionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 message, 2 cancel, 3 confirm.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public DialogdoublefunctionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the State viewModel.content.
        super(bindingComponent, root, 1);
        // All four views are kept in this class because none goes to the base constructor; their
        // tags are cleared once they are mapped.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners: 1 is cancel, 2 is confirm
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        // Runs after both dispatchers exist, so the first pass attaches them.
        invalidateAll();
    }

    /**
     * Leaves only flag 3, which is in both the 0xb message mask and the listener mask, so a full
     * rebind covers everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Ids are compared against BR constants; anything else returns false and nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.bellelin.cut.BR.doubleViewModel == variableId) {
            setViewModel((DialogFunctionViewModel) variable);
        }
        else if (com.bellelin.cut.BR.doubleClick == variableId) {
            setClickProxy((DoubleFunctionDialog.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Flag 0x2 is in the 0xb mask, so the next pass re-reads content from the new view model and
     * moves the registration to its State.
     */
    public void setViewModel(@Nullable DialogFunctionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.doubleViewModel);
        super.requestRebind();
    }
    public void setClickProxy(@Nullable DoubleFunctionDialog.ClickProxy ClickProxy) {
        // Read when a button is clicked, so no view needs rebinding.
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.doubleClick);
    }

    /**
     * Only local field 0 exists. A whole-object change (BR._all) on it marks flag 0x1 and returns
     * true; any other property id or field returns false.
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
        // The bits are copied and cleared under the lock, so changes during the pass schedule
        // another one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DialogFunctionViewModel viewModel = mViewModel;
        State<String> viewModelContent = null;
        String viewModelContentGet = null;

        // 0xb combines flag 0 (content), flag 1 (viewModel) and flag 3 (full rebind), so a click
        // proxy change alone (0x4) skips this block.
        if ((dirtyFlags & 0xbL) != 0) {
                if (viewModel != null) {
                    // read viewModel.content
                    viewModelContent = viewModel.getContent();
                }
                // A null State, which comes from a missing view model, drops the old registration
                // instead of keeping it.
                updateRegistration(0, viewModelContent);
                if (viewModelContent != null) {
                    viewModelContentGet = viewModelContent.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {
            // Example: content changes to a new string, flag 0x1 is set, 0xb matches, and only
            // this text is rewritten; a null State passes null text.
            TextViewBindingAdapter.setText(this.mboundView1, viewModelContentGet);
        }
        // The dispatchers never change, so they are set only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView2.setOnClickListener(mCallback1);
            this.mboundView3.setOnClickListener(mCallback2);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Read at click time, so the proxy current at the tap handles it.
        DoubleFunctionDialog.ClickProxy clickProxy = mClickProxy;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // Id 1 is the cancel button in slot 2 and id 2 is the confirm button in slot 3; other ids
        // are ignored.
        switch(sourceId) {
            case 1: {
                clickProxy.cancel();
                break;
            }
            case 2: {
                clickProxy.confirm();
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.content
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): clickProxy
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
