/*
 * Loads the sticker catalogue in two steps through SortModelEx. First come the categories, which
 * fill the tab row and trigger a request for the first category; then each chosen category's
 * stickers fill a four-column grid and hide the loading view. Tapping a tab marks it and fetches
 * that category, while tapping a sticker or receiving the adapter's download-success broadcast
 * hands the StyleInfo to the listener. The receiver lives from onCreateView to onDestroyView,
 * where the model and the adapter's downloads are also shut down.
 */
package com.pelvovik.demo.live.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.adapter.StickerDataAdapter;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * The stickers of the catalogue: category tabs over a grid of one category's stickers. A sticker
 * on the device is handed to the listener when tapped; one that is not yet is downloaded first
 * and handed over when its download ends.
 */
public class StickerFragment extends BaseFragment {

    /**
     * These argument keys are read back in onCreateView, so the fragment must be built through
     * newInstance; requireArguments throws when no arguments were set.
     */
    private static final String PARAM_TYPE_URL = "param_typeUrl";
    private static final String PARAM_DATA_URL = "param_dataUrl";
    private static final String MIN_VER = "param_min_ver";

    public interface StickerListener {
        void onSelect(StyleInfo styleInfo);
    }

    private StickerListener mListener;
    private SortAdapter mSortAdapter;
    private StickerDataAdapter mDataAdapter;
    private CustomLoadingView mLoadingView;
    private SortModelEx mModel;

    /**
     * The broadcast carries only the grid position, which falls back to -1 when the extra is
     * missing. An item is passed on only if it is non-null and a listener is set.
     */
    private final BroadcastReceiver mDownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            StyleInfo info = mDataAdapter.getItem(intent.getIntExtra(StickerDataAdapter.DOWNLOADED_ITEM_POSITION, -1));
            if (info != null && mListener != null) {
                mListener.onSelect(info);
            }
        }
    };

    public static StickerFragment newInstance(String typeUrl, String dataUrl, int minVer) {
        StickerFragment fragment = new StickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_TYPE_URL, typeUrl);
        bundle.putString(PARAM_DATA_URL, dataUrl);
        // minVer is handed to getApiSort when the categories are requested.
        bundle.putInt(MIN_VER, minVer);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(StickerListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_live_room_sticker, container, false);
        mLoadingView = $(R.id.loading);
        mLoadingView.setHideCancel(true);

        RecyclerView rvSort = $(R.id.rv_sort);
        rvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(Glide.with(this));
        // The tab click uses mModel, which is assigned further down; taps can only arrive after
        // this method has returned.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, id) -> {
            mSortAdapter.setCurrent(id);
            mModel.getStickerData(id);
        });
        rvSort.setAdapter(mSortAdapter);

        RecyclerView rvData = $(R.id.rv_data);
        rvData.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mDataAdapter = new StickerDataAdapter(getContext(), true, Glide.with(this));
        mDataAdapter.setOnItemClickListener((OnItemClickListener<StyleInfo>) (position, info) -> {
            if (mListener != null) {
                mListener.onSelect(info);
            }
        });
        rvData.setAdapter(mDataAdapter);
        // Registered here and unregistered in onDestroyView, so each view lifetime has exactly one
        // registration.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mDownReceiver,
                new IntentFilter(StickerDataAdapter.ACTION_SUCCESS_SPECIAL));

        Bundle arguments = requireArguments();
        mModel = new SortModelEx(getContext(), arguments.getString(PARAM_TYPE_URL), arguments.getString(PARAM_DATA_URL),
                "stickers", new SortModel.SortAndDataCallBack<StyleInfo>() {
            @Override
            public void onSort(ArrayList<ISortApi> sorts) {
                // A null or empty category list ends loading with the no-data message, and no
                // sticker request is made.
                if (sorts == null || sorts.isEmpty()) {
                    mLoadingView.loadError(getString(R.string.data_null));
                    return;
                }
                mSortAdapter.addAll(sorts, 0);
                mModel.getStickerData(sorts.get(0).getId());
            }

            @Override
            public void onData(List<StyleInfo> data, String category) {
                // The adapter gets its own copy of the list, not the model's.
                mDataAdapter.addStyles(new ArrayList<>(data), -1);
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(String message) {
                mLoadingView.loadError(message);
            }
        });
        // Starts the chain; nothing shows until onSort or onFailed answers.
        mModel.getApiSort(arguments.getInt(MIN_VER));
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        // Unregistering first keeps a late download broadcast from reaching an adapter whose view
        // is gone.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mDownReceiver);
        mModel.recycle();
        mDataAdapter.closeDown();
        super.onDestroyView();
    }
}
