/*
 * Shows the device's videos that last at least 1.5 seconds in a grid and acts on a tapped video:
 * it opens the trim screen, passes the video's path to an OnVideoMusicListener, or, through onAdd,
 * broadcasts it as an AudioMusicInfo. ImageManager builds a video list into mIlVideos,
 * refreshGridViewData filters it into mVideos, and mVideos is pushed to mAdapter. The first resume
 * of each view loads the list once, and later resumes reuse mVideos. A dropdown popup lists
 * folders (buckets): a pool thread counts usable videos per bucket and posts the names to the
 * main-thread handler, which fills and shows the popup.
 */
package com.pelvovik.fragment;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.activity.TrimMediaActivity;
import com.pelvovik.adapter.BucketListAdapter;
import com.pelvovik.adapter.MediaListAdapter;
import com.pelvovik.adapter.MediaListAdapters;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.base.BaseV4Fragment;
import com.pelvovik.model.AudioMusicInfo;
import com.pelvovik.model.ImageItem;
import com.pelvovik.ui.BucketListView;
import com.pelvovik.ui.ExtProgressDialog;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.base.gallery.ImageManager;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists local videos so that their audio can be used as music.
 */
public class LocalVideoMusicFragment extends BaseV4Fragment implements MediaListAdapter.IAdapterListener {

    /**
     * Created in onCreate so that it already exists when onCreateView passes it to the grid
     * adapter; onDestroy clears its cache and sets it to null.
     */
    private GalleryImageFetcher mGifVideoThumbnail;
    private RecyclerView mGridVideosSelector;
    private RelativeLayout mRlNoVideos;
    private ImageView ivSelectBucket;
    private TextView tvBucketName;
    /**
     * Holds the filtered videos last shown; it outlives onDestroyView, so onResume can refill the
     * adapter from it without querying again.
     */
    private ArrayList<ImageItem> mVideos = new ArrayList<ImageItem>();
    private BucketListAdapter mBucketListAdapter;
    private MediaListAdapters mAdapter;
    /**
     * The current video list. Each rebuild closes the previous list first, and showPopupWindow's
     * pool thread also replaces it.
     */
    private IImageList mIlVideos;
    private View mPopupView;
    private PopupWindow mPopupWindow;
    /**
     * Uptime of the last accepted popup open, used to ignore repeated taps within 1000 ms.
     */
    private long mLastClickTime;
    /**
     * Bucket ids in the same order as the names given to mBucketListAdapter; a popup row at
     * position p maps to index p - 1.
     */
    private ArrayList<String> mBucketIdList = new ArrayList<String>();
    private ExtProgressDialog mPdMediaScanning;
    /**
     * Set on the first resume after a view is created and cleared in onDestroyView, so media load
     * once per view.
     */
    public boolean isLazyLoaded = false;
    private boolean isPad = false;
    private final int GETVIDEO_NO = 6;
    private final int SHOW_POPUP = 11;
    private OnVideoMusicListener mMusicListener;

    /**
     * Runs on the main looper so that pool-thread results and grid updates touch views on the UI
     * thread. Each case returns early if the activity is gone or destroyed; Activity.isDestroyed
     * needs API 17, hence the TargetApi annotation.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETVIDEO_NO:
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }
                    // The empty-state layout is shown only when the adapter holds no items.
                    mRlNoVideos.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                    break;
                case SHOW_POPUP:
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }
                    // The bucket names built on the pool thread, in the same order as the ids in
                    // mBucketIdList.
                    List<String> list = (List<String>) msg.obj;
                    mBucketListAdapter.update(list);
                    // The popup is shown only here, after bucket counting finishes, anchored below
                    // the view the user tapped.
                    mPopupWindow.showAsDropDown(mPopupView);
                    // 更改箭头方向
                    ivSelectBucket.setImageResource(R.drawable.select_bucket_dropup);

                    break;
            }
        }
    };

    /**
     * Initializes the fetcher that loads the video thumbnails.
     */
    private void initImageFetcher() {
        // If the fragment has no context, the method returns and the fetcher stays null.
        if (null == getContext()) return;
        // initiate grid thumbnail image fetcher
        ImageCache.ImageCacheParams elParam = new ImageCache.ImageCacheParams(getActivity(), "video_thumbnails");
        elParam.setMemCacheSizePercent(0.1f);
        // Thumbnails are square and 48 dp per side; for example, at a density of 3 each side is
        // 144 px.
        int thumbSize = CoreUtils.dip2px(getContext(), 48);
        mGifVideoThumbnail = new GalleryImageFetcher(getContext(), thumbSize, thumbSize);
        mGifVideoThumbnail.setLoadingImage(null);
        mGifVideoThumbnail.addImageCache(getActivity(), elParam);
    }

