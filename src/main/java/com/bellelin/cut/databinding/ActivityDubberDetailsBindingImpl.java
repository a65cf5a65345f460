/*
 * Binds a dubber-details screen to a DubberDetailsStates object, two RecyclerView adapters and a
 * click proxy. Setters and observed State fields only set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes those bits, re-reads only the state groups whose bits are
 * set, re-registers observers on them and pushes the values into the views. The bits are 0x1 to
 * 0x40 for the seven observed State fields (local ids 0 to 6), 0x80 for the mood adapter, 0x100
 * for states, 0x200 for the foot adapter, 0x400 for the click proxy and 0x800 for full
 * invalidation. The included title binding is invalidated, given the lifecycle owner and executed
 * along with this binding.
 */
package com.bellelin.cut.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.cut.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.bellelin.cut.adapter.DubbingDetailsFootAdapter;
import com.bellelin.cut.adapter.MoodAdapter;
import com.bellelin.cut.base.ClassificationIdList;
import com.bellelin.cut.base.DubberListState;
import com.bellelin.cut.base.DubbingDetailsAudiosState;
import com.bellelin.cut.bind.ImageViewBindingAdapter;
import com.bellelin.cut.bind.RecyclerViewbindingAdapter;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.activity.DubberDetailsActivity;
import com.bellelin.cut.ui.activity.DubberDetailsStates;

import shape.ShapeStyler;

import callback.ClickDispatcher;

import java.util.ArrayList;

/**
 * Also acts as the ClickHandler for its three ClickDispatcher listeners, which report back by
 * numeric source id.
 */
