/*
 * Binds the course list fragment: a root ConstraintLayout and a RecyclerView take their top
 * padding from request.topHeight, and the RecyclerView also gets the adapter and the list held in
 * request.courseStates. Dirty bits in mDirtyFlags record what changed. executeBindings takes a
 * snapshot of them and runs each branch only when its mask matches. topHeight is observed under
 * local id 0 and courseStates as LiveData under local id 1, and each is registered again whenever
 * its branch reads it.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.bellelin.cut.bind.RecyclerViewbindingAdapter;

public class FragmentCourseBindingImpl extends FragmentCourseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only empty_image is found by id, in slot 2; slots 0 and 1 are the bound root and
        // RecyclerView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.bellelin.cut.R.id.empty_image, 2);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public FragmentCourseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public FragmentCourseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields, ids 0 and 1 in onFieldChange; emptyImage goes to the parent
        // class, while the other two slots are kept in this class.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Sets only 0x10, which all four masks in executeBindings include, so the first pass binds
        // padding, adapter and list.
        invalidateAll();
    }

    /**
     * Dropping every other bit is harmless because 0x10 alone satisfies each mask.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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

    // variable ids: 25 = request, 23 = adapter
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (25 == variableId) {
            setRequest((com.bellelin.cut.ui.fragment.CourseRequest) variable);
        }
        else if (23 == variableId) {
            setAdapter((com.bellelin.cut.adapter.CourseAdapter) variable);
        }
        else {
            // Any other id returns false and leaves the binding unchanged.
            variableSet = false;
        }
            return variableSet;
    }

    public void setRequest(@Nullable com.bellelin.cut.ui.fragment.CourseRequest Request) {
        this.mRequest = Request;
        synchronized(this) {
            // Bit 0x4 is in both the 0x15 and 0x16 masks, so a new request reads both topHeight
            // and courseStates again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public void setAdapter(@Nullable com.bellelin.cut.adapter.CourseAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Bit 0x8 only hits 0x18, so the adapter is reattached but the list is not
            // resubmitted.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is request.topHeight and 1 is request.courseStates, matching the
        // registrations in executeBindings; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeRequestTopHeight((com.bellelin.cut.reform.State<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeRequestCourseStates((com.kunminx.architecture.domain.message.MutableResult<com.bellelin.cut.request.RequestResult<java.util.List<com.bellelin.cut.base.CourseBean>>>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeRequestTopHeight(com.bellelin.cut.reform.State<java.lang.Integer> RequestTopHeight, int fieldId) {
        // Example: a field id 0 notice from topHeight sets 0x1, which matches 0x17 and 0x15 but
        // not 0x16, so only the padding is applied again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeRequestCourseStates(com.kunminx.architecture.domain.message.MutableResult<com.bellelin.cut.request.RequestResult<java.util.List<com.bellelin.cut.base.CourseBean>>> RequestCourseStates, int fieldId) {
        // Bit 0x2 matches only 0x16 among the inner masks, so a new courseStates value resubmits
        // the list without touching the padding.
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
        // Takes and clears the flags under the lock, so bits set during this pass survive for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int requestTopHeightGet = 0;
        androidx.databinding.ObservableField<java.lang.Integer> requestTopHeight = null;
        com.bellelin.cut.ui.fragment.CourseRequest request = mRequest;
        com.kunminx.architecture.domain.message.MutableResult<com.bellelin.cut.request.RequestResult<java.util.List<com.bellelin.cut.base.CourseBean>>> requestCourseStates = null;
        com.bellelin.cut.adapter.CourseAdapter adapter = mAdapter;
        com.bellelin.cut.request.RequestResult<java.util.List<com.bellelin.cut.base.CourseBean>> requestCourseStatesValue = null;
        java.util.List<com.bellelin.cut.base.CourseBean> requestCourseStatesValueData = null;

        // 0x17 is the union of the 0x15 and 0x16 masks; it skips all reads when only the adapter
        // changed.
        if ((dirtyFlags & 0x17L) != 0) {

            if ((dirtyFlags & 0x15L) != 0) {

                        if (request != null) {
                            // read request.topHeight
                            requestTopHeight = request.getTopHeight();
                        }
                        updateRegistration(0, requestTopHeight);

                        // With no request or no topHeight the padding stays 0; safeUnbox also
                        // turns a null Integer into 0.
                        if (requestTopHeight != null) {
                            // read request.topHeight.get()
                            requestTopHeightGet = ViewDataBinding.safeUnbox(requestTopHeight.get());
                        }
            }
            if ((dirtyFlags & 0x16L) != 0) {

                        if (request != null) {
                            // read request.courseStates
                            requestCourseStates = request.getCourseStates();
                        }
                        // A LiveData registration, so delivery of courseStates changes follows the
                        // lifecycle owner set on this binding.
                        updateLiveDataRegistration(1, requestCourseStates);

                        if (requestCourseStates != null) {
                            // read request.courseStates.getValue()
                            requestCourseStatesValue = requestCourseStates.getValue();
                        }

                // A null anywhere along request, courseStates, its value or its data leaves the
                // list null, and that null is still submitted below.
                if (requestCourseStatesValue != null) {
                    // read request.courseStates.getValue().data
                    requestCourseStatesValueData = requestCourseStatesValue.getData();
                }
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // The same top padding goes on both the root and the RecyclerView.
            ViewBindingAdapter.setPaddingTop(this.mboundView0, requestTopHeightGet);
            ViewBindingAdapter.setPaddingTop(this.recyclerView, requestTopHeightGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Runs before submitList, so on a full pass the adapter is set before the list is
            // handed over.
            RecyclerViewbindingAdapter.setAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            RecyclerViewbindingAdapter.submitList(this.recyclerView, requestCourseStatesValueData);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): request.topHeight
        flag 1 (0x2L): request.courseStates
        flag 2 (0x4L): request
        flag 3 (0x8L): adapter
        flag 4 (0x10L): all
    flag mapping end*/
}
