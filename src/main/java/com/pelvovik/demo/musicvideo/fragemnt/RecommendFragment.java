/*
 * Asks a SortModel for the cloud-music categories and, once they arrive, puts a CloudSoundFragment
 * for the first one into the fl_recommend container. When the user picks a piece in that child
 * fragment, it becomes a SoundInfo that is passed to EditMusicVideoActivity, and the hosting
 * activity then finishes. The prompt text view is hidden while a list is shown and shows a message
 * when the request fails or returns nothing. The model is recycled when the fragment is destroyed.
 */
package com.pelvovik.demo.musicvideo.fragemnt;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.musicvideo.activity.EditMusicVideoActivity;
import com.pelvovik.fragment.CloudSoundFragment;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnSelectionListener;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.AudioMusicInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.mvp.model.SortModel;

import java.util.ArrayList;

/**
 * The recommended music: the catalogue's first cloud-music category. A piece added (downloaded,
 * with the part chosen) opens the music video editor on it, in place of this screen.
 */
public class RecommendFragment extends BaseFragment {

    /**
     * The same material kind goes to the category request and to the child fragment, so both query
     * the same part of the catalogue.
     */
    private static final String TYPE = "cloud_music";
    private TextView mTvPrompt;
    private SortModel mSortModel;

    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_recommend, container, false);
        initView();
        return mRoot;
    }

    private void initView() {
        mTvPrompt = $(R.id.tv_prompt);
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        // Both urls come from the SDK's UI configuration. Only the category callback is used here,
        // and nothing is requested until getApiSort is called below.
        mSortModel = new SortModel(mContext, config.soundTypeUrl, config.soundUrl, TYPE, new SortModel.SortCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> sortApis) {
                // A missing or empty list goes through onFailed, so the prompt shows the data_null
                // text instead of an empty container.
                if (sortApis == null || sortApis.isEmpty()) {
                    onFailed(getString(R.string.data_null));
                    return;
                }
                mTvPrompt.setVisibility(View.GONE);
                CloudSoundFragment fragment = new CloudSoundFragment();
                // Only the first category's id is used; any later categories are never shown.
                fragment.setSound(sortApis.get(0).getId(), config.soundUrl, TYPE);
                fragment.setListener(new OnSelectionListener() {
                    @Override
                    public void onSelection(AudioMusicInfo musicInfo) {
                        onMusic(musicInfo);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // commitAllowingStateLoss lets the replacement go ahead even if the answer arrives
                // after the fragment's state has been saved.
                getChildFragmentManager().beginTransaction().replace(R.id.fl_recommend, fragment)
                        .commitAllowingStateLoss();
            }

            @Override
            public void onFailed(String msg) {
                mTvPrompt.setVisibility(View.VISIBLE);
                mTvPrompt.setText(msg);
            }
        });
        // The request starts only after the callback has been fully set up.
        mSortModel.getApiSort();
    }

    /**
     * The part chosen is played from the start of the music video.
     */
    private void onMusic(AudioMusicInfo musicInfo) {
        SoundInfo soundInfo = new SoundInfo();
        soundInfo.setName(musicInfo.getName());
        soundInfo.setPath(musicInfo.getPath());
        soundInfo.setTrimTime(musicInfo.getStart(), musicInfo.getEnd());
        // The chosen part is placed on the timeline from zero for its own length: a part from
        // 10000 to 40000 runs from 0 to 30000.
        soundInfo.setLineTime(0, musicInfo.getEnd() - musicInfo.getStart());
        // mContext is cast to Activity in the next line, so this fragment must be hosted with an
        // activity context.
        EditMusicVideoActivity.onMusic(mContext, soundInfo);
        ((Activity) mContext).finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mSortModel is still null when the view was never created.
        if (mSortModel != null) {
            mSortModel.recycle();
        }
    }
}
