/*
 * Lists the device's videos and photos in a grid and forwards taps and selections to a host. The
 * host is the parent fragment if it implements IMediaSelector, otherwise the activity. loadMedias
 * runs getMediaList on a pool thread; that method rebuilds mVideoPhotos from an ImageManager list,
 * skips invalid, short or .wmv entries, and posts MSG_NOTIFY to a main-looper Handler. The Handler
 * copies the collected items into the adapter and shows or hides the empty view. mVideoPhotos is
 * shared by the worker and main threads and is guarded by locking on itself. mMediaLoading acts as
 * a cancel flag: the scan loop checks it for each entry, and onPause, onBackPressed and
 * onDestroyView clear it.
 */
package com.pelvovik.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.activity.ExtPhotoActivity;
import com.pelvovik.adapter.MediaListAdapter;
import com.pelvovik.adapter.MediaListAdapters;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.base.BaseV4Fragment;
import com.pelvovik.listener.IMediaSelector;
import com.pelvovik.listener.IStateCallBack;
import com.pelvovik.model.ImageItem;
import com.pelvovik.utils.AlbumThreadPoolUtils;
import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.cache.ImageWorker;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.base.gallery.ImageManager;

import java.util.ArrayList;

public class VideoPhotoSelectFragment extends BaseV4Fragment {
    private RecyclerView rvVideosSelector;
    private IImageList mIlVideos;
    private MediaListAdapters mAdapter;
    private GalleryImageFetcher mGifVideoThumbnail;
    /**
     * Items from the last scan; onStart reuses them when non-empty instead of scanning again.
     */
    private ArrayList<ImageItem> mVideoPhotos = new ArrayList<>();
    private IMediaSelector mMediaSelector;
    private IStateCallBack mStateCallBack;
    private MediaListAdapter.IAdapterListener mIAdapterListener;

