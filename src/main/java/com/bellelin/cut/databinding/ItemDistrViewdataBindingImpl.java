/*
 * Fills a ranking row from a DistrDataStates: the avatar through
 * ImageViewBindingAdapter.Companion.glideheaderUrls, and the nickname, content, information and
 * data into four TextViews. setViewData, also reached by setVariable with BR.distrDataViewBean,
 * stores the state, sets bit 0 and requests a rebind. executeBindings takes and clears the bits
 * under the lock and writes all five views when bit 0 or the full rebind bit 1 is set. Nothing is
 * observed, so later changes inside the state show only after another setViewData or
 * invalidateAll.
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

import com.bellelin.cut.bind.ImageViewBindingAdapter;
import com.bellelin.cut.ui.fragment.DistrDataStates;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binds one ranking row: the user's avatar and name, what is counted and its amount, and the date (or the
 * withdrawal line, which the adapter colours).
 */
public class ItemDistrViewdataBindingImpl extends ItemDistrViewdataBinding {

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

    public ItemDistrViewdataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 name, 2 what is counted, 3 avatar, 4 date, 5 amount.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ItemDistrViewdataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of these casts decides which slot feeds which parent field: 1 titleText, 2
        // subtitleText, 3 avatarImage, 4 dateText, 5 countText. The 0 means no observable fields
        // are registered.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (ShapeableImageView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.avatarImage.setTag(null);
        this.dateText.setTag(null);
        this.countText.setTag(null);
        // The root is held as a plain View, so the cast holds for any root view type.
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2) is the full rebind bit and passes the 0x3 test on its own.
                mDirtyFlags = 0x2L;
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
        // Any other id returns false; a matching id must come with a DistrDataStates, or the cast
        // throws.
        if (com.bellelin.cut.BR.distrDataViewBean == variableId) {
            setViewData((DistrDataStates) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewData(@Nullable DistrDataStates ViewData) {
        this.mViewData = ViewData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.distrDataViewBean);
        // The rebind request makes the new row values appear on the next pass, even though nothing
        // inside the state is observed.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the bits under the same lock means a setViewData made during the pass leaves
            // bit 0 set for a later pass.
            mDirtyFlags = 0;
        }
        DistrDataStates viewData = mViewData;
        String avatar = null;
        String nickName = null;
        String content = null;
        String data = null;
        String infomation = null;
        // Both bits give a non-zero result: 0x1 & 0x3 = 1 after setViewData, and 0x2 & 0x3 = 2
        // after invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewData != null) {
                avatar = viewData.getAvatar();
                nickName = viewData.getNickName();
                content = viewData.getContent();
                data = viewData.getData();
                infomation = viewData.getInfomation();
            }
            // All five writes run even when viewData is null, so a row bound to null keeps none of
            // its previous values: the texts clear and glideheaderUrls gets a null url.
            ImageViewBindingAdapter.Companion.glideheaderUrls(this.avatarImage, avatar);
            TextViewBindingAdapter.setText(this.titleText, nickName);
            TextViewBindingAdapter.setText(this.subtitleText, content);
            // infomation fills dateText, and data fills countText.
            TextViewBindingAdapter.setText(this.dateText, infomation);
            TextViewBindingAdapter.setText(this.countText, data);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewData
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
