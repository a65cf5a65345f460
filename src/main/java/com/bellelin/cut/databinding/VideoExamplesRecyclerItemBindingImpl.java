/*
 * Reads the row's four views out of the inflated layout and keeps the title text in step with the
 * bound bean. Setting the bean, through setVariable or directly, raises a dirty bit and requests a
 * rebind. executeBindings then takes and clears the bits under the lock, and writes the title when
 * the bean bit or the initial-pass bit was set. Only the title is written here; the promotion text
 * and the video tile keep what the layout gave them.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds a GoodsVideoExamplesBean to its row: the title (tap copies it), the promotion text (tap copies
 * it) and the video tile (tap opens the video); the adapter forwards those taps by id.
 */
public class VideoExamplesRecyclerItemBindingImpl extends VideoExamplesRecyclerItemBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.TextView txtPromotionValue;
    @NonNull
    public final android.widget.TextView txtTitle;
    @NonNull
    public final android.widget.ImageView viewVideos;

    /**
     * Four slots: 0 root, 1 promotion text, 2 title, 3 video tile, matching the casts in the next
     * constructor.
     */
    public VideoExamplesRecyclerItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public VideoExamplesRecyclerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtPromotionValue = (android.widget.TextView) bindings[1];
        this.txtPromotionValue.setTag(null);
        this.txtTitle = (android.widget.TextView) bindings[2];
        this.txtTitle.setTag(null);
        this.viewVideos = (android.widget.ImageView) bindings[3];
        this.viewVideos.setTag(null);
        setRootTag(root);
        // Sets the initial-pass bit, so the first executeBindings writes the title even if no bean
        // is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // The accepted id is listBean, not goodsVideoExamplesBean, so an adapter must bind this
        // row under BR.listBean; any other id returns false.
        if (com.bellelin.cut.BR.listBean == variableId) {
            setGoodsVideoExamplesBean((com.bellelin.cut.base.GoodsVideoExamplesBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGoodsVideoExamplesBean(@Nullable com.bellelin.cut.base.GoodsVideoExamplesBean goodsVideoExamplesBean) {
        this.mGoodsVideoExamplesBean = goodsVideoExamplesBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.bellelin.cut.BR.listBean);
        // Unlike invalidateAll, this ORs in its bit, so a pending initial pass keeps its flag as
        // well.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String beanTitle = null;
        synchronized(this) {
            // Takes the flags and resets them under the lock, so a bean set while this pass runs
            // raises a fresh bit and gets its own pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bellelin.cut.base.GoodsVideoExamplesBean goodsVideoExamplesBean = mGoodsVideoExamplesBean;

        // 0x3 covers both the bean bit (0x1) and the initial bit (0x2). With a null bean,
        // beanTitle stays null and the title's text is cleared.
        if ((dirtyFlags & 0x3L) != 0) {
                if (goodsVideoExamplesBean != null) {
                    beanTitle = goodsVideoExamplesBean.getTitle();
                }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtTitle, beanTitle);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): goodsVideoExamplesBean
        flag 1 (0x2L): null
    flag mapping end*/
}
