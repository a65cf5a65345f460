/*
 * Lists the songs that AudioUtils finds on the device, sorted by name, in a vertical list. Tapping
 * a song sends it to EditMusicVideoActivity as the music and closes the host activity.
 * onCreateView inflates the layout, then initView finds the RecyclerView and runs initDate.
 * initDate loads the songs on the calling thread and hands them to initList, which builds the
 * adapter.
 */
package com.pelvovik.demo.musicvideo.fragemnt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.demo.musicvideo.activity.EditMusicVideoActivity;
import com.pelvovik.demo.musicvideo.adapter.MusicListAdapter;
import com.pelvovik.demo.musicvideo.mode.Audio;
import com.pelvovik.demo.musicvideo.utils.AudioUtils;
import com.pelvovik.demo.musicvideo.utils.FileSortHelper;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.SoundInfo;

import java.util.ArrayList;

public class LocalFragment extends BaseFragment {
    private RecyclerView mData;
    private MusicListAdapter mMusicListAdapter;
    private ArrayList<Audio> mAudioList = new ArrayList<>();
    private FileSortHelper fileSortHelper;


    /**
     * Reloads the songs in the given order. The old list is cleared, a fresh FileSortHelper
     * carries the sort method, and the list returned by AudioUtils.getAllSongs replaces mAudioList
     * before the view is rebuilt.
     */
    private void initDate(FileSortHelper.SortMethod sort) {
        mAudioList.clear();
        fileSortHelper = new FileSortHelper();
        fileSortHelper.setSortMethog(sort);
        mAudioList = AudioUtils.getAllSongs(mContext, fileSortHelper);
        initList();
    }

    private void initList() {
        // With no songs, no layout manager or adapter is set, so the RecyclerView stays empty and
        // there is nothing to tap.
        if (mAudioList.size() != 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mData.setLayoutManager(linearLayoutManager);
            // A new adapter is built on every call, so a reload drops the old adapter and its
            // click listener.
            mMusicListAdapter = new MusicListAdapter(mContext, false);
            mMusicListAdapter.andMusicList(mAudioList);
            mMusicListAdapter.setType(2);
            mData.setAdapter(mMusicListAdapter);
            mMusicListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object item) {
                    // Hands the chosen song, as the whole song from the video's start, to the
                    // edit screen, then finishes the host activity. The cast assumes mContext is
                    // an Activity.
                    Audio audio = (Audio) item;
                    SoundInfo soundInfo = new SoundInfo();
                    soundInfo.setName(audio.getTilte());
                    soundInfo.setPath(audio.getUrl());
                    soundInfo.setTrimTime(0, (int) audio.getDurations());
                    soundInfo.setLineTime(0, (int) audio.getDurations());
                    EditMusicVideoActivity.onMusic(mContext, soundInfo);
                    ((Activity) mContext).finish();
                }
            });

        }
    }

    private void initView() {
        mData = $(R.id.rv_data);
        // The first load sorts by name.
        initDate(FileSortHelper.SortMethod.name);
    }

    /**
     * Android recreates fragments through this public no-argument constructor, so it has to stay.
     */
    public LocalFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRoot is assigned before initView runs, and initView already loads the songs, so the
        // list is filled by the time the view is returned.
        mRoot = inflater.inflate(R.layout.fragment_local, container, false);
        initView();
        return mRoot;
    }

    public static LocalFragment newInstance() {
        return new LocalFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
