/*
 * Connects an activity layout holding a WebView and an included title bar to two variables, a
 * WebStates holder and a click proxy. Setters and State change callbacks only set bits in
 * mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits, reads url
 * and name from the WebStates, registers for their changes, and pushes the name into the title
 * binding and the url into WebViewBindingAdapter.loadPage. The title bar's back click goes through
 * mCallback1, and _internalCallbackOnClick turns it into clickProxy.back().
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.bellelin.cut.R;

/**
 * Implements ClickHandler so this object can be given to the ClickDispatcher behind mCallback1.
 */
public class ActivityWebViewBindingImpl extends ActivityWebViewBinding implements callback.ClickDispatcher.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 3 matches the count passed to mapBindings. include_base_title sits inside the
        // view at index 0, and its binding is stored in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"include_base_title"},
            new int[] {2},
            new int[] {R.layout.include_base_title});
        sViewsWithIds = null;
    }
    // views
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    @NonNull
    public final android.webkit.WebView mboundView1;
    @Nullable
    public final com.bellelin.cut.databinding.IncludeBaseTitleBinding mboundView01;

    public ActivityWebViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a three-slot array: 0 is the root ConstraintLayout, 1
        // is the WebView and 2 is the included title binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ActivityWebViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots that updateRegistration may use: slot 0 for
        // webStates.url and slot 1 for webStates.name.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.mboundView0.setTag(null);
        this.mboundView01 = (com.bellelin.cut.databinding.IncludeBaseTitleBinding) bindings[2];
        // Makes the title binding a child of this one, so its rebind requests run through this
        // binding.
        setContainedBinding(this.mboundView01);
        this.mboundView1 = (android.webkit.WebView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new callback.ClickDispatcher(this, 1);
        // The field initializer leaves mDirtyFlags at all ones, and this call narrows it to 0x10.
        // Every update mask in executeBindings includes 0x10, so the first pass writes every
        // value.
        invalidateAll();
    }

    /**
     * Sets only the invalidateAll bit 0x10, invalidates the title binding as well, then schedules
     * one rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        mboundView01.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if any dirty bit is set here or the title binding still has pending
     * work; it takes the same lock the setters use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Sends a variable id to its typed setter and returns false for any other id. 158 and 159 are
     * the same ids the setters pass to notifyPropertyChanged, and a value of the wrong type fails
     * at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (158 == variableId) {
            setClickProxy((com.bellelin.cut.ui.activity.WebActivity.ClickProxy) variable);
        }
        else if (159 == variableId) {
            setWebStates((com.bellelin.cut.ui.activity.WebStates) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x4, but no mask in executeBindings includes 0x4. The click handler reads
     * mclickProxy when a click happens, so a new proxy takes effect without any view update.
     */
    public void setClickProxy(@Nullable com.bellelin.cut.ui.activity.WebActivity.ClickProxy ClickProxy) {
        this.mclickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(158);
        super.requestRebind();
    }
    /**
     * Bit 0x8 is in both the url mask 0x19 and the name mask 0x1a, so a new WebStates rereads and
     * re-registers both fields.
     */
    public void setWebStates(@Nullable com.bellelin.cut.ui.activity.WebStates WebStates) {
        this.mwebStates = WebStates;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(159);
        super.requestRebind();
    }

    /**
     * Passes the owner down so the title binding observes the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        mboundView01.setLifecycleOwner(owner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeWebStatesUrl((com.bellelin.cut.reform.State<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeWebStatesName((com.bellelin.cut.reform.State<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeWebStatesUrl(com.bellelin.cut.reform.State<java.lang.String> WebStatesUrl, int fieldId) {
        // Only fieldId 0 counts as a change of the observed State; any other id sets no bit and
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeWebStatesName(com.bellelin.cut.reform.State<java.lang.String> WebStatesName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter that runs during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bellelin.cut.ui.activity.WebStates webStates = mwebStates;
        java.lang.String webStatesName = null;
        java.lang.String webStatesUrl = null;
        com.bellelin.cut.reform.State<java.lang.String> webStatesNameGet = null;
        com.bellelin.cut.reform.State<java.lang.String> webStatesUrlGet = null;

        // 0x1b covers url, name, webStates and invalidateAll. For example, a change to name alone
        // gives 0x2, and 0x2 & 0x19 is 0, so the url block below is skipped.
        if ((dirtyFlags & 0x1bL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (webStates != null) {
                        // read webStates.url
                        webStatesUrlGet = webStates.getUrl();
                    }
                    // Registers the current url State in slot 0, or null when webStates or its url
                    // is null. This replaces whatever slot 0 watched before, so an old State stops
                    // reaching this binding.
                    updateRegistration(0, webStatesUrlGet);


                    if (webStatesUrlGet != null) {
                        // read webStates.url.get()
                        webStatesUrl = webStatesUrlGet.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {



                    if (webStates != null) {
                        // read webStates.name
                        webStatesNameGet = webStates.getName();
                    }
                    // Slot 1 is re-registered the same way, for the name State.
                    updateRegistration(1, webStatesNameGet);


                    if (webStatesNameGet != null) {
                        // read webStates.name.get()
                        webStatesName = webStatesNameGet.get();
                    }
            }
        }
        // The back click is wired only on full invalidation, because mCallback1 is final and never
        // changes.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView01.setClickBack(mCallback1);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // A null webStates or null name is passed as a null title.
            this.mboundView01.setTitle(webStatesName);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The page loads only when the url, the WebStates or everything changed, so a title
            // change alone does not reload it.
            com.bellelin.cut.bind.WebViewBindingAdapter.loadPage(this.mboundView1, webStatesUrl);
        }
        // Runs the title binding's own pass after its click and title are set, so both apply in
        // the same pass.
        executeBindingsOn(mboundView01);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // clickProxy
        com.bellelin.cut.ui.activity.WebActivity.ClickProxy clickProxy = mclickProxy;
        // clickProxy != null
        boolean clickProxyJavaLangObjectNull = false;



        // Reads mclickProxy at click time and does nothing when none is set. sourceId and the
        // clicked view are not used.
        clickProxyJavaLangObjectNull = (clickProxy) != (null);
        if (clickProxyJavaLangObjectNull) {



            clickProxy.back();
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): webStates.url
        flag 1 (0x2L): webStates.name
        flag 2 (0x4L): clickProxy
        flag 3 (0x8L): webStates
        flag 4 (0x10L): invalidateAll
    flag mapping end*/
}