    /**
     * With no listener set, the video opens in the trim screen with request code
     * REQUEST_IMPORT_TRIM. Otherwise only its path is handed to the listener. A
     * MediaObject that cannot be built is only logged.
     */
    private void onIImageItemClick(int position) {
        // The position comes from the grid adapter's click callback and indexes the adapter's own
        // items.
        ImageItem item = mAdapter.getItem(position);
        if (mMusicListener == null) {
            try {
                MediaObject mediaObject = new MediaObject
                        (getContext(), item.image.getDataPath());
                // A video that cannot become a MediaObject only logs the exception, and the trim
                // screen does not open.
                TrimMediaActivity.onMusictTrim(getContext(), mediaObject, REQUEST_IMPORT_TRIM);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        } else {
            mMusicListener.onAddPath(item.image.getDataPath());
        }

    }

    public static final int REQUEST_IMPORT_TRIM = 300;

    /**
     * baking all medias such as videos, images, etc.
     *
     * @param resetBitmapCache  whether to discard the previous cached thumbnail bitmap
     * @param interruptIfNneded whether to kill the old process, if necessary
     * @param refreshBuckets    whether to refresh the buckets
     */
    private void rebakeVideos(boolean resetBitmapCache, boolean interruptIfNneded, boolean refreshBuckets) {
        // Closes the previous list and cancels any earlier progress dialog before building a new
        // list.
        if (mIlVideos != null) {
            mIlVideos.close();
            mIlVideos = null;
        }
        if (mPdMediaScanning != null) {
            mPdMediaScanning.cancel();
            mPdMediaScanning = null;
        }

        // Only a true interrupt flag shows the wait dialog; refresh and loadMedias both pass
        // false.
        if (interruptIfNneded) {
            mPdMediaScanning = SysAlertDialog.showProgressDialog(getActivity(),getResources().getString(R.string.wait), true, true, null);
        }

        final ArrayList<String> buckets = new ArrayList<String>();
        ImageManager.ImageListParam ilpParam = ImageManager.allVideos(!resetBitmapCache && !interruptIfNneded, true);
        mIlVideos = ImageManager.makeImageList(getActivity().getContentResolver(), ilpParam);
        if (mIlVideos != null) {
            HashMap<String, String> bucketIds = mIlVideos.getBucketIds();
            for (Map.Entry<String, String> entry : bucketIds.entrySet()) {
                String bid = entry.getKey();
                // When refreshBuckets is false, every entry is skipped and mBucketIdList is left
                // unchanged. When it is true, loadMedias appends every non-null id.
                // showPopupWindow clears the list again before it counts buckets.
                if (bid == null || !refreshBuckets) {
                    continue;
                }
                mBucketIdList.add(bid);
                buckets.add(bucketIds.get(bid));
            }
            // Items are read into mVideos with a loading dialog shown, and only after that is the
            // list closed.
            refreshGridViewData(true);
            mIlVideos.close();
        }
    }

    /**
     * Rebuilds mVideos from mIlVideos. It skips entries that fail to load, are null, have an empty
     * path, have an id of zero or less, or last under 1500 ms. For example, a 1200 ms clip is
     * dropped and a 1500 ms clip is kept.
     */
    private void refreshGridViewData(boolean isNeedProgressDialog) {
        if (isNeedProgressDialog) {
            SysAlertDialog.showLoadingDialog(getActivity(), R.string.isloading);
        }

        mVideos.clear();
        // Thumbnail work is told to exit early while the list is rebuilt, and the flag is cleared
        // on both exit paths. With no list, mVideos stays empty.
        mGifVideoThumbnail.setExitTasksEarly(true);
        if (mIlVideos == null) {
            mGifVideoThumbnail.setExitTasksEarly(false);
            return;
        }
        for (int i = 0; i < mIlVideos.getCount(); i++) {
            IImage iImage = null;
            try {
                iImage = mIlVideos.getImageAt(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (iImage == null) {
                continue;
            }
            String dataPath = iImage.getDataPath();
            if (TextUtils.isEmpty(dataPath) || (iImage.getId() <= 0)) {
                continue;
            }

            // The cast relies on mIlVideos being built from ImageManager.allVideos parameters.
            if (((IVideo) iImage).getDuration() < 1500) {//去除长度小于1.5s的视频
                continue;
            }

            mVideos.add(new ImageItem(iImage));
        }

        mAdapter.addAll(mVideos);
        mGifVideoThumbnail.setExitTasksEarly(false);
        if (isNeedProgressDialog) {
            SysAlertDialog.cancelLoadingDialog();
        }
        // Posted rather than called directly, so the empty-state check runs on the main thread
        // after the adapter update.
        mHandler.sendEmptyMessage(GETVIDEO_NO);
    }

    /**
     * 展示selectBucket
     *
     * @param s the view the popup is anchored to
     */
    private void showPopupWindow(View anchor) {
        // Debounce: with the last accepted tap at 5000 ms, a tap at 5800 ms gives 800 < 1000 and
        // is ignored.
        if (SystemClock.uptimeMillis() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.uptimeMillis();


        final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window, null);

        mPopupView = anchor;
        final ImageManager.ImageListParam ilpParam = ImageManager.allVideos(true, true);
        // Taken here, as the pool thread may run on after the fragment has left its activity.
        final ContentResolver resolver = getActivity().getContentResolver();
        if (mIlVideos != null) {
            mIlVideos.close();
        }
        // 这里会阻塞界面
        mIlVideos = ImageManager.makeImageList(resolver, ilpParam);
        // Cleared before the pool thread appends ids, so the ids start at index 0 and line up with
        // the names it posts.
        mBucketIdList.clear();

        // For each non-null bucket id, rebuilds mIlVideos for that bucket alone. It counts the
        // videos with a path, an id above 0, a duration of at least 1500 ms and an existing file.
        // A bucket with no such video is left out of both the id list and the name list, which
        // keeps the two lists aligned.
        ThreadPoolUtils.executeEx(new Runnable() {

            @Override
            public void run() {
                ArrayList<String> buckets = new ArrayList<String>();
                HashMap<String, String> bucketIds = mIlVideos.getBucketIds();
                for (Map.Entry<String, String> entry : bucketIds.entrySet()) {
                    String bid = entry.getKey();
                    if (bid == null) {
                        continue;
                    }
                    // The same parameter object is reused, with its bucket id overwritten on each
                    // pass.
                    ilpParam.mBucketId = bid;
                    if (mIlVideos != null) {
                        mIlVideos.close();
                    }
                    mIlVideos = ImageManager.makeImageList(resolver, ilpParam);
                    if (mIlVideos == null) {
                        continue;
                    }
                    int count = 0;
                    for (int i = 0; i < mIlVideos.getCount(); i++) {
                        IVideo iImage = (IVideo) mIlVideos.getImageAt(i);
                        if (iImage != null && !TextUtils.isEmpty(iImage.getDataPath()) && iImage.getId() > 0 && iImage.getDuration() >= 1500 && FileUtils.isExist(iImage.getDataPath())) {
                            count++;
                        }
                    }
                    if (count < 1) {
                        continue;
                    }

                    mBucketIdList.add(bid);
                    buckets.add(bucketIds.get(bid));
                }

                // The handler is read into a local because onDestroy sets mHandler to null; once
                // it is null, the bucket names are dropped and no popup appears.
                Handler handler = mHandler;
                if (handler != null) {
                    handler.obtainMessage(SHOW_POPUP, buckets).sendToTarget();
                }
            }
        });


        BucketListView listView = (BucketListView) Utils.$(contentView, R.id.lvBucket);
        listView.setAdapter(mBucketListAdapter);

        // The popup is created and wired here but shown only when SHOW_POPUP arrives.
        mPopupWindow =
                new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the all-videos entry, so bucket rows are offset by one; for example,
                // row 3 uses the name at 2 and mBucketIdList.get(2).
                if (position == 0) {// 展示全部视频   0 的位置是全部视频

                    tvBucketName.setText(R.string.allvideo);
                    // Passing false for refreshBuckets keeps this reload from appending to
                    // mBucketIdList.
                    rebakeVideos(false, false, false);
                } else {// 按照bucket展示视频
                    tvBucketName.setText(mBucketListAdapter.getItem(position - 1));

                    ImageManager.ImageListParam ilpParam = ImageManager.allVideos(true, false);
                    ilpParam.mBucketId = mBucketIdList.get(position - 1);
                    if (mIlVideos != null) {
                        mIlVideos.close();
                    }
                    mIlVideos = ImageManager.makeImageList(getActivity().getContentResolver(), ilpParam);
                    refreshGridViewData(true);
                }

                // Dismissing the popup triggers the dismiss listener, which restores the dropdown
                // arrow.
                mPopupWindow.dismiss();

            }
        });
        mPopupWindow.setTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.transparent));
        mPopupWindow.setBackgroundDrawable(dw);

        // 更改箭头
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivSelectBucket.setImageResource(R.drawable.select_bucket_dropdown);
            }
        });

        // 背景变暗
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public LocalVideoMusicFragment() {
        // Required empty public constructor
    }


    /**
     * 视频item的添加事件
     *
     * @param item
     * @param isEdit 是否为编辑状态，仅用作礼物选择时本地视频不需要编辑
     */
    @Override
    public void onAdd(ImageItem item, boolean isEdit) {
        try {
            // The trim start, trim end and duration are read from this object and converted by
            // Utils.s2ms for the AudioMusicInfo.
            MediaObject mediaObject = new MediaObject(getContext(), item.image.getDataPath());

            String mediaPath = mediaObject.getMediaPath();
            // Takes the text after the last '/', so "/sdcard/DCIM/a.mp4" gives "a.mp4"; a path
            // with no '/' gives lastIndexOf -1, which yields the whole path.
            String substring = mediaPath.substring(mediaPath.lastIndexOf("/") + 1);
            AudioMusicInfo audioMusicInfo = new AudioMusicInfo(mediaPath, substring,
                    Utils.s2ms(mediaObject.getTrimStart()), Utils.s2ms(mediaObject.getTrimEnd()),
                    Utils.s2ms(mediaObject.getDuration()));
            Intent intent = new Intent("item_add");
            intent.putExtra("content_string", audioMusicInfo);
            // Sent as a local broadcast with the action "item_add" and the info under
            // "content_string". If the MediaObject fails to build, the exception is logged and
            // nothing is sent.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetcher must exist before onCreateView hands it to MediaListAdapters.
        initImageFetcher();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The SDK's UI configuration decides between the tablet layout and the phone layout.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.pad_video_select_layout, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.video_select_layout, container, false);
        }

        mGridVideosSelector = (RecyclerView) $(R.id.rvVideosSelector);
        mRlNoVideos = (RelativeLayout) $(R.id.rlNoVideos);
        tvBucketName = (TextView) $(R.id.tvVideoBuckname);
        ivSelectBucket = (ImageView) $(R.id.ivVideoBucket);


        tvBucketName.setText(R.string.all_video);
        tvBucketName.setTextColor(Color.WHITE);
        $(R.id.llVideoBucket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });

        mAdapter = new MediaListAdapters(getActivity(), mGifVideoThumbnail, true);
        // The fragment is the adapter's IAdapterListener, so onAdd and the overrides below answer
        // the adapter.
        mAdapter.setIAdapterListener(this);
        mAdapter.setListener(new MediaListAdapter.ClickListener() {

            @Override
            public void onAdd(int position, boolean logo) {
                // A tap on a grid item goes to onIImageItemClick, which either opens the trim
                // screen or calls the music listener.
                onIImageItemClick(position);
            }

            @Override
            public void onLongView(int position, MotionEvent event, int[] loc) {

            }
        });
        mBucketListAdapter = new BucketListAdapter(getActivity(), true);
        mGridVideosSelector.setAdapter(mAdapter);
        return mRoot;
    }


    @Override
    public void onDestroy() {
        // Closes the list, recycles the adapter, detaches the grid and clears the thumbnail cache.
        // Pending messages are removed and the handler is set to null, so a late SHOW_POPUP from
        // the pool thread is dropped.
        if (mIlVideos != null) {
            mIlVideos.close();
            mIlVideos = null;
        }
        if (mAdapter != null) {
            mAdapter.recycle();
        }
        mGridVideosSelector.setAdapter(null);
        mGifVideoThumbnail.cleanUpCache();
        mGifVideoThumbnail = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the flag makes the next view load or refill media on its first resume.
        isLazyLoaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLazyLoaded) {
            isLazyLoaded = true;
            // A non-empty mVideos from an earlier view is reused instead of querying again.
            if (mVideos.size() > 0) {
                //有缓存不刷新
                mAdapter.addAll(mVideos);
            } else {
                loadMedias();
            }
        }
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Resets the header to all videos and reloads every video without changing the bucket ids.
        tvBucketName.setText(R.string.all_video);
        rebakeVideos(false, false, false);
    }

    /**
     * loading medias
     */
    private void loadMedias() {
        // The first load is the one that collects bucket ids while reading videos.
        rebakeVideos(false, false, true);
    }


    @Override
    public int getNum() {
        return -1;
    }

    @Override
    public boolean isAppend() {
        return false;
    }

    @Override
    public boolean isShowAddBtn() {
        return false;
    }

    @Override
    public void onLongView(ImageItem item, MotionEvent event, int[] loc) {

    }

    @Override
    public void onEdit(int pos) {

    }

    public void setMusicListener(OnVideoMusicListener listener) {
        mMusicListener = listener;
    }

    /**
     * Receives the data path of a tapped video; while a listener is set, tapped videos go to it
     * and the trim screen does not open.
     */
    public interface OnVideoMusicListener {
        void onAddPath(String path);
    }
}
