/*
 * Inflates fragment_title_animation and returns it as the view, with no listeners or state of its
 * own, while newInstance returns a fresh instance without arguments.
 */
package com.pelvovik.demo.musicvideo.fragemnt.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;

/**
 * 字幕动画
 */
public class TitleAnimationFragment extends BaseFragment {


    public static TitleAnimationFragment newInstance() {
        return new TitleAnimationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_title_animation, container, false);
        return mRoot;
    }

}