    /**
     * Set to true only inside getMediaList under the lock on this; cleared without a lock by
     * cancelLoadPhotos and onDestroyView.
     */
    private boolean mMediaLoading = false;
    /**
     * Held for a whole scan, so scans never overlap.
     */
    private final Object mScanLock = new Object();
    private RelativeLayout mRlNos;
    public boolean isPad = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host (the parent fragment that implements them, else the activity) must implement
        // all three interfaces, otherwise attaching throws ClassCastException.
        Object host = getParentFragment() instanceof IMediaSelector ? getParentFragment() : context;
        mMediaSelector = (IMediaSelector) host;
        mStateCallBack = (IStateCallBack) host;
        mIAdapterListener = (MediaListAdapter.IAdapterListener) host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = getString(R.string.select_media_title_all);
        // With no activity the fetcher stays null; refreshGridViewData then returns at once and no
        // items are collected.
        initImageFetcher();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The SDK UI config decides between the pad and phone layouts.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.pad_video_photo_select_layout, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.video_photo_select_layout, container, false);
        }
        rvVideosSelector = $(R.id.rvVideosSelector);
        mRlNos = (RelativeLayout) $(R.id.rlNoVideos);
        mAdapter = new MediaListAdapters(getActivity(), mGifVideoThumbnail, true);
        mAdapter.setIAdapterListener(mIAdapterListener);
        mAdapter.setListener(new MediaListAdapter.ClickListener() {
            @Override
            public void onAdd(int position, boolean add) {
                // Both click callbacks turn the adapter position into its ImageItem before calling
                // the host.
                mIAdapterListener.onAdd(mAdapter.getItem(position), add);
            }

            @Override
            public void onLongView(int position, MotionEvent event, int[] location) {
                mIAdapterListener.onLongView(mAdapter.getItem(position), event, location);
            }
        });
        rvVideosSelector.setAdapter(mAdapter);
        return mRoot;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Holding the list's lock keeps a running scan from changing it while it is handed to the
        // adapter.
        synchronized (mVideoPhotos) {
            if (mVideoPhotos.size() > 0) {
                mAdapter.addAll(mVideoPhotos);
            } else {
                loadMedias(null);
            }
        }
    }

    /**
     * Position 0 in append mode, with text not hidden, opens the text-picture screen instead of
     * toggling an item.
     */
    public void onIImageItemClick(int position) {
        if (position == 0 && mIAdapterListener.isAppend()
                && !mStateCallBack.isHideText()) {
            ExtPhotoActivity.onTextPic(getActivity(), 105);
            return;
        }
        if (mAdapter.getCount() > 0) {
            ImageItem item = mAdapter.getItem(position);
            item.selected = !item.selected;

            // A result of 0 redraws the grid; 2 undoes the toggle; 1 calls onImport(true); any
            // other value keeps the toggle without a redraw. onRefreshCount runs in every case.
            int result = mMediaSelector.addMediaItem(item, true);
            if (result == 0) {
                mAdapter.notifyDataSetChanged();
            } else if (result == 2) {
                item.selected = !item.selected;
            } else {
                if (result == 1) {
                    mMediaSelector.onImport(true);
                }
            }
            mMediaSelector.onRefreshCount();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIlVideos != null) {
            mIlVideos.close();
            mIlVideos = null;
        }
        if (mAdapter != null) {
            mAdapter.recycle();
        }

        if (mGifVideoThumbnail != null) {
            mGifVideoThumbnail.cleanUpCache();
            mGifVideoThumbnail = null;
        }
        // With mHandler null, a worker that is still running skips its posts through the null
        // checks before each send.
        mHandler = null;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag makes a running scan stop at its next entry; queued notifies are
        // dropped because the view is gone.
        mMediaLoading = false;
        mHandler.removeMessages(MSG_NOTIFY);
        mHandler.removeCallbacksAndMessages(null);

    }

    private void getMediaList(String strBucketId) {
        // Check and set happen under one lock, so only one scan runs. A call made while a scan is
        // running, including a bucket change from setDirectory, returns without loading. A call
        // made after a cancel waits on mScanLock until the cancelled scan has finished.
        synchronized (this) {
            if (mMediaLoading) {
                return;
            }
        }
        synchronized (mScanLock) {
        synchronized (this) {
            if (mMediaLoading) {
                return;
            }
            mMediaLoading = true;
        }
        synchronized (mVideoPhotos) {
            // The buffer is emptied before scanning, so it ends up holding only this scan's items.
            mVideoPhotos.clear();
        }

        if (mIlVideos != null) {
            mIlVideos.close();
            mIlVideos = null;
        }

        ImageManager.ImageListParam param = makeListParam();

        // An empty bucket id keeps the makeListParam query across all buckets.
        if (!TextUtils.isEmpty(strBucketId)) {
            param.mBucketId = strBucketId;
        }
        Activity activity = getActivity();
        if(activity != null){
            mIlVideos = ImageManager.makeImageList(activity.getContentResolver(),
                    param);
        }
        if (mIlVideos != null) {
            refreshGridViewData();
            mIlVideos.close();
        }
        // The flag is still set only if nobody cancelled, so only a full scan posts this notify;
        // loadMedias then posts one more after this method returns.
        if (mMediaLoading) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_NOTIFY);
                mHandler.sendEmptyMessage(MSG_NOTIFY);
            }
        }
        synchronized (this) {
            mMediaLoading = false;
        }
        }
    }


    /**
     * The media this grid lists: videos and photos.
     */
    protected ImageManager.ImageListParam makeListParam() {
        return ImageManager.allMedia(true, true);
    }

    private void initImageFetcher() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                getActivity(), "video_thumbnails");
        cacheParams.setMemCacheSizePercent(0.15f);

        mGifVideoThumbnail = new GalleryImageFetcher(
                getActivity(),
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_width),
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_height));
        mGifVideoThumbnail.setLoadingImage(R.drawable.ve_default);
        mGifVideoThumbnail.addImageCache(getActivity(), cacheParams);
    }

    private void refreshGridViewData() {
        if (mGifVideoThumbnail == null) {
            return;
        }
        // Undoes the early exit that onPause switches on.
        mGifVideoThumbnail.setExitTasksEarly(false);
        int count = mIlVideos.getCount();

        for (int i = 0; i < count; i++) {
            // stop as soon as loading has been cancelled
            if (!mMediaLoading)
                return;
            IImage iImage = null;
            // An entry that throws is logged and skipped.
            try {
                iImage = mIlVideos.getImageAt(i);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (iImage == null) {
                continue;
            }
            if (TextUtils.isEmpty(iImage.getDataPath()))
                continue;

            if (!iImage.isValid()) {
                continue;
            }
            if (iImage instanceof IVideo) {
                // Videos whose getDuration is below 1500 are left out.
                if (((IVideo) iImage).getDuration() < 1500) {
                    continue;
                }

                // .wmv files are skipped
                String realPath = iImage.getDataPath();
                if (realPath.endsWith(".wmv")) {
                    continue;
                }
            }

            ImageItem item = new ImageItem(iImage);

            synchronized (mVideoPhotos) {
                mVideoPhotos.add(item);
            }

            // This fires once, when the index reaches 80, so the first items show before the scan
            // ends. The index counts skipped entries too, so if entry 80 is skipped or there are
            // 80 or fewer entries, no early notify is sent.
            if (i == 80) {
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_NOTIFY);
                    mHandler.sendEmptyMessage(MSG_NOTIFY);
                }
            }
        }
    }

    private final int MSG_NOTIFY = 106;
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void handleMessage(Message msg) {
            // A load started before the view exists (the music screen's tab) is shown by onStart.
            if (msg.what == MSG_NOTIFY && mRoot != null) {
                // Hides the progress bar on the first notify.
                $(R.id.pbProgress).setVisibility(View.GONE);// loading hide
                synchronized (mVideoPhotos) {
                    if (mVideoPhotos.size() > 0) {
                        if (mAdapter != null) {
                            // The adapter gets a copy, so the worker can keep adding to
                            // mVideoPhotos.
                            mAdapter.addAll(new ArrayList<>(mVideoPhotos));
                            mRlNos.setVisibility(View.GONE);
                        }
                    } else {
                        mRlNos.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    public void loadMedias() {
        loadMedias(null);
    }

    /**
     * Pending notifies for the old bucket are dropped first; under getMediaList's guard the new
     * load does nothing while a scan is running.
     */
    public void setDirectory(String dir) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_NOTIFY);
        }
        loadMedias(dir);
    }

    /**
     * A notify is posted even when getMediaList returned early, so the grid shows whatever
     * mVideoPhotos holds at that time.
     */
    private void loadMedias(final String bucketId) {
        AlbumThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                getMediaList(bucketId);

                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_NOTIFY);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns thumbnail work back on after onPause stopped it.
        if (mGifVideoThumbnail != null) {
            mGifVideoThumbnail.setExitTasksEarly(false);
        }
    }

    public void cancelLoadPhotos() {
        // Only clears the flag, without taking a lock; a running scan stops at its next entry.
        mMediaLoading = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels the scan, stops pending thumbnail tasks early and flushes the cache.
        cancelLoadPhotos();
        if (mGifVideoThumbnail != null) {
            mGifVideoThumbnail.setPauseWork(false);
            mGifVideoThumbnail.setExitTasksEarly(true);
            mGifVideoThumbnail.flushCache();


        }
    }

    /**
     * Called when back pressed on activity; stops loading media.
     */
    public void onBackPressed() {
        cancelLoadPhotos();
    }

    public void refresh() {
        // Reloads across all buckets.
        loadMedias(null);
    }

    public void resetAdapter() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }
}
