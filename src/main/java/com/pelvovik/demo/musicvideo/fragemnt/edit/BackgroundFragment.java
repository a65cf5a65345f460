/*
 * Edits the music video's canvas background. Background images are fetched from the URL given to
 * newInstance, and a fixed local entry is put in front of them. Tapping that entry opens
 * SelectMediaActivity for one photo; the path comes back through onActivityResult into
 * setCanvasPath and becomes the current scene's muted background. Tapping any other entry, once
 * its file is on disk, builds a new scene spanning the whole video and replaces the host's first
 * scene. A seek bar sets the alpha of the current scene's first media. All editor access goes
 * through the host activity as VideoHandlerListener.
 */
package com.pelvovik.demo.musicvideo.fragemnt.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.adapter.ImageAdapter;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.ImageBean;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.VideoOb;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

public class BackgroundFragment extends BaseFragment {
    private VideoHandlerListener mListener;
    private RecyclerView mRvStyle;
    private TextView mTvTitle;

    private ExtSeekBar2 mExtSb;
    private CustomLoadingView mLoadingView;
    private ImageAdapter mImgAdapter;

    private SortModelEx mSortModel;
    private String mDataUrl;
    /**
     * This is the scene the seek bar and setCanvasPath act on. It is filled from the listener on
     * item clicks or on the first seek-bar drag.
     */
    private Scene mScene;

    /**
     * Index 0 holds the local-pick entry and the fetched backgrounds follow it; a picked photo
     * goes at index 2.
     */
    private ArrayList<ImageBean> mImageList = new ArrayList<>();
    private static final int LOADING_SUCCESS = 23;
    private static final String DATA_URL = "data_url";
    private int mMode = 0;

