/*
 * Binds a goods-and-examples screen to a view model, three click callbacks, a list adapter and
 * refresh/load-more listeners. It also passes a back listener and a title into an included title
 * bar binding. Setters and observed-field callbacks only OR bits into mDirtyFlags and request a
 * rebind. executeBindings later snapshots and clears those bits, re-reads only the view-model
 * fields whose bits are set, re-registers observers on them and pushes the results into views.
 * Taps go through ClickDispatcher objects into _internalCallbackOnClick, which routes them to the
 * current click proxy, and every pass ends by running the title binding's own pending work.
 */
package com.bellelin.cut.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.bellelin.cut.R;
import com.bellelin.cut.adapter.GoodsVideoExamplesAdapter;
import com.bellelin.cut.base.GoodsVideoExamplesBean;
import com.bellelin.cut.base.HomeTaskState;
import com.bellelin.cut.bind.ImageViewBindingAdapter;
import com.bellelin.cut.bind.RecyclerViewbindingAdapter;
import com.bellelin.cut.bind.SmartRefreshLayoutBindingAdapter;
import com.bellelin.cut.reform.State;
import com.bellelin.cut.ui.activity.GoodsVideoExamplesActivity;
import com.bellelin.cut.ui.activity.GoodsVideoExamplesViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import shape.ShapeStyler;

import viewhelper.ViewVisibilityHelper;

import callback.ClickDispatcher;

import java.util.ArrayList;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Implements ClickDispatcher.ClickHandler so the three listeners created in the constructor can
 * call back into this object with a numeric source id.
 */
