/*
 * Shows a four-column grid of aspect-ratio choices and passes the chosen width-to-height ratio to
 * the host through setAsp. initData fills icon and label lists in step; the adapter displays them,
 * and onClickProportion turns the clicked position into a ratio. The sure button only asks the
 * host to close the panel.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.ProportionAdapter;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;

import java.util.ArrayList;

public class ProportionFragment extends BaseFragment {

    private RecyclerView mData;
    private VideoHandlerListener mListener;
    private ProportionAdapter mProportionAdapter;
    /**
     * Drawable ids, kept at the same indexes as the label ids in mNames.
     */
    public ArrayList<Integer> mProportion = new ArrayList<>();
    public ArrayList<Integer> mNames = new ArrayList<>();

    public static ProportionFragment newInstance() {
        ProportionFragment fragment = new ProportionFragment();
        return fragment;
    }

    /**
     * Both lists are filled in parallel, so index i in mProportion and mNames describes the same
     * entry, and that index is the type passed to onClickProportion.
     */
    private void initData() {
        // Clearing first keeps the lists from doubling when the view is created again.
        mProportion.clear();
        mNames.clear();
        mProportion.add(R.drawable.crop_original); mNames.add(R.string.proportion_ori);
        mProportion.add(R.drawable.proportion_916); mNames.add(R.string.proportion_9x16);
        mProportion.add(R.drawable.proportion_34); mNames.add(R.string.proportion_3x4);
        mProportion.add(R.drawable.proportion_1x1); mNames.add(R.string.proportion_1x1);
        mProportion.add(R.drawable.proportion_43); mNames.add(R.string.proportion_4x3);
        mProportion.add(R.drawable.proportion_169); mNames.add(R.string.proportion_16x9);
        mProportion.add(R.drawable.proportion_67); mNames.add(R.string.proportion_6x7);
        mProportion.add(R.drawable.proportion_45); mNames.add(R.string.proportion_4x5);
    }

    private void initView() {
        TextView tvTitle = $(R.id.tvTitle);
        tvTitle.setText(R.string.edit_menu_proportion);

        $(R.id.btnSure).setOnClickListener(v -> onSure());

        mData = $(R.id.data);
        // Four columns, laid out vertically, so the eight entries fill two rows.
        mData.setLayoutManager(new GridLayoutManager(mContext, 4, OrientationHelper.VERTICAL, false));
        mProportionAdapter = new ProportionAdapter(mContext, mProportion, mNames);
        mData.setAdapter(mProportionAdapter);

        mProportionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                onClickProportion(position);
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_pad_proportion, container, false);
        initData();
        initView();
        return mRoot;
    }

    /**
     * Maps a grid position to width divided by height; for example, position 1 (9x16) gives 9/16 =
     * 0.5625. Position 0, the original, is sent as 0. An unknown position returns false without
     * calling the host.
     */
    private boolean onClickProportion(int type) {
        float proportion = 0.0f;
        if (type == 0) {
            proportion = 0;
        } else if (type == 1) {
            // 9x16
            proportion = 0.5625f;
        } else if (type == 2) {
            // 3x4
            proportion = 0.75f;
        } else if (type == 3) {
            // 1x1
            proportion = 1.0f;
        } else if (type == 4) {
            // 4x3
            proportion = 1.3333334f;
        } else if (type == 5) {
            // 16x9
            proportion = 16f / 9f;
        } else if (type == 6) {
            // 6x7
            proportion = 0.857142857142857f;
        } else if (type == 7) {
            // 4x5
            proportion = 0.8f;
        } else
            return false;
        // The host receives the ratio as soon as an item is clicked; the sure button does not
        // apply it again.
        mListener.setAsp(proportion);
        return true;
    }

    private void onSure() {
        mListener.onSure(false);
    }
}
