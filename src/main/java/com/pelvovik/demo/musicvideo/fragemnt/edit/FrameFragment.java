/*
 * Inflates the frame panel's layout and keeps the host activity as its VideoHandlerListener.
 */
package com.pelvovik.demo.musicvideo.fragemnt.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.VideoHandlerListener;

public class FrameFragment extends BaseFragment {
    private VideoHandlerListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement VideoHandlerListener, or this cast throws ClassCastException
        // when the fragment attaches.
        mListener = (VideoHandlerListener) context;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_frame, container, false);
        return mRoot;
    }

    public static FrameFragment newInstance() {
        return new FrameFragment();
    }
}