public class GoodsVideoExamplesActivityBindingImpl extends GoodsVideoExamplesActivityBinding implements ClickDispatcher.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The layout has 16 bound slots in total; slot 12 holds the included title layout,
        // attached under the root at slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0,
            new String[] {"include_base_title"},
            new int[] {12},
            new int[] {R.layout.include_base_title});
        // Slots 13 to 15 have ids but no expressions, so they are only looked up by id and handed
        // to the base class, and executeBindings never touches them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coverImage, 13);
        sViewsWithIds.put(R.id.generateButton, 14);
        sViewsWithIds.put(R.id.emptyHintText, 15);
    }
    /**
     * Views without an id are held by their slot number in the layout: slot 10 is the refresh
     * layout, and 4, 5, 6, 7 and 9 are text views.
     */
    @NonNull
    public final SmartRefreshLayout mboundView10;
    @NonNull
    public final TextView mboundView4;
    @NonNull
    public final TextView mboundView5;
    @NonNull
    public final TextView mboundView6;
    @NonNull
    public final TextView mboundView7;
    @NonNull
    public final TextView mboundView9;
    /**
     * The three listeners are created once in the constructor and attached only on a full rebind;
     * each carries a fixed source id that _internalCallbackOnClick switches on.
     */
    @Nullable
    public final View.OnClickListener goodsDetailsListener;
    @Nullable
    public final View.OnClickListener copyLinkListener;
    @Nullable
    public final View.OnClickListener backListener;

    /**
     * Resolves the 16 slots from the inflated root using the include and id tables above, then
     * hands the array to the main constructor.
     */
    public GoodsVideoExamplesActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public GoodsVideoExamplesActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of observable slots this binding can register, ids 0 to 6 in
        // onFieldChange; the cast array entries fill the base class's named view fields in this
        // fixed order.
        super(bindingComponent, root, 7
            , (ConstraintLayout) bindings[13]
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[8]
            , (TextView) bindings[3]
            , (TextView) bindings[14]
            , (TextView) bindings[15]
            , (ShapeableImageView) bindings[1]
            , (RecyclerView) bindings[11]
            , (IncludeBaseTitleBinding) bindings[12]
            , (TextView) bindings[2]
            );
        // Tags on bound views are cleared once mapBindings has used them to locate the slots.
        this.contentLayout.setTag(null);
        this.copyImage.setTag(null);
        this.goodsMoneyView.setTag(null);
        this.goodsCoverView.setTag(null);
        this.mboundView10 = (SmartRefreshLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.popExamplesView.setTag(null);
        // Links the included title binding to this one as its container.
        setContainedBinding(this.titleBinding);
        this.titleView.setTag(null);
        // Tags the root with this binding so it can later be retrieved from the view.
        setRootTag(root);
        // click sources: 1 = back, 2 = goods details, 3 = copy link
        goodsDetailsListener = new ClickDispatcher(this, 2);
        copyLinkListener = new ClickDispatcher(this, 3);
        backListener = new ClickDispatcher(this, 1);
        // Marks everything dirty and schedules the first binding pass, so views are filled even if
        // no variable is ever set.
        invalidateAll();
    }

    /**
     * Replaces the flags with the full-rebind bit rather than ORing it in: every check in
     * executeBindings includes 0x1000, so any narrower bits would add nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        // The title binding is invalidated too, so its own values are redrawn in the same pass.
        titleBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has any dirty bit or the included title binding has its
     * own; the title check runs outside this lock because that binding guards its own flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Maps this layout's numeric variable ids to the typed setters; an unused id leaves every
     * field untouched and returns false, so the caller can tell it was not applied.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (55 == variableId) {
            setGoodsViewModel((GoodsVideoExamplesViewModel) variable);
        }
        else if (53 == variableId) {
            setExamplesLoadMore((OnLoadMoreListener) variable);
        }
        else if (52 == variableId) {
            setClickProxy((GoodsVideoExamplesActivity.ClickProxy) variable);
        }
        else if (51 == variableId) {
            setExamplesAdapter((GoodsVideoExamplesAdapter) variable);
        }
        else if (54 == variableId) {
            setExamplesRefresh((OnRefreshListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same steps: store the value, OR its dirty bit under the lock, notify
     * property listeners with the variable id, then request a rebind; the view updates happen
     * later in executeBindings.
     */
    public void setGoodsViewModel(@Nullable GoodsVideoExamplesViewModel GoodsViewModel) {
        this.mGoodsViewModel = GoodsViewModel;
        synchronized(this) {
            // A new view model sets 0x80, which every view-model mask includes, so all six of its
            // fields are re-read and their observer registrations move to the new model's fields.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public void setExamplesLoadMore(@Nullable OnLoadMoreListener ExamplesLoadMore) {
        this.mExamplesLoadMore = ExamplesLoadMore;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    /**
     * The proxy bit 0x200 is in no mask in executeBindings: the proxy is read only when a tap
     * arrives, so replacing it takes effect on the next tap without any view update.
     */
    public void setClickProxy(@Nullable GoodsVideoExamplesActivity.ClickProxy ClickProxy) {
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    public void setExamplesAdapter(@Nullable GoodsVideoExamplesAdapter ExamplesAdapter) {
        this.mExamplesAdapter = ExamplesAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    @Override
    public void setExamplesRefresh(@Nullable OnRefreshListener ExamplesRefresh) {
        this.mExamplesRefresh = ExamplesRefresh;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    /**
     * The owner is forwarded to the included title binding so both react to the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when a registered observable changes; localFieldId is the slot number given to
     * updateRegistration, and the cast picks the matching type. A slot with no case returns false,
     * so nothing is marked dirty.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGoodsViewModelTaskDetails((State<HomeTaskState>) object, fieldId);
            case 1 :
                return onChangeGoodsViewModelIsHaveData((State<Boolean>) object, fieldId);
            case 2 :
                return onChangeGoodsViewModelSuccessLoadMore((State<Boolean>) object, fieldId);
            case 3 :
                return onChangeGoodsViewModelSubmit((State<ArrayList<GoodsVideoExamplesBean>>) object, fieldId);
            case 4 :
                return onChangeTitleBinding((IncludeBaseTitleBinding) object, fieldId);
            case 5 :
                return onChangeGoodsViewModelSuccrssLoadMoreWithNoMoreData((State<Boolean>) object, fieldId);
            case 6 :
                return onChangeGoodsViewModelSuccessRefresh((State<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler marks its bit only for fieldId 0, the id for a change to the whole observed
     * object such as a new value set on the field; any other property id returns false and causes
     * no rebind.
     */
    public final boolean onChangeGoodsViewModelTaskDetails(State<HomeTaskState> GoodsViewModelTaskDetails, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeGoodsViewModelIsHaveData(State<Boolean> GoodsViewModelIsHaveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeGoodsViewModelSuccessLoadMore(State<Boolean> GoodsViewModelSuccessLoadMore, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeGoodsViewModelSubmit(State<ArrayList<GoodsVideoExamplesBean>> GoodsViewModelSubmit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeTitleBinding(IncludeBaseTitleBinding TitleBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeGoodsViewModelSuccrssLoadMoreWithNoMoreData(State<Boolean> GoodsViewModelSuccrssLoadMoreWithNoMoreData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeGoodsViewModelSuccessRefresh(State<Boolean> GoodsViewModelSuccessRefresh, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and zeroes the flags under the lock before any work, so a change that arrives while
     * views are updated sets fresh bits and triggers a later pass instead of being lost; variables
     * are copied to locals for the same reason.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        GoodsVideoExamplesViewModel goodsViewModel = mGoodsViewModel;
        OnLoadMoreListener examplesLoadMore = mExamplesLoadMore;
        GoodsVideoExamplesAdapter examplesAdapter = mExamplesAdapter;
        OnRefreshListener examplesRefresh = mExamplesRefresh;
        String goodsViewModelTaskDetailsMoneyJavaLangStringMoney;
        boolean goodsViewModelIsHaveDataGetSInverse;
        boolean goodsViewModelSuccrssLoadMoreWithNoMoreDataGetS;
        ArrayList<GoodsVideoExamplesBean> goodsViewModelSubmitGetS;
        String goodsViewModelTaskDetailsSoldVolumeNumberJavaLangStringSoldVolumeNumber;
        String goodsViewModelTaskDetailsTitle;
        boolean goodsViewModelSuccessRefreshGetS;
        String goodsViewModelTaskDetailsCommissionRateJavaLangStringCommissionRate;
        String goodsViewModelTaskDetailsCover;
        boolean goodsViewModelSuccessLoadMoreGetS;
        String goodsViewModelTaskDetailsSellingPriceNumberJavaLangStringSellingPriceNumber;
        boolean goodsViewModelIsHaveDataGetS;

        // 0x10ef covers the view model, its six observed fields and the full-rebind bit; if none
        // is set, the else branch gives every derived value its empty default.
        if ((dirtyFlags & 0x10efL) != 0) {

            // Each block re-reads one field only when its own bit, the view model bit 0x80 or the
            // full-rebind bit is set; e.g. a change to successRefresh alone (0x40) skips this
            // block, since 0x40 & 0x1081 is 0.
            if ((dirtyFlags & 0x1081L) != 0) {
                ObservableField<HomeTaskState> goodsViewModelTaskDetails = null;
                if (goodsViewModel != null) {
                    // read goodsViewModel.taskDetails
                    goodsViewModelTaskDetails = goodsViewModel.getTaskDetails();
                }
                // Registration runs even when the field is null, which drops the observer from a
                // previous view model's field so the old model stops triggering rebinds.
                updateRegistration(0, goodsViewModelTaskDetails);

                HomeTaskState goodsViewModelTaskDetailsGetS = null;
                if (goodsViewModelTaskDetails != null) {
                    // read goodsViewModel.taskDetails.get()
                    goodsViewModelTaskDetailsGetS = goodsViewModelTaskDetails.get();
                }

                // With no task details the rate stays 0 and the texts stay null, and the labels
                // below still get their fixed prefixes.
                int goodsViewModelTaskDetailsCommissionRate = 0;
                String goodsViewModelTaskDetailsSellingPriceNumber = null;
                String goodsViewModelTaskDetailsMoney = null;
                String goodsViewModelTaskDetailsSoldVolumeNumber = null;
                goodsViewModelTaskDetailsTitle = null;
                goodsViewModelTaskDetailsCover = null;
                if (goodsViewModelTaskDetailsGetS != null) {
                    goodsViewModelTaskDetailsSellingPriceNumber = goodsViewModelTaskDetailsGetS.getSellingPriceNumber();
                    goodsViewModelTaskDetailsMoney = goodsViewModelTaskDetailsGetS.getMoney();
                    goodsViewModelTaskDetailsTitle = goodsViewModelTaskDetailsGetS.getTitle();
                    goodsViewModelTaskDetailsCover = goodsViewModelTaskDetailsGetS.getCover();
                    goodsViewModelTaskDetailsSoldVolumeNumber = goodsViewModelTaskDetailsGetS.getSoldVolumeNumber();
                    goodsViewModelTaskDetailsCommissionRate = goodsViewModelTaskDetailsGetS.getCommissionRate();
                }
                goodsViewModelTaskDetailsSellingPriceNumberJavaLangStringSellingPriceNumber = ("售价:￥" + (goodsViewModelTaskDetailsSellingPriceNumber));
                goodsViewModelTaskDetailsMoneyJavaLangStringMoney = ("" + (goodsViewModelTaskDetailsMoney));
                goodsViewModelTaskDetailsSoldVolumeNumberJavaLangStringSoldVolumeNumber = ("月售:" + (goodsViewModelTaskDetailsSoldVolumeNumber));
                // Label texts are built here rather than in the views; for a commission rate of 12
                // the rate label is the fixed prefix followed by 12%.
                String goodsViewModelTaskDetailsCommissionRateText = "佣金率" + goodsViewModelTaskDetailsCommissionRate;
                goodsViewModelTaskDetailsCommissionRateJavaLangStringCommissionRate = goodsViewModelTaskDetailsCommissionRateText + "%";
            } else {
                // When these bits are clear the values are placeholders, which the matching view
                // block below never reads because it tests the same mask.
                goodsViewModelTaskDetailsCommissionRateJavaLangStringCommissionRate = null;
                goodsViewModelTaskDetailsSellingPriceNumberJavaLangStringSellingPriceNumber = null;
                goodsViewModelTaskDetailsMoneyJavaLangStringMoney = null;
                goodsViewModelTaskDetailsSoldVolumeNumberJavaLangStringSoldVolumeNumber = null;
                goodsViewModelTaskDetailsTitle = null;
                goodsViewModelTaskDetailsCover = null;
            }
            // A null field or a null stored value unboxes to false through safeUnbox, and the
            // inverse is then true; the two values drive opposite views below.
            if ((dirtyFlags & 0x1082L) != 0) {
                ObservableField<Boolean> goodsViewModelIsHaveData = null;
                if (goodsViewModel != null) {
                    // read goodsViewModel.isHaveData
                    goodsViewModelIsHaveData = goodsViewModel.isHaveData();
                }
                updateRegistration(1, goodsViewModelIsHaveData);

                // read goodsViewModel.isHaveData.get()
                goodsViewModelIsHaveDataGetS = ViewDataBinding.safeUnbox(goodsViewModelIsHaveData != null ? goodsViewModelIsHaveData.get() : null);
                // read !goodsViewModel.isHaveData.get()
                goodsViewModelIsHaveDataGetSInverse = ViewDataBinding.safeUnbox(Boolean.valueOf(!goodsViewModelIsHaveDataGetS));
            } else {
                goodsViewModelIsHaveDataGetS = false;
                goodsViewModelIsHaveDataGetSInverse = false;
            }
            if ((dirtyFlags & 0x1084L) != 0) {
                ObservableField<Boolean> goodsViewModelSuccessLoadMore = null;
                if (goodsViewModel != null) {
                    // read goodsViewModel.successLoadMore
                    goodsViewModelSuccessLoadMore = goodsViewModel.getSuccessLoadMore();
                }
                updateRegistration(2, goodsViewModelSuccessLoadMore);

                // read goodsViewModel.successLoadMore.get()
                goodsViewModelSuccessLoadMoreGetS = ViewDataBinding.safeUnbox(goodsViewModelSuccessLoadMore != null ? goodsViewModelSuccessLoadMore.get() : null);
            } else {
                goodsViewModelSuccessLoadMoreGetS = false;
            }
            if ((dirtyFlags & 0x1088L) != 0) {
                ObservableField<ArrayList<GoodsVideoExamplesBean>> goodsViewModelSubmit = null;
                if (goodsViewModel != null) {
                    // read goodsViewModel.submit
                    goodsViewModelSubmit = goodsViewModel.getSubmit();
                }
                updateRegistration(3, goodsViewModelSubmit);

                // The list may be null; it is passed on to submitList as it is.
                if (goodsViewModelSubmit != null) {
                    // read goodsViewModel.submit.get()
                    goodsViewModelSubmitGetS = goodsViewModelSubmit.get();
                } else {
                    goodsViewModelSubmitGetS = null;
                }
            } else {
                goodsViewModelSubmitGetS = null;
            }
            if ((dirtyFlags & 0x10a0L) != 0) {
                ObservableField<Boolean> goodsViewModelSuccrssLoadMoreWithNoMoreData = null;
                if (goodsViewModel != null) {
                    // read goodsViewModel.succrssLoadMoreWithNoMoreData
                    goodsViewModelSuccrssLoadMoreWithNoMoreData = goodsViewModel.getSuccrssLoadMoreWithNoMoreData();
                }
                updateRegistration(5, goodsViewModelSuccrssLoadMoreWithNoMoreData);

                // read goodsViewModel.succrssLoadMoreWithNoMoreData.get()
                goodsViewModelSuccrssLoadMoreWithNoMoreDataGetS = ViewDataBinding.safeUnbox(goodsViewModelSuccrssLoadMoreWithNoMoreData != null
                        ? goodsViewModelSuccrssLoadMoreWithNoMoreData.get() : null);
            } else {
                goodsViewModelSuccrssLoadMoreWithNoMoreDataGetS = false;
            }
            if ((dirtyFlags & 0x10c0L) != 0) {
                ObservableField<Boolean> goodsViewModelSuccessRefresh = null;
                if (goodsViewModel != null) {
                    // read goodsViewModel.successRefresh
                    goodsViewModelSuccessRefresh = goodsViewModel.getSuccessRefresh();
                }
                updateRegistration(6, goodsViewModelSuccessRefresh);

                // read goodsViewModel.successRefresh.get()
                goodsViewModelSuccessRefreshGetS = ViewDataBinding.safeUnbox(goodsViewModelSuccessRefresh != null ? goodsViewModelSuccessRefresh.get() : null);
            } else {
                goodsViewModelSuccessRefreshGetS = false;
            }
        } else {
            // These defaults never reach a view: each view block below that reads them tests a
            // mask that lies inside 0x10ef, so it is skipped as well.
            goodsViewModelSuccessLoadMoreGetS = false;
            goodsViewModelSuccrssLoadMoreWithNoMoreDataGetS = false;
            goodsViewModelSuccessRefreshGetS = false;
            goodsViewModelTaskDetailsTitle = null;
            goodsViewModelTaskDetailsCover = null;
            goodsViewModelIsHaveDataGetS = false;
            goodsViewModelTaskDetailsMoneyJavaLangStringMoney = null;
            goodsViewModelTaskDetailsCommissionRateJavaLangStringCommissionRate = null;
            goodsViewModelTaskDetailsSellingPriceNumberJavaLangStringSellingPriceNumber = null;
            goodsViewModelIsHaveDataGetSInverse = false;
            goodsViewModelTaskDetailsSoldVolumeNumberJavaLangStringSoldVolumeNumber = null;
            goodsViewModelSubmitGetS = null;
        }
        // copyImage and mboundView9 receive the has-data flag and the refresh layout receives its
        // inverse, so the two groups always get opposite values.
        if ((dirtyFlags & 0x1082L) != 0) {
            ViewVisibilityHelper.setVisible(this.copyImage, goodsViewModelIsHaveDataGetS);
            ViewVisibilityHelper.setVisible(this.mboundView10, goodsViewModelIsHaveDataGetSInverse);
            ViewVisibilityHelper.setVisible(this.mboundView9, goodsViewModelIsHaveDataGetS);
        }
        // All the texts and the cover come from the same task details snapshot, so they update
        // together.
        if ((dirtyFlags & 0x1081L) != 0) {
            TextViewBindingAdapter.setText(this.goodsMoneyView, goodsViewModelTaskDetailsMoneyJavaLangStringMoney);
            ImageViewBindingAdapter.glideUrls(this.goodsCoverView, goodsViewModelTaskDetailsCover);
            TextViewBindingAdapter.setText(this.mboundView4, goodsViewModelTaskDetailsCommissionRateJavaLangStringCommissionRate);
            TextViewBindingAdapter.setText(this.mboundView5, goodsViewModelTaskDetailsSellingPriceNumberJavaLangStringSellingPriceNumber);
            TextViewBindingAdapter.setText(this.mboundView6, goodsViewModelTaskDetailsSoldVolumeNumberJavaLangStringSoldVolumeNumber);
            TextViewBindingAdapter.setText(this.titleView, goodsViewModelTaskDetailsTitle);
        }
        // Only the full-rebind bit reaches this block, so the click listeners, the commission
        // label's shape and the title text are applied after construction or invalidateAll, not on
        // each data change.
        if ((dirtyFlags & 0x1000L) != 0) {
            this.goodsCoverView.setOnClickListener(goodsDetailsListener);
            // fixed shape styling of the commission label
            ShapeStyler.applyShape(this.mboundView4, 0, null, 0, 0.0F, 0.0F, 0.0F, 5.0F, 0.0F, 0.0F, 0.0F, 0.0F, -3115, null, -11119, 0, 0, null, null,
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
            this.mboundView7.setOnClickListener(copyLinkListener);
            this.titleBinding.setClickBack(backListener);
            // Setting these on the title binding only marks its flags; they reach its views when
            // executeBindingsOn runs at the end of this method.
            this.titleBinding.setTitle("一键生成去重带货视频");
        }
        // Each of the three finish calls is driven by its own view-model flag, so refresh and
        // load-more completion can be signalled independently.
        if ((dirtyFlags & 0x1084L) != 0) {
            SmartRefreshLayoutBindingAdapter.setSMLZfinishLoadMore(this.mboundView10, goodsViewModelSuccessLoadMoreGetS);
        }
        if ((dirtyFlags & 0x10a0L) != 0) {
            SmartRefreshLayoutBindingAdapter.setSMLZfinishLoadMoreWithNoMoreData(this.mboundView10, goodsViewModelSuccrssLoadMoreWithNoMoreDataGetS);
        }
        if ((dirtyFlags & 0x10c0L) != 0) {
            SmartRefreshLayoutBindingAdapter.setSMLZfinishRefresh(this.mboundView10, goodsViewModelSuccessRefreshGetS);
        }
        // A change to either listener (0x800 or 0x100) rebinds both, because the adapter method
        // takes the pair together; a null in either is passed through.
        if ((dirtyFlags & 0x1900L) != 0) {
            SmartRefreshLayoutBindingAdapter.setSMLZListener(this.mboundView10, examplesRefresh, examplesLoadMore);
        }
        // This block comes before submitList, so on a full rebind the adapter is attached before
        // the first list is handed over.
        if ((dirtyFlags & 0x1400L) != 0) {
            RecyclerViewbindingAdapter.setAdapter(this.popExamplesView, examplesAdapter);
        }
        if ((dirtyFlags & 0x1088L) != 0) {
            RecyclerViewbindingAdapter.submitList(this.popExamplesView, goodsViewModelSubmitGetS);
        }
        // Runs the included title binding's pending work last, so values set on it above appear in
        // this same pass.
        ViewDataBinding.executeBindingsOn(titleBinding);
    }

    /**
     * Receives taps from the three ClickDispatcher listeners; the proxy is read at tap time, a
     * null proxy ignores the tap, and an unknown source id has no effect.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        GoodsVideoExamplesActivity.ClickProxy clickProxy = mClickProxy;
        switch(sourceId) {
            case 1: {
                if (clickProxy != null) {
                    clickProxy.back();
                }
                break;
            }
            case 2: {
                if (clickProxy != null) {
                    clickProxy.toGoodsDetails();
                }
                break;
            }
            case 3: {
                if (clickProxy != null) {
                    clickProxy.copyLink();
                }
                break;
            }
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with the
     * full-rebind bit; bits 0x1 to 0x40 come from observed fields and 0x80 to 0x800 from setters.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: goodsViewModel.taskDetails
        0x2L: goodsViewModel.isHaveData
        0x4L: goodsViewModel.successLoadMore
        0x8L: goodsViewModel.submit
        0x10L: titleBinding
        0x20L: goodsViewModel.succrssLoadMoreWithNoMoreData
        0x40L: goodsViewModel.successRefresh
        0x80L: goodsViewModel
        0x100L: examplesLoadMore
        0x200L: clickProxy
        0x400L: examplesAdapter
        0x800L: examplesRefresh
        0x1000L: rebind everything
    flag mapping end*/
}
