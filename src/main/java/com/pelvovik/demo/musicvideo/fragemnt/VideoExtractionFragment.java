/*
 * Inflates the video extraction layout and sets up its RecyclerView as a vertical grid of four
 * columns.
 */
package com.pelvovik.demo.musicvideo.fragemnt;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;

public class VideoExtractionFragment extends BaseFragment {
    private RecyclerView mVideosSelector;

    private void initView() {
        mVideosSelector = $(R.id.rvVideosSelector);
        // The grid takes getActivity() as its context, so this needs the fragment to be attached.
        // The false keeps rows in normal order rather than reversed.
        mVideosSelector.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_video_extraction, container, false);
        initView();
        return mRoot;
    }

    /**
     * Public no-argument constructor that Android uses to recreate the fragment.
     */
    public VideoExtractionFragment() {
    }

    public static VideoExtractionFragment newInstance() {
        return new VideoExtractionFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
