/*
 * Shows subtitle bubble styles as a tab strip of categories above a pager with one page per
 * category. onCreateView runs initView and then init. init wires the tab clicks and starts a
 * category fetch through SortModelEx. The category callback fills mISortApis and the tab strip,
 * then initPager builds an EditDataPageAdapter and links pager swipes back to the tabs. When the
 * visible page reports its data, the fragment may start a download of the first item, notifies the
 * BubbleListener and reapplies the selection kept in mCategoryId and mResourceId, which
 * resetSelect can also set from outside. The tab click handler, the page callback and the
 * selection callbacks all read and write mCurFragmentItem and mCurrentID, so any change must keep
 * them in step.
 */
package com.pelvovik.fragment.subtitle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;

import java.util.ArrayList;

public class SubtitleBubbleFragment extends BaseFragment {

    /**
     * Argument keys, written by newInstance and read back in onAttach.
     */
    private static final String PARAM_TYPE_URL = "param_typeUrl";
    private static final String PARAM_SUB_URL = "param_subUrl";
    private static final String MIN_VER = "param_min_ver";

    /**
     * Both stay null until onAttach finds arguments; init hands them to SortModelEx and the page
     * adapter as they are.
     */
    private String mTypeUrl = null;
    private String mDataUrl = null;

    private CustomLoadingView mLoadingView;
    private RecyclerView mRvSort;
    private ViewPager2 mVpData;
    private SortAdapter mSortAdapter;

    private EditDataPageAdapter mPageAdapter;

    private SortModelEx mSortModel;
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    /**
     * Index of the page on screen, which is also its tab index, because tabs and pages are both
     * built from mISortApis in the same order.
     */
    private int mCurFragmentItem;
    private BubbleListener mBubbleListener;
    private int mMinVer;
    /**
     * Set only when onData starts the automatic download of the first item, so that the matching
     * onItemClick is ignored once.
     */
    private boolean mDefaultDown = false;

    private String mCurrentID; //当前资源id
    private String mCategoryId; //当前类型id
    private String mResourceId; //当前资源id
    private boolean isPad = false;
    /**
     * Column count passed to EditDataPageAdapter; onCreateView sets it to 4 on both layouts.
     */
    private int count = 4;

    /**
     * Must run after initView, because it uses mRvSort, mVpData and mLoadingView; the fetch starts
     * here, so the callbacks below can arrive at any time after onCreateView.
     */
    private void init() {
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(Glide.with(this));
        mRvSort.setAdapter(mSortAdapter);
        // Tab click keeps the pager, the checked item and mCurFragmentItem in step.
        // setChecked needs the previous page index, taken before the pager switch, whose page
        // callback updates mCurFragmentItem at once.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, t1) -> {
            int previousItem = mCurFragmentItem;
            mCurrentID = t1;
            if (mVpData.getCurrentItem() != position) {
                mVpData.setCurrentItem(position, true);
            }
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(previousItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            // Set here as well because when the pager is already on this page, setCurrentItem is
            // skipped and no page callback updates the index.
            mCurFragmentItem = position;
        });

        mSortModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "sub_title", new SortModel.SortCallBack() {

            @Override
            public void onSort(ArrayList<ISortApi> sorts) {
                // A null list counts as a failure and takes the else branch; an empty list still
                // builds an empty tab strip and pager.
                if (sorts != null) {
                    mISortApis.clear();
                    // Right after the clear the size check always holds, so any non-empty result
                    // replaces the previous categories.
                    if (sorts.size() > 0 && mISortApis.size() <= 0) {
                        mISortApis.addAll(sorts);
                    }
                    mSortAdapter.addAll(mISortApis, 0);
                    initPager(mISortApis);
                } else {
                    mLoadingView.loadError();
                    if (mBubbleListener != null) {
                        mBubbleListener.onFailed();
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                mLoadingView.loadError(message);
                if (mBubbleListener != null) {
                    mBubbleListener.onFailed();
                }
            }
        });
        // mMinVer is 0 when no arguments were given, because getInt falls back to 0.
        mSortModel.getApiSort(mMinVer);
    }

