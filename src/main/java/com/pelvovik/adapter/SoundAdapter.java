/*
 * Shows a list of downloadable music tracks followed by one footer row whose text reflects a
 * load-more state, and lets the user download, preview and trim a track. Tapping a row makes it
 * lastCheck, and loadMusic then stops the single shared MusicPlayer and reopens it on that track's
 * local file when the file exists. The player's progress listener keeps playback inside the
 * mMin..mMax window set by the range seek bar. Downloads are tracked by row position, stored as
 * strings in mDownPosition and mDownFailed and capped at MAX_DOWN. Each download callback clears
 * the busy mark and redraws the list, while integer payloads let single rows refresh only their
 * progress, play icon, footer text or full content.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.WebMusicInfo;
import com.pelvovik.ui.ExpRangeSeekBar;
import com.pelvovik.ui.RangeSeekBar;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.MusicPlayer;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐库 Adapter
 */

public class SoundAdapter extends BaseRVAdapter<SoundAdapter.SoundHolder> {

    /**
     * The footer is the single row after the last track, and getItemViewType picks it by position.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Payload codes are passed to notifyItemChanged and read back as the first payload in the
     * three-argument onBindViewHolder.
     */
    private static final int REFRESH_POSITION = 1;
    private static final int REFRESH_STATUE = 2;
    private static final int REFRESH_FOOT = 3;
    private static final int REFRESH_UI = 4;
    private final ArrayList<WebMusicInfo> mMusicList = new ArrayList<>();
    /**
     * Holds positions of rows with a running download as decimal strings, so remove(String) drops
     * an entry by value rather than by index.
     */
    private final ArrayList<String> mDownPosition = new ArrayList<>();
    /**
     * Holds positions whose last download failed, and these rows show the retry icon until a later
     * download of that position finishes.
     */
    private final ArrayList<String> mDownFailed = new ArrayList<>();
    private final Context mContext;
    /**
     * Records the play state captured when the user touches the seek bar, so onPlay resumes only
     * if the track was playing before.
     */
    private boolean mPlaying;
    private MusicPlayer mMusicPlayer;
    /**
     * Becomes true once loadMusic has built the player on an existing file, and start, pause,
     * stop, seek and isPlaying all check it.
     */
    private boolean mIsLoad = false;
    /**
     * The trim window is kept in the units produced by Utils.s2ms and starts at 0..10000;
     * loadMusic overwrites mMax with the loaded file's duration.
     */
    private int mMin = 0;
    private int mMax = 10000;

    /**
     * Holds the last progress reported by the player after Utils.s2ms, which the selected row
     * draws on a REFRESH_POSITION bind.
     */
    private int mPosition;
    private int mDuration = 0;
    /**
     * Holds the footer state, which starts as LOADING and changes only through setLoadingStatue.
     */
    private FootLoading mLoadingStatue = FootLoading.LOADING;
    private RequestManager mRequestManager;


    public SoundAdapter(Context context, RequestManager requestManager) {
        // TAG is set per instance and is used by the log call in updateUI.
        TAG = this.toString();
        mContext = context;
        mRequestManager = requestManager;
    }

    public int getMax() {
        return mMax;
    }

    public int getMin() {
        return mMin;
    }

    /**
     * 最多同时下载10个
     */
    private static final int MAX_DOWN = 10;

    /**
     * 添加当前数据
     */
    public void addStyles(ArrayList<WebMusicInfo> musicList) {
        // Selection resets to -1 because positions from the old list no longer point at the same
        // tracks, and a null or empty list leaves only the footer row.
        lastCheck = -1;
        mMusicList.clear();
        if (musicList != null && musicList.size() > 0)
            mMusicList.addAll(musicList);
        notifyDataSetChanged();
    }

