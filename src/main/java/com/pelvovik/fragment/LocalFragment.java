/*
 * Lists the device's songs and videos under two tabs and reports a pick to one OnLocalListener.
 * initView loads all songs, sorted by name, into a vertical list and opens the songs tab. The
 * videos tab swaps that list for a container that a LocalVideoMusicFragment fills on first use. A
 * song tap becomes an AudioMusicInfo passed to onMusic, and a video pick arrives as a path passed
 * to onVideo. Both go through whatever listener is set at the time of the tap, so setListener may
 * come after the views are built.
 */
package com.pelvovik.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.musicvideo.adapter.MusicListAdapter;
import com.pelvovik.demo.musicvideo.mode.Audio;
import com.pelvovik.demo.musicvideo.utils.AudioUtils;
import com.pelvovik.demo.musicvideo.utils.FileSortHelper;
import com.pelvovik.model.AudioMusicInfo;

/**
 * The phone's own sound: its songs (a tap hands the whole song on) and, on the second tab, its
 * videos (a tap hands the video's path on, to take its sound).
 */
public class LocalFragment extends BaseFragment {

    private TextView mTvMusic;
    private TextView mTvVideo;
    private RecyclerView mRvMusic;
    private View mFlVideo;
    private LocalVideoMusicFragment mVideoFragment;
    /**
     * Read at each tap and never captured, so it may be set or replaced at any time; while it is
     * null, picks are dropped.
     */
    private OnLocalListener mListener;

    public static LocalFragment newInstance() {
        return new LocalFragment();
    }

    public void setListener(OnLocalListener listener) {
        mListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_music;
    }

    @Override
    protected void initView(View view) {
        mTvMusic = $(R.id.tv_local_music);
        mTvVideo = $(R.id.tv_local_video);
        mRvMusic = $(R.id.rv_local_music);
        mFlVideo = $(R.id.fl_local_video);
        mTvMusic.setOnClickListener(v -> onMusicTab());
        mTvVideo.setOnClickListener(v -> onVideoTab());

        mRvMusic.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        MusicListAdapter adapter = new MusicListAdapter(mContext, false);
        // The duration under each title.
        adapter.setType(2);
        // Songs come ordered by name, and the query runs here, once, while the view is built.
        FileSortHelper sort = new FileSortHelper();
        sort.setSortMethog(FileSortHelper.SortMethod.name);
        adapter.andMusicList(AudioUtils.getAllSongs(mContext, sort));
        adapter.setOnItemClickListener((position, item) -> {
            Audio audio = (Audio) item;
            // The long duration is narrowed to int; it fills both of the last two slots of
            // AudioMusicInfo, after a 0.
            int duration = (int) audio.getDurations();
            if (mListener != null) {
                mListener.onMusic(new AudioMusicInfo(audio.getUrl(), audio.getTilte(), 0, duration, duration));
            }
        });
        mRvMusic.setAdapter(adapter);
        // The songs tab is the starting state: its label selected, the list shown and the video
        // container gone.
        onMusicTab();
    }

    private void onMusicTab() {
        mTvMusic.setSelected(true);
        mTvVideo.setSelected(false);
        mRvMusic.setVisibility(View.VISIBLE);
        mFlVideo.setVisibility(View.GONE);
    }

    /**
     * The videos' list is made the first time the tab is opened.
     */
    private void onVideoTab() {
        mTvMusic.setSelected(false);
        mTvVideo.setSelected(true);
        mRvMusic.setVisibility(View.GONE);
        mFlVideo.setVisibility(View.VISIBLE);
        // Only the first opening builds and attaches the child; later openings just switch
        // visibility back, so the child keeps its state.
        if (mVideoFragment == null) {
            mVideoFragment = new LocalVideoMusicFragment();
            mVideoFragment.setMusicListener(path -> {
                if (mListener != null) {
                    mListener.onVideo(path);
                }
            });
            getChildFragmentManager().beginTransaction().replace(R.id.fl_local_video, mVideoFragment)
                    .commitAllowingStateLoss();
        }
    }

    public interface OnLocalListener {
        /**
         * @param path a video whose sound is to be used
         */
        void onVideo(String path);

        void onMusic(AudioMusicInfo musicInfo);
    }
}
