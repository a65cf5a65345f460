/*
 * Shows flower text styles in a grid whose first cell is a "none" entry. init builds the grid and
 * loads the list with SortModelEx.getFlower("0"). On data, a Flower made from a drawable is put
 * first, the adapter is filled, the loading view is hidden and the stored choice is reapplied.
 * Tapping cell 0 reports null to the FlowerListener, and any other cell reports its Flower.
 * setCheck can run before or after the data arrives, because the choice is kept in mFlower and
 * applied again in onData.
 */
package com.pelvovik.fragment.subtitle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.FlowerAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;

import java.util.ArrayList;
import java.util.List;

public class SubtitleFlowerFragment extends BaseFragment {

    private static final String PARAM_TYPE_URL = "param_typeUrl";
    private static final String PARAM_SUB_URL = "param_subUrl";

    private String mTypeUrl;
    private String mDataUrl;
    private FlowerListener mFlowerListener;
    private CustomLoadingView mLoadingView;

    private SortModelEx mSortModel;
    private FlowerAdapter mFlowerAdapter;
    private RecyclerView mRvFlower;
    /**
     * Last choice passed to setCheck, kept so it can be reapplied when data arrives after the
     * call.
     */
    private Flower mFlower;
    private boolean isPad = false;
    private int count = 4;

    private void init() {
        mRvFlower = (RecyclerView) $(R.id.rv_flower_text);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        Context ctx = getContext();
        if (ctx != null) {
            mLoadingView.setBackground(ContextCompat.getColor(ctx, R.color.fragment_bg));
        }
        // The retry reruns the same getFlower("0") request; it returns false while mSortModel is
        // still unset, as happens before the model is created below.
        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                if (mSortModel != null) {
                    mSortModel.getFlower("0");
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {

            }
        });
        // Grid of count columns, 4 on both layouts.
        mRvFlower.setLayoutManager(new GridLayoutManager(mContext, count, RecyclerView.VERTICAL, false));
        mFlowerAdapter = new FlowerAdapter(mContext, Glide.with(this));
        mRvFlower.setAdapter(mFlowerAdapter);
        // Position 0 is the prepended "none" cell, so it maps to null. setListener must have been
        // called before any tap, since mFlowerListener is used without a check.
        mFlowerAdapter.setOnItemClickListener((position, iDataApi) -> {
            if (position == 0) {
                mFlowerListener.onSelect(null);
            } else {
                mFlowerListener.onSelect((Flower) iDataApi);
            }
        });
        mSortModel = new SortModelEx(ctx, null, mDataUrl, mTypeUrl, new SortModel.DataCallBack() {
            @Override
            public void onData(List list, String category) {
                // An empty list still shows the single "none" cell; only a null list shows the
                // error view.
                if (list != null) {
                    ArrayList models = new ArrayList<>();
                    // Being added first shifts every loaded flower up by one position, which keeps
                    // index 0 meaning "no flower" for both the click handler and setCheck.
                    models.add(new Flower(R.drawable.none_gray));
                    models.addAll(list);
                    mFlowerAdapter.addAll(models, 0);
                    mLoadingView.setVisibility(View.GONE);
                    setCheck(mFlower);
                } else {
                    mLoadingView.loadError();
                }
            }

            @Override
            public void onFailed(String msg) {
                mLoadingView.loadError(msg);
            }
        });
        mSortModel.getFlower("0");
    }

    public static SubtitleFlowerFragment newInstance(String typeUrl, String subUrl) {
        SubtitleFlowerFragment fragment = new SubtitleFlowerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_TYPE_URL, typeUrl);
        bundle.putString(PARAM_SUB_URL, subUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTypeUrl = arguments.getString(PARAM_TYPE_URL);
            mDataUrl = arguments.getString(PARAM_SUB_URL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            count = 4;
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_subtitle_flower, container, false);
        } else {
            count = 4;
            mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_flower, container, false);
        }
        init();
        return mRoot;
    }

    /**
     * Calls closeDown on the adapter when the fragment is destroyed, if init ever created it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFlowerAdapter != null) {
            mFlowerAdapter.closeDown();
        }
    }

    /**
     * 设置当前选中
     */
    public void setCheck(Flower flower) {
        mFlower = flower;
        if (mFlowerAdapter != null && mRvFlower != null) {
            if (flower == null) {
                mFlowerAdapter.setIndex(0);
            } else {
                mFlowerAdapter.setCheckItem(flower.getId());
            }
            mRvFlower.scrollToPosition(mFlowerAdapter.getChecked());
        }
    }

    @Override
    public int onBackPressed() {
        return -1;
    }

    public void setListener(FlowerListener listener) {
        mFlowerListener = listener;
    }

    public interface FlowerListener {
        void onSelect(Flower flower);
    }
}
