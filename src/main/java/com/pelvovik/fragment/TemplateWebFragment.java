/*
 * Shows a paged staggered grid of templates, loaded by category or by search text, and opens a
 * detail screen when one is tapped. One of the two newInstance factories stores the arguments, and
 * onAttach reads them back. onCreateView builds the grid and the refresh gesture, starts the
 * page-one request through SortModel, and then creates a PageDataHandler that calls queryDataImp
 * for further pages. Each SortModel response replaces the list on page one and appends to it on
 * later pages, then stops the refresh spinner and notifies the optional AEPageListener. The
 * handler is hooked to the RecyclerView only between onResume and onPause.
 */
package com.pelvovik.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.activity.TemplateDetailActivity;
import com.pelvovik.adapter.BasePageAdapter;
import com.pelvovik.adapter.TemplateAdapter;
import com.pelvovik.base.BaseV4Fragment;
import com.pelvovik.manager.TemplateManager;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.template.TemplateShowInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.helper.PageDataHandler;

import java.util.ArrayList;
import java.util.List;

public class TemplateWebFragment extends BaseV4Fragment {
    private static final String DATA_URL = "data_url";
    private static final String DELUXE = "deluxe";
    private static final String EXTRA_BOOK = "book";
    private static final String ISORTAPI = "ISortApi";
    private static final String SEARCH_TEXT = "search_text";
    /**
     * Id of a synthetic first item that is added in book mode when there is no category id;
     * tapping it calls AEPageListener.onEdit instead of opening details.
     */
    public static final String DEFAULT_EDIT = "-1";
    /**
     * Minimum gap in milliseconds between the last load and a pull-to-refresh.
     */
    private static final long LOAD_TIME = 5000;
    private boolean isDeluxe;
    private RecyclerView recyclerView;
    private ISortApi mISortApi;

    private String mDataUrl;
    private AEPageListener mListener;
    private SortModel mSortModel;
    private TemplateAdapter mTemplateAdapter;
    private boolean mIsBook;

    private String mSearchText;
    private SwipeRefreshLayout mRefreshLayout;
    private PageDataHandler mPageDataHandler;
    private long mLoadTime;

    /**
     * The check parses as context == null || (mISortApi == null && search empty), so a fragment
     * with no category and no search text shows the mask and never creates mSortModel.
     */
    private void init() {
        Context context = getContext();
        if (context == null || mISortApi == null && TextUtils.isEmpty(mSearchText)) {
            $(R.id.mask).setVisibility(View.VISIBLE);
            return;
        }
        mSortModel = new SortModel(context, null, mDataUrl, "videoae", new SortModel.PageCallBack<TemplateShowInfo>() {
            @Override
            public void onData(List<TemplateShowInfo> lists, String apiName, int currentPage, int lastPage) {
                mPageDataHandler.onRequstCompleted();
                mPageDataHandler.setPage(currentPage, lastPage);
                // An empty page leaves the adapter and the mask unchanged, but the listener is
                // still notified and the spinner is still cleared.
                if (lists.size() > 0) {
                    // The placeholder goes in only on page one, in book mode, when the category id
                    // is empty; it gets a fixed 720x1280 size so the staggered grid can lay it
                    // out.
                    if (mIsBook && mISortApi != null && TextUtils.isEmpty(mISortApi.getId()) && currentPage == PageDataHandler.PAGE_ONE) {
                        TemplateShowInfo templateShowInfo = new TemplateShowInfo();
                        templateShowInfo.setId(DEFAULT_EDIT);
                        templateShowInfo.setWidth(720);
                        templateShowInfo.setHeight(1280);
                        lists.add(0, templateShowInfo);
                    }
                    $(R.id.mask).setVisibility(View.GONE);
                    if (currentPage == PageDataHandler.PAGE_ONE)
                        mTemplateAdapter.setList(lists, mPageDataHandler.getLoading());
                    else
                        mTemplateAdapter.addList(lists, mPageDataHandler.getLoading());
                }
                if (mListener != null) {
                    mListener.onComplete();
                }
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(String message) {
                // The visible mask also makes later pull-to-refresh gestures return at once, and
                // the footer goes back to LOADING.
                $(R.id.mask).setVisibility(View.VISIBLE);
                mPageDataHandler.onRequstCompleted();
                if (mListener != null) {
                    mListener.onComplete();
                }
                mPageDataHandler.onRequstCompleted();
                mRefreshLayout.setRefreshing(false);
                mTemplateAdapter.setLoadingStatue(BasePageAdapter.FootLoading.LOADING);
            }
        });
        // Stamping the time here means a pull-to-refresh within LOAD_TIME of this first request is
        // ignored.
        mLoadTime = System.currentTimeMillis();

        queryDataImp(PageDataHandler.PAGE_ONE);
    }

    private void initView() {
        recyclerView = $(R.id.rv_ae);
        RecyclerView.LayoutManager layoutManager;
        // Large and larger screens get five columns; others get two.
        if (isPad(mContext)) {
            layoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        } else {
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        mTemplateAdapter = new TemplateAdapter(getContext(), Glide.with(this));
        mTemplateAdapter.setHideName(mIsBook);
        recyclerView.setAdapter(mTemplateAdapter);
        mTemplateAdapter.setListener(new TemplateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TemplateShowInfo item) {
                if (DEFAULT_EDIT.equals(item.getId())) {
                    mListener.onEdit();
                } else {
                    TemplateManager.getInstance().setBook(mIsBook);
                    List<TemplateShowInfo> sourceList = mTemplateAdapter.getList();
                    ArrayList<TemplateShowInfo> sourceArray = new ArrayList<>();
                    // This is the same condition under which the placeholder is inserted, so the
                    // placeholder at index 0 is dropped and the position shifts with it: a tap on
                    // adapter position 3 becomes index 2 of sourceArray.
                    if (mIsBook && mISortApi != null && TextUtils.isEmpty(mISortApi.getId())) {
                        // skip the leading edit placeholder item
                        int size = sourceList.size();
                        for (int i = 1; i < size; i++) {
                            sourceArray.add(sourceList.get(i));
                        }
                        position--;
                    } else {
                        sourceArray.addAll(sourceList);
                    }
                    // The current page, last page, search text, category and data URL go to the
                    // detail screen together with the list.
                    TemplateDetailActivity.newInstance(mContext, sourceArray, position,
                            isDeluxe, mPageDataHandler.getCurrentPage(), mPageDataHandler.getLastPage(), mSearchText, getCategoryId(), mDataUrl, mIsBook,
                            200);
                }
            }

            @Override
            public void onDelete(int position) {

            }
        });

        mRefreshLayout = $(R.id.swipe_ae);
        mRefreshLayout.setOnRefreshListener(() -> {
            // Example: the last load was at t=0 and the pull happens at 3000 ms; 3000 < 5000, so
            // the spinner is cleared and nothing is requested.
            if (System.currentTimeMillis() - mLoadTime < LOAD_TIME || $(R.id.mask).getVisibility() == View.VISIBLE) {
                mRefreshLayout.setRefreshing(false);
                return;
            }
            mLoadTime = System.currentTimeMillis();
            // mSortModel stays null when init returned early, so refresh does nothing in that
            // case.
            if (mSortModel != null) {
                queryDataImp(PageDataHandler.PAGE_ONE);
            }
        });
    }

