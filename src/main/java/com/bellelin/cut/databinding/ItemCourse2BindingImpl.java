/*
 * Fills a course row from a CourseBean: title, description and income as text, and the cover
 * through ImageViewBindingAdapter.glideUrls. setCourse stores the bean, sets bit 0 and requests a
 * rebind. executeBindings takes the bits under the lock and rewrites all four views when either
 * bit is set. The bean is not observed, so later edits to it appear only after another setCourse
 * or invalidateAll.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bellelin.cut.base.CourseBean;
import com.bellelin.cut.bind.ImageViewBindingAdapter;

/**
 * Binds a course row: title, cover url, description and income; the difficulty icons in container are filled by CourseAdapter.
 */
public class ItemCourse2BindingImpl extends ItemCourse2Binding {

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

    public ItemCourse2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root, then titleText, coverImage, subtitleText, container and
        // actionText in the order they are passed to super.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ItemCourse2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.titleText.setTag(null);
        this.coverImage.setTag(null);
        this.subtitleText.setTag(null);
        // container is mapped and its tag cleared, but executeBindings writes nothing into it.
        this.container.setTag(null);
        this.actionText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2) marks a full pass; the first pass after construction writes all four
                // views from whatever course is set by then.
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
        // No variable id is handled, so setVariable always reports false and the course arrives
        // only through setCourse.
        variableSet = false;
            return variableSet;
    }

    @Override
    public void setCourse(@Nullable CourseBean course) {
        this.mCourse = course;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Only a rebind is requested; no property change is announced for the course.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the bits under the lock means a setCourse made during the pass
            // schedules a new one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CourseBean course = mCourse;

        // 0x3 covers bit 0 (setCourse) and bit 1 (invalidateAll). A null course clears the three
        // texts and passes a null url to glideUrls.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, course != null ? course.getTitle() : null);
            ImageViewBindingAdapter.glideUrls(this.coverImage, course != null ? course.getCover() : null);
            TextViewBindingAdapter.setText(this.subtitleText, course != null ? course.getDesc() : null);
            TextViewBindingAdapter.setText(this.actionText, course != null ? course.getNewIncome() : null);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Course
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
