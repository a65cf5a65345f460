/*
 * Drives paged loading for a RecyclerView. Once the scroll listener is attached, stopping near the
 * end of the adapter's items advances the page and asks the Callback for it. Further requests stay
 * blocked until onRequstCompleted is called, so the caller must call it after every request.
 * getLoading tells the adapter footer whether more pages remain.
 */
package com.pelvovik.utils.helper;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pelvovik.adapter.BasePageAdapter;

/**
 * 处理分页数据（会主动触发回调查询）
 * 1.首先添加该列表项登记事件
 * 2.继承自Callback回调接口
 * 3.首次加载数据时，调用setPage进行初始化，页数从1开始。
 * 4.后续调用queryData进行新一页数据的加载。
 * */
public class PageDataHandler {
    public static final int PAGE_ONE = 1;
    public interface Callback {
        void queryData(int page);
    }

    /**
     * Both pages start at 1, so before setPage the listener never requests a page.
     */
    private int mCurrentPage = PAGE_ONE;
    private int mLastPage = PAGE_ONE;
    private boolean isDataLoading = false;
    private BasePageAdapter mBasePageAdapter;
    private Callback mCallback;

    public PageDataHandler(BasePageAdapter basePageAdapter, Callback callback) {
        mBasePageAdapter = basePageAdapter;
        mCallback = callback;
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // Only linear and staggered grid managers update this value. With any other manager it
        // stays 0.
        public int lastVisibleItem;
        private int[] lastPositions;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Example: with 20 items and item 18 visible, 18 + 2 >= 20 triggers. The counter
            // advances before queryData, so the callback receives the new page number.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 2 >= mBasePageAdapter.getItemCount()
                    && mLastPage > mCurrentPage
                    && !isDataLoading) {
                mCurrentPage++;
                isDataLoading = true;
                mCallback.queryData(mCurrentPage);
            }
        }
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so grids take this branch too.
            if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }  else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                // Each span reports its own last visible item, and the furthest one counts.
                lastVisibleItem = findMax(lastPositions);
            }
        }
    };

    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Example: setPage(1, 5) after the first load lets scrolling request pages 2 to 5.
     */
    public void setPage(@IntRange(from = 1) int current, @IntRange(from = 1) int last) {
        mCurrentPage = current;
        mLastPage = last;
    }

    public void addOnScrollListener(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(mOnScrollListener);
        }
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getLastPage() {
        return mLastPage;
    }

    public BasePageAdapter.FootLoading getLoading() {
        if (mLastPage > mCurrentPage) {
            return BasePageAdapter.FootLoading.LOADING;
        }
        return BasePageAdapter.FootLoading.LOADING_NO;
    }

    public void onRequstCompleted() {
        isDataLoading = false;
    }

    public void removeOnScrollListener(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(mOnScrollListener);
        }
    }
}
