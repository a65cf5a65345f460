/*
 * Lists one category of cloud music page by page through SortModel.getMusic, adding each answered
 * page to mList and to the SoundAdapter. setSound must be called before the view is created,
 * because initView passes its values to the model and asks for page 1 straight away. Reaching the
 * bottom of the list asks for the next page while none is in flight and pages remain. The load
 * listener is told once, after the first answer or failure. Tapping add on a downloaded row sends
 * the selection listener an AudioMusicInfo built from the local file and the chosen range.
 */
package com.pelvovik.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.SoundAdapter;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.listener.OnSelectionListener;
import com.pelvovik.model.AudioMusicInfo;
import com.pelvovik.model.WebMusicInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.http.MD5;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of the catalogue's cloud music, a page at a time (the next page when the list is
 * scrolled to its end). A piece is downloaded, previewed and trimmed in its row; "add" hands the
 * downloaded file with the part chosen to the selection listener.
 */
public class CloudSoundFragment extends BaseFragment {

    private RecyclerView mRvSound;
    private SoundAdapter mAdapter;
    private SortModel mSortModel;
    private String mCategory;
    private String mDataUrl;
    private String mType;
    private final ArrayList<WebMusicInfo> mList = new ArrayList<>();
    /**
     * After page 2 of 5 has arrived, these hold 2 and 5, and the next scroll to the bottom asks
     * for page 3.
     */
    private int mCurrentPage = 0;
    private int mLastPage = 1;
    /**
     * Set while a request is in flight, so repeated scroll callbacks at the bottom don't send
     * duplicate requests.
     */
    private boolean mLoading = false;
    /**
     * Makes the load listener fire only once, however many pages arrive.
     */
    private boolean mLoaded = false;
    private OnSelectionListener mListener;
    private OnLoadListener mLoadListener;

    public CloudSoundFragment() {
    }

    /**
     * @param category the category's id
     * @param dataUrl  where the catalogue lists a category's music
     * @param type     the catalogue's kind of material, e.g. "cloud_music"
     */
    public void setSound(String category, String dataUrl, String type) {
        mCategory = category;
        mDataUrl = dataUrl;
        mType = type;
    }

    public void setListener(OnSelectionListener listener) {
        mListener = listener;
    }

    /**
     * @param listener told once, when the first page has been answered (or failed)
     */
    public void setListener(OnLoadListener listener) {
        // This overload is chosen by listener type, so a bare null argument needs a cast to
        // compile.
        mLoadListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloud_sound;
    }

    @Override
    protected void initView(View view) {
        mRvSound = $(R.id.rv_sound);
        mRvSound.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SoundAdapter(mContext, Glide.with(this));
        // Items are cast to WebMusicInfo; the list holds only pieces from the pages answered
        // below.
        mAdapter.setOnItemClickListener((position, item) -> onAdd(position, (WebMusicInfo) item));
        mRvSound.setAdapter(mAdapter);
        mRvSound.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list can't scroll further down.
                if (!recyclerView.canScrollVertically(1) && !mLoading && mCurrentPage < mLastPage) {
                    loadPage(mCurrentPage + 1);
                }
            }
        });

        // No category url is passed, since this fragment only asks for pages of music.
        mSortModel = new SortModel(mContext, null, mDataUrl, mType, new SortModel.PageCallBack<WebMusicInfo>() {
            @Override
            public void onData(List<WebMusicInfo> list, String category, int currentPage, int lastPage) {
                mLoading = false;
                mCurrentPage = currentPage;
                mLastPage = lastPage;
                for (WebMusicInfo info : list) {
                    // Where the piece is (or will be) downloaded, so a piece fetched before is ready.
                    info.setLocalPath(PathUtils.getMusicPath(MD5.getMD5(info.getMusicUrl())));
                }
                mList.addAll(list);
                // The adapter is given the whole accumulated list, not just the new page.
                mAdapter.addStyles(mList);
                // The footer shows LOADING_NO once the last page has arrived.
                mAdapter.setLoadingStatue(currentPage >= lastPage ? SoundAdapter.FootLoading.LOADING_NO
                        : SoundAdapter.FootLoading.LOADING);
                onLoaded();
            }

            @Override
            public void onFailed(String msg) {
                mLoading = false;
                // mCurrentPage is unchanged after a failure, so the next scroll to the bottom asks
                // for the same page again.
                mAdapter.setLoadingStatue(SoundAdapter.FootLoading.LOADING);
                Utils.autoToastNormal(mContext, R.string.please_check_network);
                onLoaded();
            }
        });
        loadPage(1);
    }

    private void loadPage(int page) {
        mLoading = true;
        // The footer spinner appears only for later pages; the first request shows none.
        if (page > 1) {
            mAdapter.setLoadingStatue(SoundAdapter.FootLoading.LOADING_ING);
        }
        mSortModel.getMusic(mType, mCategory, page);
    }

    private void onLoaded() {
        if (!mLoaded) {
            mLoaded = true;
            if (mLoadListener != null) {
                mLoadListener.onLoad();
            }
        }
    }

    /**
     * The part chosen in the row's range bar when the row is the one previewed, else the whole
     * piece.
     */
    private void onAdd(int position, WebMusicInfo info) {
        // Rows whose file isn't downloaded are ignored.
        if (info == null || !info.isExists()) {
            return;
        }
        int duration = (int) info.getDuration();
        int start = 0;
        int end = duration;
        // If row 3 is previewed with its bar set to 5000 through 20000, those values are used; any
        // other row gets 0 through its duration.
        if (position == mAdapter.getChecked()) {
            start = mAdapter.getMin();
            end = mAdapter.getMax();
        }
        // The preview stops before the selection is handed over.
        mAdapter.onStop();
        if (mListener != null) {
            mListener.onSelection(new AudioMusicInfo(info.getLocalPath(), info.getMusicName(), start, end, duration));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Another page is shown: the preview stops.
        if (mAdapter != null) {
            mAdapter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are still null when the view was never created.
        if (mSortModel != null) {
            mSortModel.recycle();
        }
        if (mAdapter != null) {
            mAdapter.recycle();
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
