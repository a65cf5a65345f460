/*
 * Fills the title bar: the back icon gets the click listener and a text view without an id gets
 * the title. Setting either value marks one dirty bit and requests a rebind. executeBindings then
 * snapshots the bits and updates only the views whose bit, or the full-rebind bit, is set. Nothing
 * is observed, so field-change callbacks never cause work.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class IncludeBaseTitleBindingImpl extends IncludeBaseTitleBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Both tables are null because this layout has no includes and no id-only views.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    public final TextView mboundView2;

    /**
     * The first of the roots becomes the binding's root, and all of them are tagged in the
     * constructor.
     */
    public IncludeBaseTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }
    public IncludeBaseTitleBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The 0 means no observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, roots[0], 0
            , (ImageView) bindings[1]
            , (View) bindings[0]
            );
        this.backIcon.setTag(null);
        this.contentView.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
     * Ids 138 and 8 select the title and the back listener; any other id returns false and changes
     * nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (138 == variableId) {
            setTitle((String) variable);
        }
        else if (8 == variableId) {
            setClickBack((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(138);
        super.requestRebind();
    }
    @Override
    public void setClickBack(@Nullable View.OnClickListener ClickBack) {
        this.clickBackListener = ClickBack;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = this.title;
        View.OnClickListener clickBack = this.clickBackListener;
        // 0x6 is the click-back bit plus full rebind, and 0x5 the title bit plus full rebind; e.g.
        // after setTitle alone the flags are 0x1, so only the text is set.
        if ((dirtyFlags & 0x6L) != 0) {
            this.backIcon.setOnClickListener(clickBack);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, title);
        }
    }
    /**
     * Begins with all bits set; the constructor's invalidateAll narrows this to 0x4.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: title
        0x2L: clickBack
        0x4L: rebind everything
    flag mapping end*/
}
