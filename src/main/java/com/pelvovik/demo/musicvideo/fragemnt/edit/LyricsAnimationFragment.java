/*
 * Inflates the lyrics animation panel's layout and returns it as the fragment's view; newInstance
 * builds one without arguments.
 */
package com.pelvovik.demo.musicvideo.fragemnt.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;

public class LyricsAnimationFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_lyrics_animation, container, false);
        return mRoot;
    }

    public static LyricsAnimationFragment newInstance() {
        return new LyricsAnimationFragment();
    }
}
