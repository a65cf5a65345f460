/*
 * Shows a library of cloud material as a horizontal row of categories above a ViewPager2 that has
 * one page per category. newInstance stores both URLs as arguments, and onAttach reads them.
 * initView builds the category row, then init asks SortModelEx for categories; onSort fills
 * mISortList and builds the pager. mCurFragmentItem tracks the shown page, and both the row's
 * clicks and the pager's page callback update it. Tapping an item passes its material path to the
 * OnMaterialLibraryListener.
 */
package com.pelvovik.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.MaterialLibrary;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.PathUtils;

import java.util.ArrayList;

public class MaterialLibraryFragment extends BaseFragment {

    private String mDataUrl;
    private String mTypeUrl;
    public static final String PARAM_DATA = "data_url";
    public static final String PARAM_TYPE = "type_url";

    private SortAdapter mSortAdapter;
    private RecyclerView mRvSort;
    private EditDataPageAdapter mPageAdapter;
    private ViewPager2 mViewPager;
    /**
     * Index into mISortList of the page currently shown; the pager callback and the category
     * clicks both update it.
     */
    private int mCurFragmentItem = 0;
    /**
     * Final and shared with the adapters; it is cleared and refilled in place on each category
     * result.
     */
    private final ArrayList<ISortApi> mISortList = new ArrayList<>();
    private SortModelEx mModel;
    private CustomLoadingView mLoadingView;
    private OnMaterialLibraryListener mLibraryListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The arguments are read on attach, so the URLs are set before initView runs init.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDataUrl = bundle.getString(PARAM_DATA);
            mTypeUrl = bundle.getString(PARAM_TYPE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mModel) {
            mModel.recycle();
        }
    }

    private void init() {
        // If either URL is empty, an error is shown and no model is created, so a reload tap
        // returns false.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
            return;
        }
        mModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "cloud_video", new SortModel.SortCallBack() {
            @Override
            public void onFailed(String message) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.loadError(message);
            }

            @Override
            public void onSort(ArrayList<ISortApi> sortList) {
                mISortList.clear();
                // A null or empty category result leaves the list empty and is reported through
                // onFailed with the data_null message.
                if (sortList != null && sortList.size() > 0) {
                    mISortList.addAll(sortList);
                }
                if (mISortList.size() > 0) {
                    mSortAdapter.addAll(mISortList, 0);
                    initPager();
                } else {
                    onFailed(getString(R.string.data_null));
                }
            }
        });
        mModel.getApiSort();
    }

    @Override
    public void initView(View root) {
        mLoadingView = $(R.id.loading);
        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                if (mModel != null) {
                    // A reload repeats the category request, and its result arrives through the
                    // same callback.
                    mModel.getApiSort();
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {

            }
        });
        mViewPager = $(R.id.viewpager);
        // initSort must run before init, because onSort uses mSortAdapter.
        initSort();
        init();
    }

    private void initPager() {
        // The category row is hidden when there is at most one category.
        mRvSort.setVisibility(mISortList.size() <= 1 ? View.GONE : View.VISIBLE);
        if (mPageAdapter != null) {
            // A previous page adapter, for example one built before a reload, is recycled before
            // it is replaced.
            mPageAdapter.recycler();
        }
        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }
        if (getActivity() != null) {
            mPageAdapter = new EditDataPageAdapter(this, mISortList,
                    mDataUrl, "cloud_video",
                    false, 3, new DataSelectionFragment.OnSelectionListener() {
                @Override
                public void onData(int position, ArrayList mList) {
                    // The loading view is hidden only when the data that arrives belongs to the
                    // page shown.
                    if (position == mCurFragmentItem) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onItemClick(int position, Object item, ISortApi sortInfo) {
                    // The item is looked up by the current page and the tapped position, then its
                    // URL is turned into a material path for the listener.
                    MaterialLibrary mediaInfo = (MaterialLibrary) mPageAdapter.getObject(mCurFragmentItem, position);
                    if (null != mLibraryListener) {
                        mLibraryListener.onAddMedia(PathUtils.getMaterialPath(mediaInfo.getUrl()));
                    }
                }
            });
            mViewPager.setAdapter(mPageAdapter);
            // Restores the remembered page without animation; a negative index was reset to 0
            // above.
            mViewPager.setCurrentItem(mCurFragmentItem, false);
            mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the index, the highlighted category and the row's scroll position in
                    // step with the swiped page.
                    mCurFragmentItem = position;
                    mSortAdapter.setCurrent(mISortList.get(position).getId());
                    mRvSort.scrollToPosition(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void initSort() {
        mRvSort = $(R.id.rv_data);
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(getContext(), Glide.with(this));
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, item) -> {
            int previousItem = mCurFragmentItem;
            // The pager moves only when a different category is tapped; tapping the current one
            // leaves it in place.
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position, true);
            }
            if (mPageAdapter != null) {
                // setChecked receives the previous page index, captured before the pager switch
                // can update mCurFragmentItem.
                mPageAdapter.setChecked(previousItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
        });
        mRvSort.setAdapter(mSortAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_material_library;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param dataUrl sort和页面选择数据接口
     * @param typeUrl 分类接口
     * @return A new instance of fragment MaterialLibraryFragment.
     */
    public static MaterialLibraryFragment newInstance(String dataUrl, String typeUrl) {
        // Both URLs are stored as arguments so that onAttach can read them back.
        MaterialLibraryFragment fragment = new MaterialLibraryFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_DATA, dataUrl);
        args.putString(PARAM_TYPE, typeUrl);
        fragment.setArguments(args);
        return fragment;
    }

    public void setLibraryListener(OnMaterialLibraryListener libraryListener) {
        mLibraryListener = libraryListener;
    }

    public interface OnMaterialLibraryListener {
        /**
         * 选择素材
         *
         * @param path 素材路径
         */
        void onAddMedia(String path);
    }
}