    /**
     * 取消下载线程
     */
    public void closeDown() {
        // Clearing the busy set lets every rebind show rows with their download icon again instead
        // of the loading gif.
        mDownPosition.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * 取得 position 的数据
     *
     * @return WebMusicInfo
     */
    public WebMusicInfo getItem(int position) {
        // Returns null for any position outside 0..size-1, including the footer position, which
        // equals size.
        if (position >= 0 && position < mMusicList.size())
            return mMusicList.get(position);
        return null;
    }

    /**
     * 回收资源
     */
    public void recycle() {
        // After release the field is nulled, so the next loadMusic creates a fresh player with its
        // own progress listener.
        closeDown();
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
    }

    @Override
    public void setChecked(int position) {
        // Choosing the selected row again pauses it, and any other row becomes selected and is
        // loaded; unlike a row tap, this path keeps mMin as it is, but loadMusic still sets mMax
        // to the new file's duration.
        if (lastCheck == position) {
            onPause();
        } else {
            lastCheck = position;
            loadMusic();
            notifyDataSetChanged();
        }
    }

    /**
     * 恢复播放
     */
    private void onStart() {
        // Each player control does nothing until a file is loaded, and afterwards only the
        // selected row's play icon is refreshed.
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.start();
            notifyItemChanged(lastCheck, REFRESH_STATUE);
        }
    }

