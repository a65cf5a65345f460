/*
 * Shows one category page of media in a five-column grid. When its view is created it requests
 * that category's items by id through SortModelEx. Results are reported to the host through
 * OnSelectionListener.onSuccess: null on success, an error message on failure. Item clicks are
 * forwarded together with the page's category. Arguments from newInstance are read in onAttach,
 * which runs before onCreateView starts the load. onDestroy releases the adapter and the model.
 */
package com.pelvovik.demo.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.demo.live.adapter.MediaDataAdapter;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class MediaItemFragment extends BaseFragment {

    private static final String DATA_URL = "data_url";
    private static final String SORT_API = "sort_api";

    private ISortApi mSortApi;
    private SortModelEx mSortModel;

    private String mDataUrl;
    private OnSelectionListener mListener;

    private RecyclerView mRvData;

    private MediaDataAdapter mMediaDataAdapter;

    /**
     * onSuccess covers both outcomes. A null argument means the data loaded, and text means the
     * load failed.
     */
    public interface OnSelectionListener {

        void onSuccess(String errorTips);

        void onItemClick(int position, Object item, ISortApi sortApi);
    }

    private void init() {
        mRvData = $(R.id.rv_data);
        loadData();
    }

    private void loadData() {
        // Passes no type URL, because this page requests only media items and not categories.
        mSortModel = new SortModelEx(getContext(), null, mDataUrl, "scale", new SortModel.DataCallBack() {
            @Override
            public void onData(List infoData, String apiID) {
                // The loading dialog is cancelled only on this success path.
                SysAlertDialog.cancelLoadingDialog();
                // An empty or null result still goes to the adapter and still reports success,
                // just with an empty list.
                ArrayList list = new ArrayList<>();
                if (infoData != null && infoData.size() > 0) {
                    list.addAll(infoData);
                }
                mMediaDataAdapter.addDataAll(list, -1);
                if (mListener != null) //回调
                    mListener.onSuccess(null);
            }

            @Override
            public void onFailed(String error) {
                if (mListener != null) //回调
                    mListener.onSuccess(error);
            }
        });
        // The adapter is created before getMediaList is called, because onData writes into it.
        mMediaDataAdapter = new MediaDataAdapter(mContext, Glide.with(this));
        mMediaDataAdapter.setOnItemClickListener((position, item) -> {
            if (mListener != null) {
                mListener.onItemClick(position, item, mSortApi);
            }
        });
        mSortModel.getMediaList(mSortApi.getId());

        // Five columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false);
        mRvData.setLayoutManager(gridLayoutManager);
        mRvData.setAdapter(mMediaDataAdapter);
    }

    public static MediaItemFragment newInstance(String dataUrl, ISortApi sortApi) {
        MediaItemFragment fragment = new MediaItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DATA_URL, dataUrl);
        bundle.putParcelable(SORT_API, sortApi);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        mHideFragment = false;
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDataUrl = bundle.getString(DATA_URL);
            mSortApi = bundle.getParcelable(SORT_API);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is stored before init, because init looks up the grid view and starts the load.
        mRoot = inflater.inflate(R.layout.fragment_edit_data_selection, container, false);
        init();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter and the model here, when the fragment is destroyed, not when its
        // view is.
        if (mMediaDataAdapter != null)
            mMediaDataAdapter.closeDown();
        if (mSortModel != null)
            mSortModel.recycle();
    }

    /**
     * Does nothing before the view has been created.
     */
    public void scrollToPosition(int position) {
        if (mRvData != null)
            mRvData.scrollToPosition(position);
    }

    /**
     * Moves to the last item, so with 12 items it scrolls to index 11.
     */
    public void scrollToPositionLast() {
        scrollToPosition(mMediaDataAdapter.getItemCount() - 1);
    }

    /**
     * The listener is not saved with the arguments. A fragment rebuilt by the system has no
     * listener until this is called again.
     */
    public void setListener(OnSelectionListener listener) {
        mListener = listener;
    }
}
