/*
 * Lets the user pick a style image for the editor, either from categorized pages or as a photo
 * from the device. A horizontal menu RecyclerView and a ViewPager2 with one page per category are
 * kept in step. The menu's index 0 is a blank lead item. A menu tap moves the pager, and a page
 * change highlights and scrolls the menu. Categories load asynchronously through SortModelEx, and
 * only a non-empty result builds the pager. A chosen item goes to the VideoHandlerListener as a
 * local path, after a download if the file is absent, followed by onSure(false).
 */
package com.pelvovik.fragment.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.ImageBean;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.alvaza.base.lib.utils.FileUtils;

import java.util.ArrayList;

public class BooksStyleFragment extends BaseFragment {
    /**
     * 菜单地址
     */
    private static final String TYPE_URL = "type_url";
    /**
     * 数据地址
     */
    private static final String DATA_URL = "data_url";
    /**
     * 最小版本号
     */
    private static final String MIN_VER = "param_min_ver";
    /**
     * Request code that ties the picker opened from ivNone to the branch in onActivityResult.
     */
    private static final int CODE_FOR_BOOKS = 200;
    private RecyclerView mRvSort;
    private ViewPager2 mViewPager;
    private CustomLoadingView mLoadingView;
    private EditDataPageAdapter mPageAdapter;
    /**
     * Category list for both the menu and the pager; onSort clears and refills this one instance
     * rather than reassigning it.
     */
    private final ArrayList<ISortApi> mSortList = new ArrayList<>();
    private SortAdapter mSortAdapter;
    /**
     * mCurrentID tracks the category shown or last chosen; mCheckPosition is the item index within
     * the current page that onSelectedMedia resolves.
     */
    private String mTypeUrl, mDataUrl, mCurrentID, mCheckID;
    /**
     * mCurFragmentItem is the page index currently shown; mMinVer stays 0 when the arguments lack
     * MIN_VER, since Bundle.getInt defaults to 0 and newInstance never stores it.
     */
    private int mMinVer, mCheckPosition, mCurFragmentItem = 0;
    private SortModelEx mModel;
    private VideoHandlerListener mListener;

