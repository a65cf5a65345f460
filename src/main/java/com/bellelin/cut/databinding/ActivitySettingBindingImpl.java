/*
 * Keeps the settings screen's views in step with a SettingViewModel and sends its taps to a
 * SettingActivity.ClickProxy. Each setter stores a variable, sets its bit in mDirtyFlags and
 * requests a rebind. executeBindings then reads and clears those bits and reruns only the blocks
 * whose mask matches. The three text States are watched through updateRegistration, so a change
 * reaches onFieldChange, sets bit 0x1, 0x2 or 0x4 and leads to another pass. Taps reach
 * _internalCallbackOnClick with the number given to their ClickDispatcher and go to the proxy as
 * it is at tap time. mDirtyFlags is shared by all these paths and is touched only under the
 * instance lock.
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
import com.bellelin.cut.ui.activity.SettingActivity;
import com.bellelin.cut.ui.activity.SettingViewModel;

import callback.ClickDispatcher;

/**
 * Binds the settings screen: title, version and cache States into their texts; back, logout, cancel account, about, the two privacy rows and cache clearing to their ClickProxy methods.
 */
public class ActivitySettingBindingImpl extends ActivitySettingBinding implements ClickDispatcher.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no id-only views: every view used here comes through
        // the bindings array, at indices 0 to 9.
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
    @NonNull
    public final android.widget.TextView mboundView6;
    @NonNull
    public final android.widget.TextView mboundView7;
    @NonNull
    public final android.widget.LinearLayout mboundView8;
    @NonNull
    public final android.widget.LinearLayout mboundView9;
    /**
     * This is the source of all three texts; while it is null, all three texts are set to null.
     */
    @Nullable
    public SettingViewModel mSettingViewModel;
    @Nullable
    public SettingActivity.ClickProxy mSettingClick;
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

    public ActivitySettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 is the size of the bindings array, which the constructor reads at indices 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ActivitySettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields: the title, version and cache-text States
        // at ids 0, 1 and 2, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            );
        // Each view is cast from its fixed index and then has its tag cleared. A layout whose view
        // types or order differ would fail at these casts.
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
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        // listeners: 1 is back, 2 is clear, 3 is aboutMine, 4 is unlogin, 5 is unlogin1, 6 is privacy, 7 is privacy
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback4 = new ClickDispatcher(this, 4);
        mCallback5 = new ClickDispatcher(this, 5);
        mCallback6 = new ClickDispatcher(this, 6);
        mCallback7 = new ClickDispatcher(this, 7);
        // This call comes last so the first pass sees every view and listener already assigned. It
        // replaces the all-ones start value with 0x20, which both masks in executeBindings
        // include.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: any pending variable bits are replaced by
                // 0x20, which on its own selects every block.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including 0x10, which no block in executeBindings tests, until
            // the next pass clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids 123 and 122 are the same numbers the setters pass to notifyPropertyChanged. Any
        // other id returns false and leaves the binding unchanged.
        if (123 == variableId) {
            setSettingViewModel((SettingViewModel) variable);
        }
        else if (122 == variableId) {
            setSettingClick((SettingActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSettingViewModel(@Nullable SettingViewModel settingViewModel) {
        this.mSettingViewModel = settingViewModel;
        synchronized(this) {
            // Bit 0x8 is in mask 0x2f, so a new view model rewrites all three texts and re-points
            // all three registrations at its States.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(123);
        super.requestRebind();
    }
    @Nullable
    public SettingViewModel getSettingViewModel() {
        return mSettingViewModel;
    }
    public void setSettingClick(@Nullable SettingActivity.ClickProxy settingClick) {
        this.mSettingClick = settingClick;
        synchronized(this) {
            // Bit 0x10 is in neither mask and no rebind is requested here, so the bit only waits
            // for the next pass to clear it.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(122);
        // Read when a view is clicked, so no view needs rebinding.
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration in executeBindings: 0 is the
        // title, 1 the version and 2 the cache text, and each maps to its own bit.
        switch (localFieldId) {
            case 0 :
                return onChangeField(fieldId, 0x1L);
            case 1 :
                return onChangeField(fieldId, 0x2L);
            case 2 :
                return onChangeField(fieldId, 0x4L);
        }
        return false;
    }
    public final boolean onChangeField(int fieldId, long flag) {
        // Only a whole-object change (BR._all) marks the field dirty. A change reported under any
        // other property id returns false and sets no bit.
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
        // The flags are copied and zeroed under the lock, so a change that arrives while the views
        // are being updated sets fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local, so one pass uses the same view model
        // throughout.
        SettingViewModel settingViewModel = mSettingViewModel;
        State<String> settingViewModelTitle = null;
        String settingViewModelTitleGet = null;
        State<String> settingViewModelVersion = null;
        String settingViewModelVersionGet = null;
        State<String> settingViewModelCacheText = null;
        String settingViewModelCacheTextGet = null;

        // 0x2f covers bits 0, 1, 2, 3 and 5, so a change to any one State, a new view model or a
        // full invalidate rewrites all three texts. For example, a cache-text change sets 0x4, and
        // 0x4 & 0x2f is non-zero.
        if ((dirtyFlags & 0x2fL) != 0) {
            if (settingViewModel != null) {
                settingViewModelTitle = settingViewModel.getTitle();
            }
            // This re-points local field 0 at the current title State, or drops the registration
            // when the State is null, so later changes to that State reach onFieldChange as case
            // 0.
            updateRegistration(0, settingViewModelTitle);
            if (settingViewModelTitle != null) {
                settingViewModelTitleGet = settingViewModelTitle.get();
            }
            if (settingViewModel != null) {
                settingViewModelVersion = settingViewModel.getVersion();
            }
            updateRegistration(1, settingViewModelVersion);
            if (settingViewModelVersion != null) {
                settingViewModelVersionGet = settingViewModelVersion.get();
            }
            if (settingViewModel != null) {
                settingViewModelCacheText = settingViewModel.getCacheText();
            }
            updateRegistration(2, settingViewModelCacheText);
            if (settingViewModelCacheText != null) {
                settingViewModelCacheTextGet = settingViewModelCacheText.get();
            }
            // With no view model or no State, each text is set to null.
            TextViewBindingAdapter.setText(this.mboundView2, settingViewModelTitleGet);
            TextViewBindingAdapter.setText(this.mboundView3, settingViewModelVersionGet);
            TextViewBindingAdapter.setText(this.mboundView4, settingViewModelCacheTextGet);
        }
        // Listeners are attached only on a full invalidate. mboundView4 both shows the cache text
        // and triggers clear.
        if ((dirtyFlags & 0x20L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView4.setOnClickListener(mCallback2);
            this.mboundView5.setOnClickListener(mCallback3);
            this.mboundView6.setOnClickListener(mCallback4);
            this.mboundView7.setOnClickListener(mCallback5);
            this.mboundView8.setOnClickListener(mCallback6);
            this.mboundView9.setOnClickListener(mCallback7);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        SettingActivity.ClickProxy clickProxy = mSettingClick;
        // With no click proxy attached, a tap does nothing.
        if (clickProxy == null) {
            return;
        }
        // Cases 6 and 7 call the same method for the two privacy rows; only the clicked view
        // passed along differs.
        switch(sourceId) {
            case 1: {
                clickProxy.back();
                break;
            }
            case 2: {
                clickProxy.clear();
                break;
            }
            case 3: {
                clickProxy.aboutMine();
                break;
            }
            case 4: {
                clickProxy.unlogin();
                break;
            }
            case 5: {
                clickProxy.unlogin1();
                break;
            }
            case 6: {
                clickProxy.privacy(callbackArg_0);
                break;
            }
            case 7: {
                clickProxy.privacy(callbackArg_0);
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): settingViewModel.getTitle()
        flag 1 (0x2L): settingViewModel.getVersion()
        flag 2 (0x4L): settingViewModel.getCacheText()
        flag 3 (0x8L): SettingViewModel
        flag 4 (0x10L): SettingClick
        flag 5 (0x20L): null
    flag mapping end*/
    //end
}
