/*
 * Binds the single-video cutting screen to a SingleVideoStates object: executeBindings reads its
 * four State fields (title, image URL, progress, tip) and pushes them into a text view, an image
 * set through glideUrls, a progress bar and a second text view. Each State is registered as local
 * field 0 to 3, so a change in one reaches onFieldChange, sets only its own dirty bit and leads to
 * a pass that refreshes just that view. The two image-view taps go through ClickDispatcher into
 * _internalCallbackOnClick, which reads resultClick at tap time. The setters, onFieldChange and
 * executeBindings share mDirtyFlags under the binding's own lock.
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
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.activity.SingleVideoStates;
import com.bellelin.cut.ui.activity.VideoCuttingSingleResultActivity;
import com.bellelin.cut.ui.activity.VideoCuttingSingleResultViewModel;

import callback.ClickDispatcher;

/**
 * Single-video cutting progress: title, the product image, the progress bar and the rotating tip, all from singleStates;
 * back and the gallery button go to resultClick (back, goToAlbum).
 */
public class ActivityVideoCuttingSingleResultBindingImpl extends ActivityVideoCuttingSingleResultBinding implements ClickDispatcher.ClickHandler {

    /**
     * No included layouts and no id-only views, so mapBindings finds all seven views by their
     * binding tags alone.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * mboundView1 shows the title, mboundView3 the tip and mboundView4 the progress, mboundView2
     * gets the image, and mboundView5 and mboundView6 only carry the two taps.
     */
    @NonNull
    public final TextView mboundView1;
    @NonNull
    public final android.widget.ImageView mboundView2;
    @NonNull
    public final android.widget.ProgressBar mboundView4;
    @NonNull
    public final TextView mboundView3;
    @NonNull
    public final android.widget.ImageView mboundView5;
    @NonNull
    public final TextView mboundView6;
    // variables
    @Nullable
    public VideoCuttingSingleResultViewModel mSingleVideoRequest;
    /**
     * The only variable the views read; replacing it through setSingleStates marks flag 0x10, so
     * all four State fields are fetched again from the new object.
     */
    @Nullable
    public SingleVideoStates mSingleStates;
    @Nullable
    public VideoCuttingSingleResultActivity.ClickProxy mResultClick;
    // listeners: 1 back, 2 goToAlbum
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;

