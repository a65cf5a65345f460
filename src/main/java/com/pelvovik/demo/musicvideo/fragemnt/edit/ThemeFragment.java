/*
 * Lists four fixed themes in a horizontal RecyclerView. Each theme's cover, background and colour
 * video are asset URIs built by getIcon. onCreateView fills mThemeList through init and getData
 * before initView hands the list to the adapter. Item taps are forwarded to
 * OnClickListener.onThemeItem with their position and item, and the sure button calls the host's
 * onSure(false). The host must implement VideoHandlerListener.
 */
package com.pelvovik.demo.musicvideo.fragemnt.edit;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.demo.musicvideo.adapter.ThemeAdapter;
import com.pelvovik.demo.musicvideo.mode.ThemeInfo;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;

import java.util.ArrayList;

/**
 * 主题
 */
public class ThemeFragment extends BaseFragment {
    private RecyclerView mRvRecord, mRvVacuity;
    private VideoHandlerListener mListener;
    /**
     * Declared as a raw type, so onThemeItem receives the adapter's item as a plain Object.
     */
    private OnClickListener mOnClickListener;
    private RecyclerView mRvTheme;
    private ThemeAdapter mThemeAdapter;
    /**
     * The list is final, so getData clears and refills the same list, and a repeated onCreateView
     * does not duplicate entries.
     */
    private final ArrayList<ThemeInfo> mThemeList = new ArrayList<>();

    /**
     * Only onThemeItem is invoked in this class.
     */
    public interface OnClickListener<T> {
        void onRecord(T cover, T bg);

        void onVacuity(int position, T color);

        void onThemeItem(int position, T item);
    }

    /**
     * The order of these adds sets the adapter positions, from 1012 at position 0 to 1422 at
     * position 3. Each entry passes the cover, background and video paths in that order.
     */
    private void getData() {
        mThemeList.clear();
        mThemeList.add(new ThemeInfo(getIcon("1012/cover1012.jpg"), getIcon("1012/bg1012.jpg"), getIcon("1012/color_video1012.mp4")));
        mThemeList.add(new ThemeInfo(getIcon("1214/cover1214.jpg"), getIcon("1214/bg1214.jpg"), getIcon("1214/color_video1214.mp4")));
        mThemeList.add(new ThemeInfo(getIcon("1261/cover1261.jpg"), getIcon("1261/bg1261.jpg"), getIcon("1261/color_video1261.mp4")));
        mThemeList.add(new ThemeInfo(getIcon("1422/cover1422.jpg"), getIcon("1422/bg1422.jpg"), getIcon("1422/color_video1422.mp4")));
    }

    private void initView() {
        mRvTheme = $(R.id.rvTheme);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvTheme.setLayoutManager(manager);
        // Glide.with(this) ties image loading to this fragment's lifecycle.
        mThemeAdapter = new ThemeAdapter(mContext, Glide.with(this));
        mThemeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                Log.e(TAG, "position===>: " + position);
                if (mOnClickListener != null)
                    mOnClickListener.onThemeItem(position, item);
            }
        });

        // The list must already be filled here, which onCreateView guarantees by calling init
        // before initView.
        mThemeAdapter.andThemeList(mThemeList);
        mRvTheme.setAdapter(mThemeAdapter);

        mRvRecord = $(R.id.rvRecord);

        mRvVacuity = $(R.id.rvVacuity);

        $(R.id.ivSure).setOnClickListener(v -> {
            mListener.onSure(false);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement VideoHandlerListener.
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_theme, container, false);

        init();
        initView();
        return mRoot;
    }

    private String getIcon(String url) {
        return "file:///android_asset/musicVideo/" + url;
    }

    /**
     * 初始化
     */
    private void init() {
        getData();
    }

    public static ThemeFragment newInstance() {
        return new ThemeFragment();
    }

    /**
     * Raw type, matching the mOnClickListener field.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