    /**
     * Category mode: no SEARCH_TEXT is stored, so mSearchText is null after onAttach.
     */
    public static TemplateWebFragment newInstance(String dataUrl, ISortApi sortApi, boolean book, boolean deluxe) {
        TemplateWebFragment templateWebFragment = new TemplateWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DATA_URL, dataUrl);
        bundle.putBoolean(DELUXE, deluxe);
        bundle.putParcelable(ISORTAPI, sortApi);
        bundle.putBoolean(EXTRA_BOOK, book);
        templateWebFragment.setArguments(bundle);
        return templateWebFragment;
    }

    private void queryDataImp(int page) {
        boolean isSearch = !TextUtils.isEmpty(mSearchText);
        // Non-empty search text takes precedence over the category id; the book flag selects which
        // API name is sent.
        mSortModel.getTemplate(isSearch ? mSearchText : getCategoryId(), mIsBook ? "templateapi_books" : "templateapi", isSearch, page);
        mTemplateAdapter.setLoadingStatue(BasePageAdapter.FootLoading.LOADING_ING);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            mISortApi = getArguments().getParcelable(ISORTAPI);
            mDataUrl = getArguments().getString(DATA_URL);
            isDeluxe = getArguments().getBoolean(DELUXE);
            mIsBook = getArguments().getBoolean(EXTRA_BOOK);
            // The default is null, so fragments built by the category factory are never in search
            // mode.
            mSearchText = getArguments().getString(SEARCH_TEXT, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before init, because init's first query sets the footer state on
        // mTemplateAdapter.
        mRoot = inflater.inflate(R.layout.fragment_template_web, container, false);
        initView();
        init();
        // The SortModel callbacks created in init read mPageDataHandler, so they rely on it being
        // assigned here.
        mPageDataHandler = new PageDataHandler(mTemplateAdapter, page -> queryDataImp(page));
        return mRoot;
    }

    public int onBackPressed() {
        // Always returns -1.
        return -1;
    }

    @Override
    public void onDestroy() {
        if (mSortModel != null)
            mSortModel.recycle();
        super.onDestroy();
    }

    /**
     * onEdit is called when the placeholder is tapped; onComplete is called after every SortModel
     * response, whether it succeeded or failed.
     */
    public interface AEPageListener {
        void onEdit();

        void onComplete();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mPageDataHandler != null) {
            mPageDataHandler.removeOnScrollListener(recyclerView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mPageDataHandler != null) {
            mPageDataHandler.addOnScrollListener(recyclerView);
        }
    }

    public void setListener(AEPageListener listener) {
        this.mListener = listener;

    }

    /**
     * Search mode: no ISortApi is stored, so getCategoryId returns "" and init proceeds only if
     * the text is non-empty.
     */
    public static TemplateWebFragment newInstance(String dataUrl, boolean book, boolean deluxe, String text) {
        TemplateWebFragment fragment = new TemplateWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DATA_URL, dataUrl);
        bundle.putBoolean(DELUXE, deluxe);
        bundle.putBoolean(EXTRA_BOOK, book);
        bundle.putString(SEARCH_TEXT, text);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String getCategoryId() {
        return mISortApi != null ? mISortApi.getId() : "";
    }

    /**
     * Masks the size bits of screenLayout, so LARGE and XLARGE screens both count as a pad.
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