    private void init() {
        //最左边的菜单
        mSortAdapter = new SortAdapter(Glide.with(this));
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvSort.setAdapter(mSortAdapter);
        //事件监听
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, model) -> {
            // Menu index 0 is the blank lead item, so menu position p maps to page p - 1; tapping
            // menu item 3 shows page 2.
            int currentPosition = position - 1;
            int previousItem = mCurFragmentItem;
            mCurrentID = model;
            if (mViewPager.getCurrentItem() != currentPosition) {
                mViewPager.setCurrentItem(currentPosition, true);
            }
            if (mPageAdapter != null) {
                // Passes the old page index first so the adapter can clear that page's check
                // before marking the new one; it is taken before the pager switch, whose page
                // callback updates mCurFragmentItem at once.
                mPageAdapter.setChecked(previousItem, currentPosition);
                mPageAdapter.scrollToPosition(currentPosition, 0);//跳转到选中的位置
            }
            mCurFragmentItem = currentPosition;
        });

        //添加一个空白项
        mSortAdapter.addAll(mSortList, 1);
        // Without both URLs, mModel is never created, so a later reloadLoading returns false.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        } else {
            //制作效果分类
            mModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "books_style", new SortModel.SortCallBack() {
                @Override
                public void onSort(ArrayList<ISortApi> newSortList) {
                    mSortList.clear();
                    // A null result is treated like an empty one; the menu is still refreshed so
                    // stale categories disappear before the error shows.
                    if (newSortList != null && newSortList.size() > 0) {
                        mSortList.addAll(newSortList);
                    }
                    //菜单分类
                    mSortAdapter.addAll(mSortList, 1);
                    if (mSortList.size() <= 0) {
                        onFailed(getString(R.string.data_null));
                    } else {
                        // initPager runs only here, so the pager is built only for a non-empty
                        // category list.
                        initPager();
                    }
                }

                @Override
                public void onFailed(String errMsg) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(errMsg);
                }
            });
            mModel.getApiSort(mMinVer);
        }
    }

    // viewPager 左右滑动时会预加载两边的数据
    private void initPager() {
        // A reload rebuilds the pager, so the previous adapter's pages are released first.
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        mCurFragmentItem = 0;
        //制作效果横向滑动的列表
        mPageAdapter = new EditDataPageAdapter(this, mSortList, mDataUrl, "books_style",
                false, 5, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onData(int position, ArrayList sortList) {
                //显示页面
                if (position == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentID = mSortList.get(position).getId();
                }
            }

            @Override
            public void onItemClick(int itemPos, Object object, ISortApi sortApi) {
                mPageAdapter.setPosition(sortApi.getId(), itemPos);
                mCurrentID = sortApi.getId();
                mCheckID = mCurrentID;
                mCheckPosition = itemPos;
                // mCheckPosition and mCurrentID must be set before this call, because
                // onSelectedMedia reads them.
                onSelectedMedia();
            }
        });
        // mListener comes from onAttach, so this relies on the fragment being attached.
        mPageAdapter.setVideo(mListener.getEditor(), mListener.getEditorVideo());
        mViewPager.setAdapter(mPageAdapter);
        //设置当前显示项
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        // The limit equals the category count, which keeps every page alive; it is at least 1
        // because the list is non-empty here.
        mViewPager.setOffscreenPageLimit(mSortList.size());
        //切换数据
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                mCurrentID = mSortList.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);
                // Page p's own menu item is p + 1, so pages above 1 scroll to it (page 4 → item
                // 5); pages 0 and 1 scroll to items 0 and 1, keeping the blank lead item in view.
                if (position <= 1) {
                    mRvSort.scrollToPosition(position);
                } else {
                    mRvSort.scrollToPosition(position + 1 );
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    private void initView() {
        mRvSort = (RecyclerView) $(R.id.rv_sort);
        mViewPager = (ViewPager2) $(R.id.viewpager);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                // A retry is possible only once a model exists; returning false reports that
                // nothing was reloaded.
                if (mModel != null) {
                    mModel.getApiSort(mMinVer);
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
        // Clears the item check on the current page with index -1, then opens the picker for one
        // photo; the result arrives in onActivityResult.
        $(R.id.ivNone).setOnClickListener(v -> {
            if (mPageAdapter != null) {//设置选中到"无"的item，区别于之前选中的项
                mPageAdapter.setPosition(mCurrentID, -1);
            }
            SelectMediaActivity.addMedia(this, true, SelectMediaActivity.TYPE_PHOTO, 1,
                    CODE_FOR_BOOKS);
        });
    }

    /**
     * Stores only the two URLs; the minimum version is not passed here.
     */
    public static BooksStyleFragment newInstance(String typeUrl, String dataUrl) {
        BooksStyleFragment fragment = new BooksStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, typeUrl);
        bundle.putString(DATA_URL, dataUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resolves the tapped item as an ImageBean from the current page. If its local file exists, it
     * is added to the track and confirmed; otherwise the adapter is asked to download it, and
     * nothing is added from this call.
     */
    private void onSelectedMedia() {
        mSortAdapter.setCurrent(mCurrentID);
        ImageBean data = (ImageBean) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        if (FileUtils.isExist(data.getLocalPath())) {
            mListener.addMedia(data.getLocalPath());//添加到轨道
            mListener.onSure(false);
        } else {
            mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);//下载
        }
    }

    /**
     * 选中"无"
     */
    private void selectNone() {
        // Guards a call that comes before the views and adapters are built in onCreateView.
        if (mSortAdapter == null) {
            return;
        }
        // Menu index 1 is the first real category, just after the blank lead item.
        mSortAdapter.setLastCheck(1);
        //当前菜单选中了第一个，这里也选中第一个 和 第一个对应的列表的不使用的位置
        mRvSort.scrollToPosition(0);//跳转到选中的位置
        // Takes mCurFragmentItem before the pager switch resets it to 0 so the check on the
        // previously shown page is cleared.
        int previousItem = mCurFragmentItem;
        mViewPager.setCurrentItem(0, true);//跳转到选中的位置
        mPageAdapter.setChecked(previousItem, 0);
        //"无"的ID
        String currentId = mSortAdapter.getCurrent();
        mCurrentID = currentId;
        mPageAdapter.setPosition(currentId, -1);
        mPageAdapter.scrollToPosition(0, 0);//跳转到选中的位置
        mCurFragmentItem = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_FOR_BOOKS) {
            // Only the first path in "album_result" is used, matching the single-photo request.
            if (resultCode == Activity.RESULT_OK && null != data) {
                ArrayList<String> picList = data.getStringArrayListExtra("album_result");
                if (picList != null && picList.size() > 0) {
                    mListener.addMedia(picList.get(0));
                    mListener.onSure(false);
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener; otherwise this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
            mMinVer = getArguments().getInt(MIN_VER);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_books_style, container, false);
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        ((TextView) $(R.id.tvTitle)).setText(R.string.vemultitrack_books);
        // initView must come first, since init uses mRvSort, mViewPager and mLoadingView.
        initView();
        init();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mModel is null when either URL was missing, because init never created it.
        if (mModel != null) {
            mModel.recycle();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mPageAdapter != null) {
            //选中"无"
            mViewPager.post(() -> {
                selectNone();
            });
        }
    }

    @Override
    public int onBackPressed() {
        // Confirms through the listener regardless of any pending selection or download.
        mListener.onSure(false);
        return -1;
    }
}
