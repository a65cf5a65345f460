/*
 * Hosts a pad-layout media picker. Three tabs switch a shared container between video, photo and
 * mixed selection child fragments, and tapping the active tab opens a popup listing media-store
 * folders for that mode. Folder lists are built on a background thread by querying ImageManager
 * per bucket and cached in three lists. A main-looper handler then sorts them and fills the
 * DirectoryAdapter. mStatue is the mode key read by the handler, the tab listeners and the folder
 * click handler, and mScanning records which modes have a scan in flight. onViewCreated must build
 * the image fetcher before the folder list and the folder list before the tabs, and onDestroy
 * nulls the handler so late scans stop posting.
 */
package com.pelvovik.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.adapter.DirectoryAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.ui.RecyclerViewCornerRadius;
import com.pelvovik.utils.AlbumThreadPoolUtils;
import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.base.gallery.ImageManager;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PadAlbumFragment extends BaseFragment {

    /**
     * 最小时长
     */
    public static final int MIN_GALLERY_VIDEO_DURATION = 1500;

    /**
     * Cached folder lists, one per mode. After a scan each holds a leading entry with id "0" for
     * all media, then one entry per non-empty bucket. A non-empty list is not scanned again.
     */
    private final ArrayList<SelectMediaActivity.DirectoryInfo> mVideoDirectoryInfos = new ArrayList<>();
    private final ArrayList<SelectMediaActivity.DirectoryInfo> mPhotoDirectoryInfos = new ArrayList<>();
    private final ArrayList<SelectMediaActivity.DirectoryInfo> mAllDirectoryInfos = new ArrayList<>();
    /**
     * Thumbnail loader built in initImageFetcher and shared with the DirectoryAdapter; its cache
     * is cleaned in onDestroy.
     */
    private GalleryImageFetcher mGifVideoThumbnail;
    private LinearLayout mRbVideo;
    private LinearLayout mRbPhoto;
    private LinearLayout mRbAll;
    private RecyclerView mRvDirectory;
    private RelativeLayout mRlDirectory;
    private VideoSelectFragment mVideoFragments;
    private PhotoSelectFragment mPhotoFragments;
    private VideoPhotoSelectFragment mVideoPhotoSelectFragments;
    private MaterialLibraryFragment mLibraryFragment;
    /**
     * Child fragment currently shown in the container; changeFragment hides it before showing the
     * next one.
     */
    private Fragment mFragment;
    /**
     * setCheck also accepts 2, which shows the material library; the handler, the popup and the
     * folder click handler act only on 0, 1 and 3.
     */
    private int mStatue = 0; // 0:视频 1:图片 3:混合
    private DirectoryAdapter mDirectoryAdapter;
    private static final int SHOW_DIRECTORY = 89;
    /**
     * Modes with a background scan in flight. The set is synchronized because the scan thread
     * removes entries while the main thread reads them.
     */
    private final Set<Integer> mScanning = Collections.synchronizedSet(new HashSet<>());
    /**
     * Runs on the main thread and fills the adapter for the mode current when the message is
     * handled, not for the mode that was scanned. If that mode is still being scanned it does
     * nothing, because that scan posts again when it ends.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == SHOW_DIRECTORY && !mScanning.contains(mStatue)) {
                if (mStatue == 0) {
                    // Sorting by count keeps the all-media entry first. Its count is the sum of
                    // the bucket counts, so it is at least as large as any one, and the stable
                    // sort leaves it ahead on a tie. For example, buckets of 3 and 7 with a total
                    // of 10 sort as 10, 7, 3. These are the positions the click handler indexes.
                    Collections.sort(mVideoDirectoryInfos, imageComparator);
                    mDirectoryAdapter.addAll(mVideoDirectoryInfos, getString(R.string.select_media_title_video));
                } else if (mStatue == 1) {
                    Collections.sort(mPhotoDirectoryInfos, imageComparator);
                    mDirectoryAdapter.addAll(mPhotoDirectoryInfos, getString(R.string.select_media_title_photo));
                } else if (mStatue == 3) {
                    Collections.sort(mAllDirectoryInfos, imageComparator);
                    mDirectoryAdapter.addAll(mAllDirectoryInfos, getString(R.string.select_media_title_all));
                }
            }
        }
    };
    private TextView tvAll;
    private TextView tvVideo;
    private TextView tvPhoto;
    private ImageView ivAll;
    private ImageView ivVideo;
    private ImageView ivPhoto;
    private UIConfiguration mUIConfig;

    public PadAlbumFragment() {
    }

    /**
     * Orders folders by item count, largest first. The counts are decimal strings built with
     * String.valueOf, so parseInt accepts them.
     */
    private static final Comparator<SelectMediaActivity.DirectoryInfo> imageComparator = (object1, object2) -> {
        final int size1 = Integer.parseInt(object1.getSize());
        final int size2 = Integer.parseInt(object2.getSize());
        return size1 > size2 ? -1 : size1 == size2 ? 0 : 1;
    };

    public static PadAlbumFragment newInstance() {
        return new PadAlbumFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return mRoot = inflater.inflate(R.layout.fragment_pad_album, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The album thread pool is started here and recycled in onDestroy.
        AlbumThreadPoolUtils.getInstance().init();
        // The fetcher must exist before initDirectory, which passes it to the adapter.
        // initDirectory must run before initView, because initView's setCheck(3) reads the popup
        // container's visibility.
        initImageFetcher();
        initDirectory();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        {
            if (mGifVideoThumbnail != null) {
                mGifVideoThumbnail.cleanUpCache();
                mGifVideoThumbnail = null;
            }

        }
        // Dropping pending messages and nulling the handler makes showDirectoryInfo return early.
        // A scan that finishes later then skips posting.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        if (mAllDirectoryInfos != null) {
            mAllDirectoryInfos.clear();
        }
        if (mVideoDirectoryInfos != null) {
            mVideoDirectoryInfos.clear();
        }
        if (mPhotoDirectoryInfos != null) {
            mPhotoDirectoryInfos.clear();
        }

        // Pairs with the init call in onViewCreated.
        AlbumThreadPoolUtils.getInstance().recycler();
    }

    private void initView() {

        mUIConfig = SdkEntry.getSdkService().getUIConfig();

        mRbVideo = $(R.id.rb_video);
        mRbPhoto = $(R.id.rb_photo);
        mRbAll = $(R.id.rb_all);

        tvVideo = $(R.id.tv_video);
        tvPhoto = $(R.id.tv_photo);
        tvAll = $(R.id.tv_all);

        ivVideo = $(R.id.iv_video);
        ivPhoto = $(R.id.iv_photo);
        ivAll = $(R.id.iv_all);

        // Each child fragment is created once and starts loading its media before it is attached.
        // The library fragment takes its URLs from the SDK UI config.
        if (mVideoPhotoSelectFragments == null) {
            mVideoPhotoSelectFragments = new VideoPhotoSelectFragment();
            mVideoPhotoSelectFragments.loadMedias();
        }
        if (mVideoFragments == null) {
            mVideoFragments = new VideoSelectFragment();
            mVideoFragments.loadMedias();
        }
        if (mPhotoFragments == null) {
            mPhotoFragments = new PhotoSelectFragment();
            mPhotoFragments.loadMedias();
        }
        if (mLibraryFragment == null) {
            mLibraryFragment = MaterialLibraryFragment.newInstance(mUIConfig.getEffectUrl(), mUIConfig.mResTypeUrl);
        }

        // Starts in mixed mode. A click on the active tab toggles its folder popup, and a click on
        // another tab switches to that mode.
        setCheck(3);
        mRbVideo.setOnClickListener(v -> {
            if (mStatue == 0) {
                onDirectoryList();
            } else {
                setCheck(0);
            }
        });
        mRbPhoto.setOnClickListener(v -> {
            if (mStatue == 1) {
                onDirectoryList();
            } else {
                setCheck(1);
            }
        });
        mRbAll.setOnClickListener(v -> {
            if (mStatue == 3) {
                onDirectoryList();
            } else {
                setCheck(3);
            }
        });


    }

    /**
     * Closes the popup when it is visible; otherwise opens it and fills it for the current mode.
     */
    private void onDirectoryList() {
        if (mRlDirectory.getVisibility() == View.VISIBLE) {
            directoryUI(false);
        } else {
            showDirectoryInfo(mStatue);
        }
    }

    /**
     * Switches mode. It updates the tab highlight, closes an open popup, resets the mode's child
     * adapter and shows its fragment. Index 2 shows the material library with no tab highlighted.
     */
    private void setCheck(int index) {
        mStatue = index;
        setSelectStatus(index);
        if (mRlDirectory.getVisibility() == View.VISIBLE)
            directoryUI(false);
        switch (index) {
            case 0:
                if (mVideoFragments != null) {
                    mVideoFragments.resetAdapter();
                }
                changeFragment(mVideoFragments);
                break;
            case 1:
                if (mPhotoFragments != null) {
                    mPhotoFragments.resetAdapter();
                }
                changeFragment(mPhotoFragments);
                break;
            case 2:
                addMaterial();
                break;
            case 3:
                if (mVideoPhotoSelectFragments != null) {
                    mVideoPhotoSelectFragments.resetAdapter();
                }
                changeFragment(mVideoPhotoSelectFragments);
                break;
        }
    }


    /**
     * Hides the shown child and shows the given one in R.id.fragmentMaterial, adding it on first
     * use; a null fragment changes nothing. Each step is its own transaction committed with
     * commitAllowingStateLoss, so it goes through even after state is saved, but it may not be
     * restored.
     */
    private void changeFragment(Fragment fragment) {
        if (fragment == null)
            return;
        FragmentManager fm = getFragmentManager();
        if (mFragment != null) {
            fm.beginTransaction().hide(mFragment).commitAllowingStateLoss();
        }
        if (!fragment.isAdded()) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
            fm.beginTransaction().add(R.id.fragmentMaterial, fragment).show(fragment).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();

        }
        mFragment = fragment;
    }

    /**
     * Shows the library fragment with a listener that ignores the chosen item.
     */
    private void addMaterial() {
        mLibraryFragment.setLibraryListener(info -> {

        });
        changeFragment(mLibraryFragment);
    }

    /**
     * Resets all three tabs, then marks the given mode's text as selected with the pressed
     * down-arrow. popUp does the same with the up-arrow while the popup is open.
     */
    private void setSelectStatus(int index) {
        tvAll.setSelected(false);
        tvVideo.setSelected(false);
        tvPhoto.setSelected(false);
        ivAll.setBackgroundResource(R.drawable.pad_select_down_n);
        ivVideo.setBackgroundResource(R.drawable.pad_select_down_n);
        ivPhoto.setBackgroundResource(R.drawable.pad_select_down_n);
        if (index == 0) {
            tvVideo.setSelected(true);
            ivVideo.setBackgroundResource(R.drawable.pad_select_down_p);
        } else if (index == 1) {
            tvPhoto.setSelected(true);
            ivPhoto.setBackgroundResource(R.drawable.pad_select_down_p);
        } else if (index == 3) {
            tvAll.setSelected(true);
            ivAll.setBackgroundResource(R.drawable.pad_select_down_p);
        }
    }

    /**
     * Thumbnail fetcher sized to one grid cell. It uses a "video_thumbnails" cache limited to a
     * tenth of app memory and shows a placeholder while loading.
     */
    private void initImageFetcher() {
        final ImageCache.ImageCacheParams cacheParams =
                new ImageCache.ImageCacheParams(mContext, "video_thumbnails");
        // Set memory cache to 10% of app memory
        cacheParams.setMemCacheSizePercent(0.1f);
        final int width = getResources()
                .getDimensionPixelSize(R.dimen.video_list_grid_item_width);
        final int height = getResources()
                .getDimensionPixelSize(R.dimen.video_list_grid_item_height);
        mGifVideoThumbnail = new GalleryImageFetcher(mContext, width, height);
        mGifVideoThumbnail.setLoadingImage(R.drawable.ve_default);
        mGifVideoThumbnail.addImageCache(mContext, cacheParams);

    }

    /**
     * Runs on the scan thread. It queries all videos for their bucket ids, then queries each
     * bucket again by setting mBucketId on the same param.
     */
    private void getVideoDirectoryInfo() {
        if (mVideoDirectoryInfos == null) {
            return;
        }
        mVideoDirectoryInfos.clear();
        ImageManager.ImageListParam param = ImageManager.allVideos(true, true);
        IImageList list = ImageManager.makeImageList(mContext.getContentResolver(), param);
        int totalSize = 0;
        IImage coverImage = null;
        Set<Map.Entry<String, String>> entries = list.getBucketIds().entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String bucket = entry.getKey();
            if (bucket == null)
                continue;
            param.mBucketId = bucket;

            IImageList imageList = ImageManager.makeImageList(mContext.getContentResolver(), param);
            if (imageList == null)
                continue;
            int count = imageList.getCount();
            int videoSize = 0;
            IImage videoCoverImage = null;
            for (int i = 0; i < count; i++) {
                IVideo iVideo = (IVideo) imageList.getImageAt(i);
                if (iVideo == null) {
                    continue;
                }
                // An item is counted only if it is valid, has a positive id, lasts at least
                // MIN_GALLERY_VIDEO_DURATION, does not end in .wmv and exists on disk.
                if (!iVideo.isValid() || iVideo.getId() <= 0 || iVideo.getDuration() < MIN_GALLERY_VIDEO_DURATION
                        || iVideo.getDataPath().endsWith(".wmv")
                        || !FileUtils.isExist(iVideo.getDataPath())) {
                    continue;
                }
                videoSize++;
                // coverImage is the first counted item of the whole scan and becomes the all-media
                // cover, while each bucket's cover ends as its last counted item. For example,
                // bucket A with a1 and a2 and bucket B with b1 give all = a1, A = a2, B = b1.
                if (coverImage == null) {
                    coverImage = iVideo;
                    videoCoverImage = coverImage;
                } else {
                    videoCoverImage = iVideo;
                }
            }
            // Buckets with no counted videos are left out, and the total sums only counted items.
            if (videoSize > 0) {
                totalSize += videoSize;
                mVideoDirectoryInfos.add(new SelectMediaActivity.DirectoryInfo(bucket, entry.getValue(), String.valueOf(videoSize), videoCoverImage));
            }
            imageList.close();
        }

        // The all-media entry goes in at index 0 even when the total is 0, so the list is
        // non-empty after any scan. Its id "0" is not read by the click handler, which reloads all
        // media for position 0.
        mVideoDirectoryInfos.add(0, new SelectMediaActivity.DirectoryInfo("0", mContext.getString(R.string.allvideo), String.valueOf(totalSize), coverImage));
        list.close();
    }

    /**
     * Same pass as for videos, but each bucket is queried with a fresh allPhotos(true) param, and
     * isValid is the only filter.
     */
    private void getPhotoDirectoryInfo() {
        if (mPhotoDirectoryInfos == null) {
            return;
        }
        mPhotoDirectoryInfos.clear();
        ImageManager.ImageListParam param = ImageManager.allPhotos(true, true);
        IImageList list = ImageManager.makeImageList(mContext.getContentResolver(), param);
        IImage coverImage = null;
        int totalSize = 0;
        Set<Map.Entry<String, String>> entries = list.getBucketIds().entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String bucket = entry.getKey();
            if (bucket == null)
                continue;
            ImageManager.ImageListParam bucketParam = ImageManager.allPhotos(true);
            bucketParam.mBucketId = bucket;
            IImageList imageList = ImageManager.makeImageList(mContext.getContentResolver(), bucketParam);
            if (imageList == null) {
                continue;
            }
            int count = imageList.getCount();
            int videoSize = 0;
            IImage videoCoverImage = null;
            for (int i = 0; i < count; i++) {
                IImage iImage = imageList.getImageAt(i);
                if (!iImage.isValid()) {
                    continue;
                }
                videoSize++;
                if (coverImage == null) {
                    coverImage = iImage;
                    videoCoverImage = coverImage;
                } else {
                    videoCoverImage = iImage;
                }
            }
            if (videoSize > 0) {
                totalSize += videoSize;
                mPhotoDirectoryInfos.add(new SelectMediaActivity.DirectoryInfo(bucket, entry.getValue(), String.valueOf(videoSize), videoCoverImage));
            }
            imageList.close();
        }
        mPhotoDirectoryInfos.add(0, new SelectMediaActivity.DirectoryInfo("0", mContext.getString(R.string.allphoto), String.valueOf(totalSize), coverImage));
        list.close();
    }

    /**
     * Mixed pass over photos and videos that reuses the top-level param per bucket. Every item
     * must be valid, and videos must also meet the minimum duration and not end in .wmv. The id
     * and file-existence checks of the video pass are not applied.
     */
    private void getAllDirectoryInfo() {
        if (mAllDirectoryInfos == null) {
            return;
        }
        mAllDirectoryInfos.clear();
        ImageManager.ImageListParam param = ImageManager.allMedia(true, true);
        IImageList list = ImageManager.makeImageList(mContext.getContentResolver(), param);
        int totalSize = 0;
        IImage coverImage = null;
        Set<Map.Entry<String, String>> entries = list.getBucketIds().entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String bucket = entry.getKey();
            if (bucket == null)
                continue;
            param.mBucketId = bucket;
            IImageList imageList = ImageManager.makeImageList(mContext.getContentResolver(), param);
            if (imageList == null)
                continue;
            int count = imageList.getCount();
            int size = 0;
            IImage imageCoverImage = null;
            for (int i = 0; i < count; i++) {
                IImage iImage = imageList.getImageAt(i);
                if (!iImage.isValid()) {
                    continue;
                }
                if (iImage instanceof IVideo) {
                    if (((IVideo) iImage).getDuration() < MIN_GALLERY_VIDEO_DURATION
                            || iImage.getDataPath().endsWith(".wmv")) {
                        continue;
                    }
                }
                size++;
                if (coverImage == null) {
                    coverImage = iImage;
                    imageCoverImage = coverImage;

                } else {
                    imageCoverImage = iImage;
                }
            }
            if (size > 0) {
                totalSize += size;
                mAllDirectoryInfos.add(new SelectMediaActivity.DirectoryInfo(bucket, entry.getValue(), String.valueOf(size), imageCoverImage));
            }
            imageList.close();
        }
        // Same role as the all-media entries of the other two passes, labelled with the camera
        // roll string.
        mAllDirectoryInfos.add(0, new SelectMediaActivity.DirectoryInfo("0", mContext.getString(R.string.camera_roll), String.valueOf(totalSize), coverImage));
        list.close();
    }

    /**
     * Sets up the hidden folder popup; a click on its container closes it. The list uses a
     * vertical wrap-content layout, and its corner decoration gets 0 for the first two radii and
     * 15dp for the last two.
     */
    private void initDirectory() {
        mRvDirectory = $(R.id.rv_directory);
        mRlDirectory = $(R.id.rl_directory);
        mRlDirectory.setVisibility(View.GONE);
        mRlDirectory.setOnClickListener(v -> directoryUI(false));
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvDirectory.setLayoutManager(layoutManager);
        mDirectoryAdapter = new DirectoryAdapter(mGifVideoThumbnail);
        mRvDirectory.setAdapter(mDirectoryAdapter);
        RecyclerViewCornerRadius cornerDecoration = new RecyclerViewCornerRadius(mRvDirectory);
        cornerDecoration.setCornerRadius(0, 0, CoreUtils.dip2px(mContext, 15), CoreUtils.dip2px(mContext, 15));
        mRvDirectory.addItemDecoration(cornerDecoration);
        // Closes the popup first. For position 0 it reloads all media of the mode's child;
        // otherwise it narrows the child to the bucket id at the same position of the mode's
        // cached list. That position matches the adapter order because the handler sorted the list
        // before adding it. The tab text becomes the chosen folder's label.
        mDirectoryAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, item) -> {
            directoryUI(false);
            if (mStatue == 0) {
                if (position == 0) {
                    mVideoFragments.loadMedias();
                } else {
                    mVideoFragments.setDirectory(mVideoDirectoryInfos.get(position).getId());
                }
                tvVideo.setText(item);
            } else if (mStatue == 1) {
                if (position == 0) {
                    mPhotoFragments.loadMedias();
                } else {
                    mPhotoFragments.setDirectory(mPhotoDirectoryInfos.get(position).getId());
                }
                tvPhoto.setText(item);
            } else if (mStatue == 3) {
                if (position == 0) {
                    mVideoPhotoSelectFragments.loadMedias();
                } else {
                    mVideoPhotoSelectFragments.setDirectory(mAllDirectoryInfos.get(position).getId());
                }
                tvAll.setText(item);
            }
        });
    }

    /**
     * Opening shows the container and plays top_in at once. Closing plays top_out, and only when
     * the animation ends does it hide the container and restore the down-arrow, so the list stays
     * visible during the exit.
     */
    private void directoryUI(boolean isOpen) {
        if (isOpen) {
            popUp(mStatue);
            mRlDirectory.setVisibility(View.VISIBLE);
            Animation fadeIn = AnimationUtils.loadAnimation(mContext, R.anim.top_in);
            mRvDirectory.startAnimation(fadeIn);
        } else {
            Animation fadeOut = AnimationUtils.loadAnimation(mContext, R.anim.top_out);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mRlDirectory.setVisibility(View.GONE);
                    setSelectStatus(mStatue);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mRvDirectory.startAnimation(fadeOut);
        }
    }

    /**
     * Highlights the mode's tab with the up-arrow shown while the popup is open.
     */
    private void popUp(int index) {
        tvAll.setSelected(false);
        tvVideo.setSelected(false);
        tvPhoto.setSelected(false);
        ivAll.setBackgroundResource(R.drawable.pad_select_down_n);
        ivVideo.setBackgroundResource(R.drawable.pad_select_down_n);
        ivPhoto.setBackgroundResource(R.drawable.pad_select_down_n);
        if (index == 0) {
            tvVideo.setSelected(true);
            ivVideo.setBackgroundResource(R.drawable.pad_select_up_p);
        } else if (index == 1) {
            tvPhoto.setSelected(true);
            ivPhoto.setBackgroundResource(R.drawable.pad_select_up_p);
        } else if (index == 3) {
            tvAll.setSelected(true);
            ivAll.setBackgroundResource(R.drawable.pad_select_up_p);
        }
    }

    /**
     * The popup opens immediately. Any pending show is dropped, so a stale message cannot fill the
     * adapter for a different mode. If the mode's list is still empty, a background scan fills it
     * and then posts the show message. Otherwise, unless a scan for the mode is still running, the
     * message is posted at once.
     */
    private void showDirectoryInfo(final int status) {
        // After onDestroy the handler is null, so nothing opens.
        if (mHandler == null)
            return;
        directoryUI(true);
        mHandler.removeMessages(SHOW_DIRECTORY);
        mStatue = status;
        // A running scan for this mode will post the show message itself when it finishes.
        if (mScanning.contains(status))
            return;
        if (status == 0 && mVideoDirectoryInfos.size() <= 0) {
            getDirectoryInfoList(status);
        } else if (status == 1 && mPhotoDirectoryInfos.size() <= 0) {
            getDirectoryInfoList(status);
        } else if (status == 3 && mAllDirectoryInfos.size() <= 0) {
            getDirectoryInfoList(status);
        } else {
            mHandler.sendEmptyMessage(SHOW_DIRECTORY);
        }
    }

    private void getDirectoryInfoList(int status) {
        // Scans the media store off the main thread, then posts the result to the handler
        mScanning.add(status);
        // The mode is marked as scanning before the task is queued, so opening the popup again
        // during the scan does not start a second one.
        ThreadPoolUtils.executeEx(() -> {
            if (status == 0) {
                getVideoDirectoryInfo();
            } else if (status == 1) {
                getPhotoDirectoryInfo();
            } else if (status == 3) {
                getAllDirectoryInfo();
            }
            // Removing the mode before posting lets the handler pass its scanning check and fill
            // the adapter.
            mScanning.remove(status);

            // Skipped after onDestroy. Any earlier pending show is dropped, so only one fill
            // follows the scan.
            if (mHandler != null) {
                mHandler.removeMessages(SHOW_DIRECTORY);
                mHandler.sendEmptyMessage(SHOW_DIRECTORY);
            }

        });
    }


}