    /**
     * Maps the seven tagged views (indexes 0 to 6) out of root, then hands the array to the other
     * constructor.
     */
    public ActivityVideoCuttingSingleResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ActivityVideoCuttingSingleResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields: title, imageUrl, progress, showtipList.
        super(bindingComponent, root, 4);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Each setTag(null) removes the binding tag mapBindings used to find the view, leaving the
        // view's tag free.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ProgressBar) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        // Stores this binding on the root so it can be looked up from the view later.
        setRootTag(root);
        // Each listener is built with this handler and a fixed id that _internalCallbackOnClick
        // switches on; the views receive the listeners only in executeBindings.
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        // Runs last, so the first binding pass is scheduled only after every view and listener
        // field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone rebinds everything, because each mask in executeBindings (0x51, 0x52,
                // 0x54, 0x58, 0x40) includes it; it also replaces the all-ones start value of
                // mDirtyFlags.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while a bit set by a setter, onFieldChange or invalidateAll has not yet been
            // consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids are compared with the generated BR constants; an id this layout does not declare
        // leaves variableSet false, so the caller can tell the variable was not taken.
        if (com.bellelin.cut.BR.singleVideoRequest == variableId) {
            setSingleVideoRequest((VideoCuttingSingleResultViewModel) variable);
        }
        else if (com.bellelin.cut.BR.singleStates == variableId) {
            setSingleStates((SingleVideoStates) variable);
        }
        else if (com.bellelin.cut.BR.resultClick == variableId) {
            // Read when a button is clicked, so no view needs rebinding.
            this.mResultClick = (VideoCuttingSingleResultActivity.ClickProxy) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSingleVideoRequest(@Nullable VideoCuttingSingleResultViewModel SingleVideoRequest) {
        // No view reads the view model; the activity observes it itself.
        this.mSingleVideoRequest = SingleVideoRequest;
    }
    /**
     * Flag 0x10 is in all four State masks, so the next pass reads title, image, progress and tip
     * from the new object and moves the four registrations onto its States; with null, the texts
     * and URL become null and the progress 0.
     */
    public void setSingleStates(@Nullable SingleVideoStates SingleStates) {
        this.mSingleStates = SingleStates;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // notifyPropertyChanged informs observers of this binding itself; requestRebind schedules
        // the pass that actually updates the views.
        notifyPropertyChanged(com.bellelin.cut.BR.singleStates);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object notices (BR._all) from local fields 0 to 3 count. For example, the
        // progress State (field 2) firing sets 1L << 2 = 0x4, and in executeBindings only the 0x54
        // branch matches, so just the progress bar is set; returning false means nothing was
        // marked.
        if (localFieldId >= 0 && localFieldId < 4 && fieldId == com.bellelin.cut.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a change that arrives during this pass
        // sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SingleVideoStates states = mSingleStates;
        State<String> statesTitle = null;
        State<String> statesImageUrl = null;
        State<Integer> statesProgress = null;
        State<String> statesShowtipList = null;
        String statesTitleGet = null;
        String statesImageUrlGet = null;
        int statesProgressGet = 0;
        String statesShowtipListGet = null;

        // 0x5f is the union of the four read masks; a pass that carries none of those bits reads
        // nothing.
        if ((dirtyFlags & 0x5fL) != 0) {
            if ((dirtyFlags & 0x51L) != 0) {
                if (states != null) {
                    statesTitle = states.getTitle();
                }
                // Re-registers local field 0 on the State now in use, so its later changes reach
                // onFieldChange with id 0; this runs even when states is null.
                updateRegistration(0, statesTitle);
                if (statesTitle != null) {
                    statesTitleGet = statesTitle.get();
                }
            }
            if ((dirtyFlags & 0x52L) != 0) {
                if (states != null) {
                    statesImageUrl = states.getImageUrl();
                }
                updateRegistration(1, statesImageUrl);
                if (statesImageUrl != null) {
                    statesImageUrlGet = statesImageUrl.get();
                }
            }
            if ((dirtyFlags & 0x54L) != 0) {
                if (states != null) {
                    statesProgress = states.getProgress();
                }
                updateRegistration(2, statesProgress);
                if (statesProgress != null) {
                    // safeUnbox turns a null progress into 0, so the bar is set to 0 rather than
                    // the unboxing throwing.
                    statesProgressGet = ViewDataBinding.safeUnbox(statesProgress.get());
                }
            }
            if ((dirtyFlags & 0x58L) != 0) {
                if (states != null) {
                    statesShowtipList = states.getShowtipList();
                }
                updateRegistration(3, statesShowtipList);
                if (statesShowtipList != null) {
                    statesShowtipListGet = statesShowtipList.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x51L) != 0) {
            // Views are written only after all reads, and each write uses the same mask as its
            // read, so no value is written without being read in this pass.
            TextViewBindingAdapter.setText(this.mboundView1, statesTitleGet);
        }
        if ((dirtyFlags & 0x52L) != 0) {
            ImageViewBindingAdapter.glideUrls(this.mboundView2, statesImageUrlGet);
        }
        if ((dirtyFlags & 0x54L) != 0) {
            this.mboundView4.setProgress(statesProgressGet);
        }
        if ((dirtyFlags & 0x58L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, statesShowtipListGet);
        }
        // Listeners never change, so they are attached only on the full pass that invalidateAll's
        // 0x40 starts.
        if ((dirtyFlags & 0x40L) != 0) {
            this.mboundView5.setOnClickListener(mCallback1);
            this.mboundView6.setOnClickListener(mCallback2);
        }
    }
    /**
     * mResultClick is read at tap time, so setting it later takes effect without a rebind; any id
     * other than 1 goes to goToAlbum, and only ids 1 and 2 are ever created.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        VideoCuttingSingleResultActivity.ClickProxy clickProxy = mResultClick;
        if (clickProxy == null) {
            return;
        }
        if (sourceId == 1) {
            clickProxy.back();
        } else {
            clickProxy.goToAlbum();
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): singleStates.title
        flag 1 (0x2L): singleStates.imageUrl
        flag 2 (0x4L): singleStates.progress
        flag 3 (0x8L): singleStates.showtipList
        flag 4 (0x10L): singleStates
        flag 5 (0x20L): singleVideoRequest
        flag 6 (0x40L): null
    flag mapping end*/
    //end
}