    /**
     * Hides the loading view when LOADING_SUCCESS arrives; loadData posts that message 500 ms
     * after data comes in.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == LOADING_SUCCESS) {
                if (mLoadingView != null)
                    mLoadingView.setVisibility(View.GONE);
            }
            return false;
        }
    });


    private void getCurrentScene() {
        if (mListener == null)
            return;
        mScene = mListener.getCurrentScene();
    }

    private void init() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvStyle.setLayoutManager(llm);
        mImgAdapter = new ImageAdapter(getContext(), Glide.with(this));
        mImgAdapter.setEnableRepeatClick(true);//设置可重复点击
        mImgAdapter.setOnItemClickListener(new OnItemClickListener<ImageBean>() {
            @Override
            public void onItemClick(int position, ImageBean item) {

                mListener.onVideoPause();

                getCurrentScene();

                // Position 0 is the local entry. It opens the album for one photo, and the result
                // returns through onActivityResult.
                if (position == 0) {
                    SelectMediaActivity.addMedia(BackgroundFragment.this, true, SelectMediaActivity.TYPE_PHOTO, 1, 602);
                } else {
                    if (isRunning) {
                        // A background that is not yet on disk is downloaded instead of applied.
                        // Repeat clicks are enabled, so tapping it again after the download
                        // applies it.
                        if (!FileUtils.isExist(item.getLocalPath())) {
                            mImgAdapter.startDown(position);
                            return;
                        }
                        // The fresh scene holds only this image, fitted with
                        // KEEP_ASPECTRATIO_EXPANDING over the timeline from 0 to the video's
                        // duration. It replaces scene 0 and the preview is refreshed. If the media
                        // object cannot be built, the error is printed and the scene list is left
                        // as it was.
                        Scene scene = VirtualVideo.createScene();
                        try {
                            MediaObject mediaObject = new MediaObject(getContext(), item.getLocalPath());
                            mediaObject.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                            mediaObject.setTimelineRange(0, mListener.getDuration());
                            scene.addMedia(mediaObject);
                            mListener.getSceneList().set(0, scene);
                            mListener.onRefresh(false);
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        mRvStyle.setAdapter(mImgAdapter);
        loadData();

        mTvTitle.setText(getText(R.string.edit_menu_canvas_style));
    }

    private void initView() {
        mTvTitle = $(R.id.tvTitle);
        mRvStyle = $(R.id.rv_style);
        mLoadingView = $(R.id.loading);
        mExtSb = $(R.id.sb_transparency);
        // Retry asks for page "0" again, and only when a data model exists. Cancel acts like the
        // back button.
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                if (mSortModel != null) {
                    mSortModel.getBackgroundData("0");
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
        mExtSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress maps linearly onto an alpha from 0 to 1: with a max of 100,
                    // progress 40 gives 0.4.
                    float value = progress * 1f / mExtSb.getMax();
                    if (null == mScene) {
                        mScene = mListener.getCurrentScene();
                    }
                    List<MediaObject> list = mScene.getAllMedia();
                    MediaObject mediaObject = list.get(0);
                    VideoOb ob = (VideoOb) mediaObject.getTag();
                    // When the first media carries a VideoOb tag that is not visible, the alpha is
                    // kept on that tag; otherwise it goes on the media object.
                    if (ob != null && !ob.isVisible()) {
                        ob.setAlpha(value);
                    } else {
                        mediaObject.setAlpha(value);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Sets the seek bar's starting position with the same alpha rule. This expects mListener
        // to have been set by onAttach and the current scene to hold at least one media object.
        List<MediaObject> list = mListener.getCurrentScene().getAllMedia();
        MediaObject mediaObject = list.get(0);
        final VideoOb ob = (VideoOb) mediaObject.getTag();
        float alpha = 1;
        if (ob != null && !ob.isVisible()) {
            alpha = ob.getAlpha();
        } else {
            alpha = mediaObject.getAlpha();
        }
        final float value = alpha;
        // The update is posted to the seek bar's queue; an alpha of 0.5 with a max of 100 gives
        // progress 50.
        mExtSb.post(() -> mExtSb.setProgress((int) (value * mExtSb.getMax())));
    }

    private void loadData() {
        if (TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        } else {
            mSortModel = new SortModelEx(getContext(), null, mDataUrl, null, new SortModel.DataCallBack() {
                @Override
                public void onData(List list, String msg) {

                    // The list is rebuilt on each delivery: the local entry first, then the
                    // fetched items.
                    if (mImageList == null) {
                        mImageList = new ArrayList<>();
                    } else {
                        mImageList.clear();
                    }

                    // 添加
                    mImageList.add(new ImageBean("res://drawable-xhdpi/" + R.drawable.bg_style_local, R.drawable.bg_style_local));
                    mImageList.addAll(list);

                    mImgAdapter.addAll(mImageList, -1); // 刷新列表
                    // Two or fewer entries count as no data. The local entry plus one fetched item
                    // gives 2 and shows the error; two fetched items give 3 and succeed.
                    if (mImageList.size() <= 2) {
                        onFailed(getString(R.string.data_null));
                    } else {
                        // After onDestroy the handler is null, so the loading view is hidden at
                        // once. Otherwise any pending hide is dropped and a new one is due in 500
                        // ms, so several quick deliveries hide the view once.
                        if (mHandler == null) {
                            mLoadingView.setVisibility(View.GONE);
                        } else {
                            mHandler.removeMessages(LOADING_SUCCESS);
                            mHandler.sendEmptyMessageDelayed(LOADING_SUCCESS, 500);
                        }
                    }
                }

                @Override
                public void onFailed(String msg) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(msg);
                }
            });
            mSortModel.getBackgroundData("0");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. The first path in album_result becomes the canvas, and a
        // missing or empty list changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<String> lists = data.getStringArrayListExtra("album_result");
                if (lists != null && lists.size() > 0) {
                    String fileUrl = lists.get(0);
                    setCanvasPath(fileUrl);
                }
            }
        }
    }

    /**
     * The URL travels in the arguments, so it is still there when Android recreates the fragment;
     * onAttach reads it back.
     */
    public static BackgroundFragment newInstance(String dataUrl) {
        BackgroundFragment fragment = new BackgroundFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DATA_URL, dataUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
        if (getArguments() != null) {
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_background, container, false);
        // Order matters: initView finds the views and reads the current alpha before init sets up
        // the list and starts loading.
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        initView();
        init();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        // Downloads are closed, queued messages are dropped and the handler is nulled, so a late
        // data callback hides the loading view directly. The model is recycled last.
        super.onDestroy();
        if (mImgAdapter != null) {
            mImgAdapter.closeDown();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mSortModel != null)
            mSortModel.recycle();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the loading view is hidden if the list has entries and
        // shown while it is empty.
        if (!hidden) {
            if (mImageList != null && mImageList.size() > 0) {
                mLoadingView.setVisibility(View.GONE);
            } else {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setCanvasPath(String path) {
        // 替换
        ImageBean bean = new ImageBean(path, path);
        bean.setLocalPath(path);
        // The picked file serves as both the display URL and the local path. An entry at index 2
        // that starts with "/" is treated as an earlier pick and replaced. Otherwise the new item
        // is inserted there, so [local, a, b] becomes [local, a, path, b].
        String value = mImageList.get(2).getFileUrl();
        if (value.startsWith("/")) {
            mImageList.set(2, bean);
        } else {
            mImageList.add(2, bean);
        }
        mImgAdapter.addAll(mImageList, 1);
        if (mScene == null) {
            switchScene();
        }
        // The image is set, muted, as the current scene's background, and the editor is told to
        // update that scene.
        try {
            MediaObject mediaObject = new MediaObject(getContext(), path);
            mediaObject.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
            mediaObject.setAudioMute(true);
            mScene.setBackground(mediaObject);
            mListener.getEditorVideo().updateScene(mScene);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        return -1;
    }
}