    /**
     * 暂停播放
     */
    private void onPause() {
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.pause();
            notifyItemChanged(lastCheck, REFRESH_STATUE);
        }
    }

    /**
     * 关闭播放
     */
    public void onStop() {
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.stop();
            notifyItemChanged(lastCheck, REFRESH_STATUE);
        }
    }

    private boolean isPlaying() {
        return mMusicPlayer != null && mIsLoad && mMusicPlayer.isPlaying();
    }

    private void seek(int position) {
        // The window value is converted back with Utils.ms2s before seeking, because progress is
        // converted the other way with Utils.s2ms.
        if (mMusicPlayer != null && mIsLoad)
            mMusicPlayer.seekTo(Utils.ms2s(position));
    }

    /**
     * 设置状态
     */
    public void setLoadingStatue(FootLoading statue) {
        mLoadingStatue = statue;
        // The footer sits at position mMusicList.size(), so with 20 tracks it is position 20 and
        // only its spinner and text rebind.
        notifyItemChanged(mMusicList.size(), REFRESH_FOOT);
    }

    @NonNull
    @Override
    public SoundHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view;
            // Pad devices use a separate row layout, and both layouts must contain every id that
            // SoundItemHolder looks up.
            if (SdkEntry.getSdkService().getUIConfig().isPad())
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pad_item_sound, parent, false);
            else
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sound, parent, false);
            // Each created view gets one listener, stored in the view tag so onBindViewHolder can
            // give it the current position when the holder is reused.
            BaseItemClickListener listener = new BaseItemClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Rows with a download in progress ignore taps.
                    if (mDownPosition.contains(String.valueOf(position)))
                        return;
                    // Tapping the selected row deselects and stops it. Any other row becomes
                    // selected with the window reset to 0..its stored duration before loading, and
                    // onPreview is called only if the registered listener implements
                    // ItemClickListener.
                    if (position == lastCheck) {
                        lastCheck = -1;
                        onStop();
                        notifyDataSetChanged();
                    } else {
                        lastCheck = position;
                        WebMusicInfo info = mMusicList.get(lastCheck);
                        mMin = 0;
                        mMax = (int) info.getDuration();
                        loadMusic();
                        notifyDataSetChanged();
                        if (mOnItemClickListener instanceof ItemClickListener)
                            ((ItemClickListener) mOnItemClickListener).onPreview(position);
                    }
                }
            };
            view.setOnClickListener(listener);
            view.setTag(listener);
            return new SoundItemHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot, parent, false);
            return new SoundFootHolder(view);
        }
        // Any other view type gets a plain SoundHolder on the footer layout, which neither bind
        // branch matches.
        return new SoundHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SoundHolder holder, int position) {
        if (holder instanceof SoundItemHolder) {
            SoundItemHolder itemHolder = (SoundItemHolder) holder;
            WebMusicInfo info = mMusicList.get(position);
            // A null entry hides the row's contents but keeps its space in the list.
            if (info == null) {
                itemHolder.mRlPreview.setVisibility(View.GONE);
                itemHolder.mBtnAdd.setVisibility(View.INVISIBLE);
                itemHolder.mIvDownState.setVisibility(View.GONE);
                itemHolder.mTvName.setVisibility(View.INVISIBLE);
                itemHolder.mTvDuration.setVisibility(View.INVISIBLE);
            } else {
                ((BaseItemClickListener) itemHolder.itemView.getTag()).setPosition(position);
                updateUI(itemHolder, info, position);
            }
        } else if (holder instanceof SoundFootHolder) {
            SoundFootHolder footHolder = (SoundFootHolder) holder;
            // LOADING shows the spinner with the load-more prompt, LOADING_ING shows it with the
            // loading text, and LOADING_NO hides it and shows the bottom message.
            if (mLoadingStatue == FootLoading.LOADING) {
                footHolder.mLoading.setVisibility(View.VISIBLE);
                footHolder.mTvPrompt.setText(mContext.getString(R.string.up_load_more));
            } else if (mLoadingStatue == FootLoading.LOADING_ING) {
                footHolder.mLoading.setVisibility(View.VISIBLE);
                footHolder.mTvPrompt.setText(mContext.getString(R.string.loading));
            } else if (mLoadingStatue == FootLoading.LOADING_NO) {
                footHolder.mLoading.setVisibility(View.GONE);
                footHolder.mTvPrompt.setText(mContext.getString(R.string.already_bottom));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SoundHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, the full bind runs through super, which routes to the two-argument
        // method.
        if (payloads == null || payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (holder instanceof SoundItemHolder) {
                SoundItemHolder itemHolder = (SoundItemHolder) holder;
                if (payloads.size() > 0) {
                    // Only the first code is applied, so if RecyclerView merges several changes
                    // into one bind, the later codes in that list are ignored.
                    int type = (int) payloads.get(0);
                    if (type == REFRESH_POSITION)
                        itemHolder.mSbTime.setProgress(mPosition);
                    else if (type == REFRESH_STATUE) {
                        itemHolder.mIvPlayState.setImageResource(isPlaying() ? R.drawable.edit_music_pause : R.drawable.edit_music_play);
                    } else if (type == REFRESH_UI) {
                        // REFRESH_UI rebinds the whole row, for example after startDown marks it
                        // busy so the loading gif appears.
                        WebMusicInfo info = getItem(position);
                        updateUI(itemHolder, info, position);
                    }
                } else
                    onBindViewHolder(holder, position);
            } else if (holder instanceof SoundFootHolder) {
                SoundFootHolder footHolder = (SoundFootHolder) holder;
                // The footer reacts only to REFRESH_FOOT, and any other payload leaves it
                // unchanged.
                if (payloads.size() > 0 && (int) payloads.get(0) == REFRESH_FOOT) {
                    if (mLoadingStatue == FootLoading.LOADING) {
                        footHolder.mLoading.setVisibility(View.VISIBLE);
                        footHolder.mTvPrompt.setText(mContext.getString(R.string.up_load_more));
                    } else if (mLoadingStatue == FootLoading.LOADING_ING) {
                        footHolder.mLoading.setVisibility(View.VISIBLE);
                        footHolder.mTvPrompt.setText(mContext.getString(R.string.loading));
                    } else if (mLoadingStatue == FootLoading.LOADING_NO) {
                        footHolder.mLoading.setVisibility(View.GONE);
                        footHolder.mTvPrompt.setText(mContext.getString(R.string.already_bottom));
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra count is the footer row, so an empty list still shows one row.
        return mMusicList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer: with 5 tracks, positions 0..4 are items and position 5
        // gives 5+1 >= 6, which selects the footer.
        if (position + 1 >= getItemCount())
            return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    public enum FootLoading {
        LOADING,
        LOADING_ING,
        LOADING_NO
    }

    private void updateUI(SoundItemHolder itemHolder, WebMusicInfo info, int position) {
        itemHolder.mTvName.setText(info.getMusicName());
        itemHolder.mTvDuration.setText(DateTimeUtils.stringForTime((int) info.getDuration()));
        // A downloaded track shows the add button, and the selected one also shows the preview
        // area with its play icon and seek bar.
        if (info.isExists()) {
            itemHolder.mBtnAdd.setVisibility(View.VISIBLE);
            itemHolder.mIvDownState.setVisibility(View.GONE);
            itemHolder.mBtnAdd.setOnClickListener(v -> {
                // The add button reports the position together with its item from getItem.
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position, getItem(position));
            });
            if (position == lastCheck) {
                itemHolder.mRlPreview.setVisibility(View.VISIBLE);
                itemHolder.mIvPlayState.setImageResource(isPlaying() ? R.drawable.edit_music_pause : R.drawable.edit_music_play);
                itemHolder.mIvPlayState.setOnClickListener(v -> {
                    if (isPlaying())
                        onPause();
                    else onStart();
                });
                Log.e(TAG, "info.getDuration():===> " + info.getDuration());
                // The seek bar is set up again on every bind of the selected row: duration first,
                // then handles from mMin/mMax, then progress is reset.
                itemHolder.mSbTime.setDuration((int) info.getDuration());
                itemHolder.mSbTime.setHandleValue(mMin, mMax);
                itemHolder.mSbTime.resetProgress();
                itemHolder.mSbTime.setAutoScroll();
                itemHolder.mSbTime.canTouchRight();
                // This listener keeps the window in mMin/mMax. Touching down records whether the
                // track was playing and pauses it, and onPlay seeks to the window start and
                // resumes only if it had been playing.
                itemHolder.mSbTime.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar rangeSeekBar, int leftValue, int rightValue) {
                        mMin = leftValue;
                        mMax = rightValue;
                    }

                    @Override
                    public void onPlay(int leftValue) {
                        seek(mMin);
                        if (mPlaying)
                            onStart();
                    }

                    @Override
                    public void onActionDown(int leftValue) {
                        mPlaying = isPlaying();
                        onPause();
                    }
                });
            } else {
                itemHolder.mRlPreview.setVisibility(View.GONE);
            }
        } else {
            // A track not yet downloaded shows a state icon: the loading gif while its position is
            // in mDownPosition, the retry icon after a failure, and the download icon otherwise;
            // tapping it starts a download.
            itemHolder.mBtnAdd.setVisibility(View.GONE);
            itemHolder.mIvDownState.setVisibility(View.VISIBLE);
            itemHolder.mRlPreview.setVisibility(View.GONE);
            if (mDownPosition.contains(String.valueOf(position)))
                GlideUtils.setCoverGif(mRequestManager, itemHolder.mIvDownState, R.drawable.gif_loading, 0);
            else if (mDownFailed.contains(String.valueOf(position)))
                itemHolder.mIvDownState.setImageResource(R.drawable.ic_retry_gray);
            else
                itemHolder.mIvDownState.setImageResource(R.drawable.down_btn);
            itemHolder.mIvDownState.setOnClickListener(v -> {
                startDown(position);
            });
        }
    }

    public void startDown(int position) {
          /*点击下载无网络提示*/
        if (CoreUtils.checkNetworkInfo(mContext) == 0)
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        // The network check above only shows a toast and does not stop the attempt. The request is
        // ignored if this position is already downloading, is out of range, has a null item, or if
        // MAX_DOWN downloads are already running.
        if (!mDownPosition.contains(String.valueOf(position)) && position >= 0 && position < mMusicList.size()) {
            if (mDownPosition.size() >= MAX_DOWN)
                return;
            WebMusicInfo info = getItem(position);
            if (info == null)
                return;
            // The row is marked busy before the download starts, so the REFRESH_UI rebind shows
            // the loading gif.
            mDownPosition.add(String.valueOf(position));
            notifyItemChanged(position, REFRESH_UI);
            String localPath = info.getLocalPath();
            // Without a stored local path, the target path is derived from the music URL by
            // PathUtils.
            if (TextUtils.isEmpty(localPath))
                localPath = PathUtils.getMusicPath(info.getMusicUrl());
            downFile(position, info.getMusicUrl(), localPath);
        }
    }

    private void downFile(final int index, String musicUrl, String localPath) {
        // The row position is the download tag and comes back in every callback, so results are
        // matched to rows by position, not by track.
        final DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, index, musicUrl, localPath);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void onProgress(long tag, int percent) {
            }

            @Override
            public void onFailed(long tag, int errCode) {
                // Records the failure once per position and then clears the busy mark.
                if (!mDownFailed.contains(String.valueOf(tag)))
                    mDownFailed.add(String.valueOf(tag));
                endDown((int) tag);
            }

            @Override
            public void Finished(long tag, String localPath) {
                // A row that now holds a different URL only ends its loading state.
                if (tag >= 0 && tag < mMusicList.size()
                        && !TextUtils.equals(musicUrl, mMusicList.get((int) tag).getMusicUrl())) {
                    endDown((int) tag);
                    return;
                }
                downFinished((int) tag, localPath);
            }

            @Override
            public void Canceled(long tag) {
                // A cancellation only clears the busy mark and records no failure.
                endDown((int) tag);
            }
        });
    }

    private void downFinished(int position, String localPath) {
        // Storing the path and re-checking existence switches the row to the add button, and if
        // nothing is selected, the finished track becomes selected and is loaded.
        if (position >= 0 && position < mMusicList.size()) {
            WebMusicInfo info = mMusicList.get(position);
            info.setLocalPath(localPath);
            info.checkExists();
            if (lastCheck == -1) {
                lastCheck = position;
                loadMusic();
                // These run after loadMusic, so mMax ends as the stored track duration rather than
                // the player duration that loadMusic set.
                mMin = 0;
                mMax = (int) info.getDuration();
            }
            // A success clears any earlier failure mark for this position.
            mDownFailed.remove(String.valueOf(position));
            endDown(position);
        } else
            endDown(position);
    }

    private void endDown(int position) {
        // Removes the busy mark and rebinds every row, including the footer.
        mDownPosition.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    /**
     * " 加载音频和进度监听 "
     */
    private void loadMusic() {

        // The player is created once and reused, and its progress listener is attached only here.
        if (mMusicPlayer == null && mContext != null) {
            mMusicPlayer = new MusicPlayer(mContext);
            mMusicPlayer.setProgressListener((player, progress) -> {
                mPosition = Utils.s2ms(progress);
                // Progress before the window start jumps to mMin, and progress at or past mMax
                // jumps back and pauses. With a window of 2000..8000, progress 8000 seeks to 2000
                // and pauses, and the selected row's bar is then redrawn.
                if (mPosition < mMin)
                    seek(mMin);
                else if (mPosition >= mMax) {
                    seek(mMin);
                    onPause();
                }
                notifyItemChanged(lastCheck, REFRESH_POSITION);
            });
        }

        if (mMusicPlayer != null) {
            // Whatever played before is stopped first. For a selected track whose file exists, the
            // player is reset, pointed at the local path and built, and mMax is set to the full
            // file duration.
            mMusicPlayer.stop();
            if (lastCheck >= 0 && lastCheck < mMusicList.size()) {
                WebMusicInfo info = mMusicList.get(lastCheck);
                info.checkExists();
                if (info.isExists()) {
                    mMusicPlayer.reset();
                    mMusicPlayer.setDataSource(info.getLocalPath());
                    mMusicPlayer.build();
                    mDuration = mMax = Utils.s2ms(mMusicPlayer.getDuration());
                    mIsLoad = true;
                }
            }
        }

    }

    /**
     * holder
     */
    public class SoundHolder extends RecyclerView.ViewHolder {
        public SoundHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of a track row, looked up once by id when the holder is created.
     */
    public class SoundItemHolder extends SoundHolder {
        public ImageView mIvDownState;
        public Button mBtnAdd;
        public TextView mTvName;
        public TextView mTvDuration;
        public ImageView mIvPlayState;
        public ExpRangeSeekBar mSbTime;
        public RelativeLayout mRlPreview;

        public SoundItemHolder(View itemView) {
            super(itemView);
            mBtnAdd = Utils.$(itemView, R.id.item_add);
            mIvDownState = Utils.$(itemView, R.id.down_state);
            mTvName = Utils.$(itemView, R.id.name);
            mTvDuration = Utils.$(itemView, R.id.duration);
            mIvPlayState = Utils.$(itemView, R.id.play_state);
            mSbTime = Utils.$(itemView, R.id.seek);
            mRlPreview = Utils.$(itemView, R.id.rl_preview);
        }
    }

    /**
     * Holds the footer row's prompt text and spinner, looked up once by id.
     */
    public class SoundFootHolder extends SoundHolder {
        public TextView mTvPrompt;
        public ProgressBar mLoading;

        public SoundFootHolder(View itemView) {
            super(itemView);
            mTvPrompt = Utils.$(itemView, R.id.tv_prompt);
            mLoading = Utils.$(itemView, R.id.progress);
        }
    }

    /**
     * Adds onPreview, which the adapter calls when a tap selects a new row and the registered
     * listener is of this type.
     */
    public interface ItemClickListener<E> extends OnItemClickListener<E> {
        void onPreview(int position);
    }
}