public class ActivityDubberDetailsBindingImpl extends ActivityDubberDetailsBinding implements ClickDispatcher.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x800
     * before any binding pass runs.
     */
    public long mDirtyFlags = -1L;
    /**
     * Included title layout taken from binding slot 11; it receives the title text and the
     * back-click listener.
     */
    @Nullable
    public final IncludeBaseTitleBinding mboundView0;
    /**
     * Slot 10 view; its click goes to dispatcher id 3, which calls use() on the click proxy.
     */
    @NonNull
    public final TextView mboundView10;
    /**
     * Slot 5 image whose drawable follows states.collection; its click goes to dispatcher id 2,
     * which calls changeCollection().
     */
    @NonNull
    public final ImageView mCollectionImage;
    /**
     * Slot 8 list, driven by the mood adapter, states.submit and states.notifyRecycler.
     */
    @NonNull
    public final RecyclerView mboundView8;
    /**
     * Slot 9 list, driven by the foot adapter, states.footSubmit and states.notifyFootRecycler.
     */
    @NonNull
    public final RecyclerView mboundView9;
    /**
     * Dispatcher with source id 2 (changeCollection), set on mCollectionImage.
     */
    @Nullable
    public final View.OnClickListener mCallback35;
    /**
     * Dispatcher with source id 3 (use), set on mboundView10.
     */
    @Nullable
    public final View.OnClickListener mCallback34;
    /**
     * Dispatcher with source id 1 (back), handed to the title binding through setClickBack.
     */
    @Nullable
    public final View.OnClickListener mCallback33;

    static {
        // Sized to the 14 binding slots; the root (slot 0) includes include_base_title, whose
        // binding is placed in slot 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"include_base_title"},
            new int[] {11},
            new int[] {com.bellelin.cut.R.layout.include_base_title});
        // Views that have ids but no bound expressions get slots 12 and 13, so the constructor can
        // pass them to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.bellelin.cut.R.id.mood_layout, 12);
        sViewsWithIds.put(com.bellelin.cut.R.id.textView10, 13);
    }

    public ActivityDubberDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills an array of 14 entries, indexed by the slot
        // numbers used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public ActivityDubberDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 7 matches the seven State observables registered through
        // updateRegistration with ids 0 to 6.
        super(bindingComponent, root, 7
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[6]
            , (TextView) bindings[7]
            , (ConstraintLayout) bindings[12]
            , (ShapeableImageView) bindings[1]
            , (TextView) bindings[4]
            , (ImageView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[13]
            );
        // Clears the tag on each bound view, which data binding uses in the layout to find that
        // view.
        this.rootLayout.setTag(null);
        this.bottomLayout.setTag(null);
        this.demoTextView.setTag(null);
        this.avatarImage.setTag(null);
        this.introText.setTag(null);
        this.rateIcon.setTag(null);
        this.nicknameText.setTag(null);
        this.mboundView0 = (IncludeBaseTitleBinding) bindings[11];
        // Registers the included title binding as contained by this one.
        setContainedBinding(this.mboundView0);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mCollectionImage = (ImageView) bindings[5];
        this.mCollectionImage.setTag(null);
        this.mboundView8 = (RecyclerView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (RecyclerView) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // The second argument is the sourceId that _internalCallbackOnClick later receives.
        mCallback35 = new ClickDispatcher(this, 2);
        mCallback33 = new ClickDispatcher(this, 1);
        mCallback34 = new ClickDispatcher(this, 3);
        // Schedules the first full binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every group mask in executeBindings contains 0x800 (0x901 through 0x940, 0x880,
                // 0xa00), so this single bit re-runs every group plus the one-time styling block.
                mDirtyFlags = 0x800L;
        }
        // The title binding is invalidated too, because executeBindings finishes by executing it.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included title binding also counts as pending here.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unmatched ids return false, so the caller can tell that this layout has no such
        // variable.
        if (93 == variableId) {
            setMoodAdapter((MoodAdapter) variable);
        }
        else if (45 == variableId) {
            setStates((DubberDetailsStates) variable);
        }
        else if (49 == variableId) {
            setFootAdapter((DubbingDetailsFootAdapter) variable);
        }
        else if (44 == variableId) {
            setClickProxy((DubberDetailsActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMoodAdapter(@Nullable MoodAdapter MoodAdapter) {
        // 0x80 only selects the setAdapter step for mboundView8 (mask 0x880).
        this.mMoodAdapter = MoodAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(93);
        super.requestRebind();
    }
    public void setStates(@Nullable DubberDetailsStates States) {
        // 0x100 is part of every state-group mask, so a new states object re-reads all seven State
        // fields and moves their observers onto the new instances.
        this.mStates = States;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    public void setFootAdapter(@Nullable DubbingDetailsFootAdapter FootAdapter) {
        // 0x200 only selects the setAdapter step for mboundView9 (mask 0xa00).
        this.mFootAdapter = FootAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    public void setClickProxy(@Nullable DubberDetailsActivity.ClickProxy ClickProxy) {
        // No mask in executeBindings tests 0x400, so this rebind changes no view; clicks read
        // mClickProxy at the moment they happen.
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The included title binding receives the same lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateRegistration (0 to 6), so each cast
        // matches the State type registered there. A true return schedules a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeStatesTitle((State<String>) object, fieldId);
            case 1 :
                return onChangeStatesNotifyFootRecycler((State<Boolean>) object, fieldId);
            case 2 :
                return onChangeStatesSubmit((State<ArrayList<DubbingDetailsAudiosState>>) object, fieldId);
            case 3 :
                return onChangeStatesBean((State<DubberListState>) object, fieldId);
            case 4 :
                return onChangeStatesCollection((State<Boolean>) object, fieldId);
            case 5 :
                return onChangeStatesNotifyRecycler((State<Boolean>) object, fieldId);
            case 6 :
                return onChangeStatesFootSubmit((State<ArrayList<ClassificationIdList>>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeStatesTitle(State<String> States_Title, int fieldId) {
        // fieldId 0 is the whole-value change notification; any other property id is ignored and
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesNotifyFootRecycler(State<Boolean> States_NotifyFootRecycler, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesSubmit(State<ArrayList<DubbingDetailsAudiosState>> States_Submit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesBean(State<DubberListState> States_Bean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesCollection(State<Boolean> States_Collection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesNotifyRecycler(State<Boolean> States_NotifyRecycler, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStatesFootSubmit(State<ArrayList<ClassificationIdList>> States_FootSubmit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are read once into locals, so one pass uses a single consistent set even
        // if a setter runs concurrently.
        MoodAdapter moodAdapter = mMoodAdapter;
        DubberDetailsStates states = mStates;
        DubbingDetailsFootAdapter footAdapter = mFootAdapter;
        ArrayList<DubbingDetailsAudiosState> statesSubmitGet = null;
        boolean statesBeanRateJavaLangIntegerLangIntegerTwo = false;
        ArrayList<ClassificationIdList> statesFootSubmitGet = null;
        State<DubberListState> statesBean = null;
        DubberListState statesBeanGet = null;
        int statesBeanRate = 0;
        String statesBeanNickname = null;
        String statesBeanAvatar = null;
        boolean statesNotifyRecyclerGet = false;
        boolean statesCollectionGet = false;
        String statesTitleGet = null;
        String statesBeanIntro = null;
        State<ArrayList<ClassificationIdList>> statesFootSubmit = null;
        String statesBeanDemoText = null;
        Drawable collectionDrawable = null;
        State<Boolean> statesNotifyRecycler = null;
        State<String> statesTitle = null;
        State<Boolean> statesCollection = null;
        State<ArrayList<DubbingDetailsAudiosState>> statesSubmit = null;
        State<Boolean> statesNotifyFootRecycler = null;
        boolean statesNotifyFootRecyclerGet = false;

        // 0x97f covers all seven State bits, the states bit and full invalidation; with none of
        // them set, no state is read.
        if ((dirtyFlags & 0x97fL) != 0) {


            if ((dirtyFlags & 0x901L) != 0) {

                    if (states != null) {
                        // read states.title
                        statesTitle = states.getTitle();
                    }
                    // Runs even when statesTitle is null, which drops any observer left on slot 0
                    // from an earlier states object.
                    updateRegistration(0, statesTitle);


                    if (statesTitle != null) {
                        // read states.title.get()
                        statesTitleGet = statesTitle.get();
                    }
            }
            if ((dirtyFlags & 0x902L) != 0) {

                    if (states != null) {
                        // read states.notifyFootRecycler
                        statesNotifyFootRecycler = states.getNotifyFootRecycler();
                    }
                    // Slot 1 is re-registered in the same way; a null State or null value unboxes
                    // to false.
                    updateRegistration(1, statesNotifyFootRecycler);


                    // read states.notifyFootRecycler.get()
                    statesNotifyFootRecyclerGet = ViewDataBinding.safeUnbox(statesNotifyFootRecycler != null ? statesNotifyFootRecycler.get() : null);
            }
            if ((dirtyFlags & 0x904L) != 0) {

                    if (states != null) {
                        // read states.submit
                        statesSubmit = states.getSubmit();
                    }
                    // Slot 2 is re-registered; a null State leaves the submitted list null.
                    updateRegistration(2, statesSubmit);


                    if (statesSubmit != null) {
                        // read states.submit.get()
                        statesSubmitGet = statesSubmit.get();
                    }
            }
            if ((dirtyFlags & 0x908L) != 0) {

                    if (states != null) {
                        // read states.bean
                        statesBean = states.getBean();
                    }
                    // Slot 3 is re-registered. Only a whole-value change of bean triggers this
                    // group, not a change inside the DubberListState.
                    updateRegistration(3, statesBean);


                    if (statesBean != null) {
                        // read states.bean.get()
                        statesBeanGet = statesBean.get();
                    }


                    // If bean holds null, every text field and the avatar stay null and rate stays
                    // 0, so the views are cleared.
                    if (statesBeanGet != null) {
                        // read states.bean.get().nickname
                        statesBeanNickname = statesBeanGet.getNickname();
                        // read states.bean.get().rate
                        statesBeanRate = statesBeanGet.getRate();
                        // read states.bean.get().intro
                        statesBeanIntro = statesBeanGet.getIntro();
                        // read states.bean.get().avatar
                        statesBeanAvatar = statesBeanGet.getAvatar();
                        // read states.bean.get().demoText
                        statesBeanDemoText = statesBeanGet.getDemoText();
                    }


                    // read states.bean.get().rate == 2
                    statesBeanRateJavaLangIntegerLangIntegerTwo = (statesBeanRate) == (2);
                // Records the rate == 2 outcome in the local flag copy: 0x8000 for true, 0x4000
                // for false. Only 0x4000 makes the rate-one drawable below get computed.
                if((dirtyFlags & 0x908L) != 0) {
                    if(statesBeanRateJavaLangIntegerLangIntegerTwo) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }
            if ((dirtyFlags & 0x910L) != 0) {

                    if (states != null) {
                        // read states.collection
                        statesCollection = states.getCollection();
                    }
                    // Slot 4 is re-registered; a null State or null value unboxes to false.
                    updateRegistration(4, statesCollection);


                    // read states.collection.get()
                    statesCollectionGet = ViewDataBinding.safeUnbox(statesCollection != null ? statesCollection.get() : null);
                if((dirtyFlags & 0x910L) != 0) {
                    if(statesCollectionGet) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                    // true shows icon_collect_click_sel; false, which includes a null State, shows
                    // icon_collect_click_del.
                    collectionDrawable = AppCompatResources.getDrawable(mCollectionImage.getContext(), statesCollectionGet ? R.drawable.icon_collect_click_sel : R.drawable.icon_collect_click_del);
            }
            if ((dirtyFlags & 0x920L) != 0) {

                    if (states != null) {
                        // read states.notifyRecycler
                        statesNotifyRecycler = states.getNotifyRecycler();
                    }
                    // Slot 5 is re-registered; a null value unboxes to false.
                    updateRegistration(5, statesNotifyRecycler);


                    // read states.notifyRecycler.get()
                    statesNotifyRecyclerGet = ViewDataBinding.safeUnbox(statesNotifyRecycler != null ? statesNotifyRecycler.get() : null);
            }
            if ((dirtyFlags & 0x940L) != 0) {

                    if (states != null) {
                        // read states.footSubmit
                        statesFootSubmit = states.getFootSubmit();
                    }
                    // Slot 6 is re-registered; a null State leaves the foot list null.
                    updateRegistration(6, statesFootSubmit);


                    if (statesFootSubmit != null) {
                        // read states.footSubmit.get()
                        statesFootSubmitGet = statesFootSubmit.get();
                    }
            }
        }

        // rate icon for rate == 1, only needed when rate != 2
        Drawable rateOneDrawable = null;
        // Entered only in a pass that re-read bean and found a rate other than 2.
        if ((dirtyFlags & 0x4000L) != 0) {
                boolean statesBeanRateOne = (statesBeanRate) == (1);
                if ((dirtyFlags & 0x4000L) != 0) {
                    if (statesBeanRateOne) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                // Only rate 1 gets icon_a_dubbing; every other rate, including the 0 left by a
                // missing bean, leaves this null.
                if (statesBeanRateOne) {
                    rateOneDrawable = AppCompatResources.getDrawable(rateIcon.getContext(), R.drawable.icon_a_dubbing);
                }
        }
        Drawable rateDrawable = null;
        if ((dirtyFlags & 0x908L) != 0) {
                // Worked cases: rate 2 gives icon_super_dubbing, rate 1 gives icon_a_dubbing, and
                // rate 3 gives null, which clears the icon.
                rateDrawable = statesBeanRateJavaLangIntegerLangIntegerTwo ? AppCompatResources.getDrawable(rateIcon.getContext(), R.drawable.icon_super_dubbing) : rateOneDrawable;
        }

        // 0x800 is set only by invalidateAll, so the fixed styling and the click listeners are
        // applied once per full invalidation.
        if ((dirtyFlags & 0x800L) != 0) {

            // All arguments are constants, so this needs re-running only on full invalidation.
            ShapeStyler.applyShape(bottomLayout, 0, -394497, 0, 0.0F, 0.0F, 0.0F, 4.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null,
                    null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0,
                    null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null,
                    null, null, null, null);
            // The title's back action goes to source id 1, which calls back().
            this.mboundView0.setClickBack(mCallback33);
            this.mboundView10.setOnClickListener(mCallback34);
            ShapeStyler.applyShape(mboundView10, 0, -42164, 0, 0.0F, 0.0F, 0.0F, 50.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null,
                    null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0,
                    null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null,
                    null, null, null, null);
            this.mCollectionImage.setOnClickListener(mCallback35);
        }
        // All bean-derived views are updated together whenever bean or states changes; the avatar
        // is loaded through glideUrls.
        if ((dirtyFlags & 0x908L) != 0) {

            TextViewBindingAdapter.setText(this.demoTextView, statesBeanDemoText);
            ImageViewBindingAdapter.glideUrls(this.avatarImage, statesBeanAvatar);
            TextViewBindingAdapter.setText(this.introText, statesBeanIntro);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.rateIcon, rateDrawable);
            TextViewBindingAdapter.setText(this.nicknameText, statesBeanNickname);
        }
        if ((dirtyFlags & 0x901L) != 0) {

            this.mboundView0.setTitle(statesTitleGet);
        }
        if ((dirtyFlags & 0x910L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mCollectionImage, collectionDrawable);
        }
        // Runs when the mood adapter changes or on full invalidation.
        if ((dirtyFlags & 0x880L) != 0) {

            RecyclerViewbindingAdapter.setAdapter(this.mboundView8, moodAdapter);
        }
        if ((dirtyFlags & 0x920L) != 0) {

            // Passes the unboxed notifyRecycler value; a null State or null value arrives as
            // false.
            RecyclerViewbindingAdapter.notifyCurrentListChanged(this.mboundView8, statesNotifyRecyclerGet);
        }
        if ((dirtyFlags & 0x904L) != 0) {

            // Placed after setAdapter, so when both change in one pass the list is submitted after
            // the new adapter is set.
            RecyclerViewbindingAdapter.submitList(this.mboundView8, statesSubmitGet);
        }
        if ((dirtyFlags & 0xa00L) != 0) {

            // Runs when the foot adapter changes or on full invalidation.
            RecyclerViewbindingAdapter.setAdapter(this.mboundView9, footAdapter);
        }
        if ((dirtyFlags & 0x902L) != 0) {

            RecyclerViewbindingAdapter.notifyCurrentListChanged(this.mboundView9, statesNotifyFootRecyclerGet);
        }
        if ((dirtyFlags & 0x940L) != 0) {

            // Placed after the foot setAdapter for the same ordering reason as the mood list.
            RecyclerViewbindingAdapter.submitList(this.mboundView9, statesFootSubmitGet);
        }
        // Runs the title binding's own pending bindings after its title and click-back have been
        // set above.
        ViewDataBinding.executeBindingsOn(mboundView0);
    }

    /**
     * Reads mClickProxy at click time. Source id 1 calls back(), 2 calls changeCollection() and 3
     * calls use(). When the proxy is null the click is ignored, and unknown ids do nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // clickProxy != null
        boolean clickProxyJavaLangObjectNull = false;
        // clickProxy
        DubberDetailsActivity.ClickProxy clickProxy = mClickProxy;



        switch(sourceId) {
            case 1: {

                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {
                    clickProxy.back();
                }
                break;
            }
            case 2: {

                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {
                    clickProxy.changeCollection();
                }
                break;
            }
            case 3: {

                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {
                    clickProxy.use();
                }
                break;
            }
        }
    }
}