    /**
     * Does nothing but reset the index when the fragment is not added or the list is null. It
     * recycles any previous page adapter before building a new one. The start page is the tab
     * matching mCategoryId, falling back to 0 when getChecked is negative (no match). Example:
     * categories a, b, c with mCategoryId "c" open on page 2.
     */
    private void initPager(ArrayList<ISortApi> list) {
        mCurFragmentItem = 0;
        if (isAdded() && list != null) {
            // With zero or one category there is nothing to switch between, so the tab strip is
            // hidden.
            mRvSort.setVisibility(list.size() <= 1 ? View.GONE : View.VISIBLE);
            if (mPageAdapter != null) {
                mPageAdapter.recycler();
            }
            mSortAdapter.setCurrent(mCategoryId);
            mCurFragmentItem = mSortAdapter.getChecked();
            if (mCurFragmentItem < 0) {
                mCurFragmentItem = 0;
            }
            mPageAdapter = new EditDataPageAdapter(this, list, mDataUrl, "sub_title", false, count, new DataSelectionFragment.OnSelectionListener() {
                @Override
                public void onData(int position, ArrayList arrayList) {
                    // Every page reports its data here, but only the page on screen drives the
                    // default download, the listener and the selection restore.
                    if (position == mCurFragmentItem) {
                        // Looks at item 0 of page 0. If it is not downloaded yet, it is downloaded
                        // now and mDefaultDown is raised for the guard in onItemClick.
                        StyleInfo none = (StyleInfo) mPageAdapter.getObject(0, 0);
                        if (none != null && !none.isdownloaded) {
                            mDefaultDown = true;
                            mPageAdapter.onDown(0, 0);
                        }
                        mCurrentID = mISortApis.get(position).getId();
                        if (mBubbleListener != null) {
                            mBubbleListener.onSuccess();
                        }
                        restoreSelection();
                        mLoadingView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onItemClick(int pos, Object t, ISortApi item) {
                    // Swallows one click only when the flag is set, the position is 0 and the item
                    // belongs to the first tab's category, then clears the flag so later real taps
                    // pass through. Relies on the tab adapter holding at least one entry.
                    if (mDefaultDown && pos == 0 && mSortAdapter.get(0).getId().equals(item.getId())) {
                        mDefaultDown = false; // 第一次进来时候初始化第一个下载，不触发onItemClick
                        return;
                    }

                    mPageAdapter.setPosition(item.getId(), pos);
                    mCurrentID = item.getId();
                    // The style is looked up on the current page at the tapped position and handed
                    // to the listener as a StyleInfo.
                    StyleInfo st = (StyleInfo) mPageAdapter.getObject(mCurFragmentItem, pos);
                    if (mBubbleListener != null) {
                        mBubbleListener.onSelect(st);
                    }
                }
            });
            mVpData.setAdapter(mPageAdapter);
            mVpData.setCurrentItem(mCurFragmentItem, false);
            // Keeping as many pages as there are categories holds every page in memory. An empty
            // list uses the default, because ViewPager2 rejects a limit of 0.
            mVpData.setOffscreenPageLimit(list.isEmpty() ? ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT : list.size());
            // Swipe path: syncs the tab strip and mCurrentID with the page the user lands on. This
            // callback is registered each time initPager runs.
            mVpData.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    mCurFragmentItem = position;
                    mCurrentID = mISortApis.get(mCurFragmentItem).getId();
                    mSortAdapter.setCurrent(mCurrentID);
                    mRvSort.scrollToPosition(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            });
        }
    }

    /**
     * Finds the views in mRoot, so it needs the inflated layout and has to come before init.
     */
    private void initView() {
        mRvSort = (RecyclerView) $(R.id.rv_sort);
        mVpData = (ViewPager2) $(R.id.vp_data);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setBackground(ContextCompat.getColor(getContext(), R.color.fragment_bg));
        mLoadingView.setHideCancel(true);
    }

    /**
     * The three values travel in the argument bundle and are unpacked in onAttach.
     */
    public static SubtitleBubbleFragment newInstance(String typeUrl, String subUrl, int minVer) {
        SubtitleBubbleFragment fragment = new SubtitleBubbleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_TYPE_URL, typeUrl);
        bundle.putString(PARAM_SUB_URL, subUrl);
        bundle.putInt(MIN_VER, minVer);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 恢复选中
     */
    private void restoreSelection() {
        // Before the pager exists, the ids stay in the fields; initPager and the later onData call
        // apply them.
        if (mPageAdapter == null) {
            return;
        }
        // Needs at least one tab, since get(0) is read when no category was set.
        if (mCategoryId == null) {
            mCategoryId = mSortAdapter.get(0).getId();
        }
        mSortAdapter.setCurrent(mCategoryId);
        int checked = mSortAdapter.getChecked();
        if (checked < 0) {
            checked = 0;
        }
        mPageAdapter.setChecked(mCurFragmentItem, checked);
        mCurFragmentItem = checked;
        mRvSort.scrollToPosition(mCurFragmentItem);
        // The pager move and item selection run later on the UI thread's queue and read
        // mCurFragmentItem at that point, not when posted.
        mVpData.post(() -> {
            mVpData.setCurrentItem(mCurFragmentItem, false);
            if (mResourceId == null) {
                mPageAdapter.setPosition(mCategoryId, 0);
            } else {
                mPageAdapter.setPosition(mCurFragmentItem, mResourceId);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTypeUrl = arguments.getString(PARAM_TYPE_URL);
            mDataUrl = arguments.getString(PARAM_SUB_URL);
            mMinVer = arguments.getInt(MIN_VER);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The pad flag only picks the layout, because count is 4 either way.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            count = 4;
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_subtitle_bubble, container, false);
        } else {
            count = 4;
            mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_bubble, container, false);
        }

        initView();
        init();
        return mRoot;
    }

    /**
     * 设置当前位置
     */
    public void resetSelect(String category, String res) {
        mCategoryId = category;
        mResourceId = res;
        restoreSelection();
    }


    @Override
    public int onBackPressed() {
        return -1;
    }

    public void setListener(BubbleListener listener) {
        mBubbleListener = listener;
    }

    /**
     * onSuccess fires after the visible page's data loads. onFailed fires on a fetch failure or a
     * null category list. onSelect receives the tapped StyleInfo.
     */
    public interface BubbleListener {
        void onSuccess();

        void onFailed();

        void onSelect(StyleInfo st);
    }
}
