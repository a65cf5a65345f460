/*
 * Hosts a tabbed media picker for a pad layout. Three tab buttons switch a child fragment area
 * between a video grid, a photo grid and a combined grid, and tapping the active tab again drops
 * down a folder list for that kind. Folder lists are built on a worker thread by querying media
 * buckets through ImageManager, filtering out items that fail its checks and counting each bucket;
 * a Handler message then sorts and shows them on the main thread. mStatue holds the selected kind
 * and is shared by the tab handlers, the scans, the message handler and folder clicks.
 * onViewCreated must set up the image fetcher, then the folder panel, then the tabs, because each
 * step uses what the one before built.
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
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.adapter.DirectoryAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.base.gallery.ImageManager;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PadCollageFragment extends BaseFragment {

    /**
     * Shortest duration a video may have, compared against getDuration, to be counted in a folder
     * list. For example, a duration of 1499 is skipped and 1500 is kept.
     */
    public static final int MIN_GALLERY_VIDEO_DURATION = 1500;
    /**
     * Cached folder lists per kind, filled on a worker thread and read on the main thread. An
     * empty list means that kind has not been scanned yet, since every completed scan leaves at
     * least the aggregate entry at index 0.
     */
    private final ArrayList<SelectMediaActivity.DirectoryInfo> mVideoDirectoryInfos = new ArrayList<>();
    private final ArrayList<SelectMediaActivity.DirectoryInfo> mPhotoDirectoryInfos = new ArrayList<>();
    private final ArrayList<SelectMediaActivity.DirectoryInfo> mAllDirectoryInfos = new ArrayList<>();
    private UIConfiguration mUIConfig;
    private LinearLayout mRbVideo;
    private LinearLayout mRbPhoto;
    private LinearLayout mRbAll;
    private TextView tvVideo;
    private TextView tvPhoto;
    private TextView tvAll;
    private ImageView ivVideo;
    private ImageView ivPhoto;
    private ImageView ivAll;

    //视频选择fragment
    private VideoSelectFragment mVideoFragment;
    private PhotoSelectFragment mPhotoFragment;

    private VideoPhotoSelectFragment mVideoPhotoSelectFragment;

    private MaterialLibraryFragment mLibraryFragment;

    /**
     * Child fragment now shown in the media area; changeFragment hides it before showing the next
     * one.
     */
    private Fragment mFragment;

    private RecyclerView mRvDirectory;
    private RelativeLayout mRlDirectory;
    private DirectoryAdapter mDirectoryAdapter;

    // 0:视频 1:图片 2:素材 3:全部
    private int mStatue = 0;
    private OnClick mOnClick;
    private GalleryImageFetcher mGifVideoThumbnail;
    private int mReplaceMinTime;
    /**
     * Kinds, as mStatue values, whose folder scan is still running. It is synchronized because
     * entries are added on the main thread and removed on the worker thread.
     */
    private final Set<Integer> mScanning = Collections.synchronizedSet(new HashSet<>());
    /**
     * Renders the folder list for the kind selected when the message arrives, not necessarily the
     * kind that was scanned, and only if that kind has no scan in flight. Kind 2 has no folder
     * list and is ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_DIRECTORY && !mScanning.contains(mStatue)) {
                if (mStatue == 0) {
                    // The item click listener indexes this same list by adapter position, so the
                    // order produced by this sort is the order it reads.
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_pad_collage, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fetcher must exist before initDirectory hands it to DirectoryAdapter, and
        // mRlDirectory must exist before initView calls setCheck, which reads its visibility.
        initImageFetcher();
        initDirectory();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Dropping pending messages and nulling the field keeps later scan results from
            // touching the destroyed view. showDirectoryInfo and the worker both check for null.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void initView() {
        mUIConfig = SdkEntry.getSdkService().getUIConfig();
        mRbVideo = $(R.id.rb_video);
        mRbPhoto = $(R.id.rb_photo);
        mRbAll = $(R.id.rb_all);
        tvVideo = $(R.id.tv_video);
        tvPhoto = $(R.id.tv_photo);
        tvAll = $(R.id.tv_all);
        ivAll = $(R.id.iv_all);

        ivVideo = $(R.id.iv_video);
        ivPhoto = $(R.id.iv_photo);

        // Each child fragment is created once and kept while this fragment lives. Each grid starts
        // loading its media at creation, before changeFragment attaches it.
        if (mVideoPhotoSelectFragment == null) {
            mVideoPhotoSelectFragment = new VideoPhotoSelectFragment();
            mVideoPhotoSelectFragment.loadMedias();
        }

        if (mVideoFragment == null) {
            mVideoFragment = new VideoSelectFragment();
            mVideoFragment.loadMedias();
        }
        if (mPhotoFragment == null) {
            mPhotoFragment = new PhotoSelectFragment();
            mPhotoFragment.loadMedias();
        }
        if (mLibraryFragment == null) {
            mLibraryFragment = MaterialLibraryFragment.newInstance(mUIConfig.getEffectUrl(),mUIConfig.mResTypeUrl);
        }

        // Starts on the combined tab, which also makes mVideoPhotoSelectFragment the first child
        // shown.
        setCheck(3);

        // Tapping the tab that is already selected toggles its folder list; tapping another tab
        // switches kind and closes any open list.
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

        $(R.id.cancel).setOnClickListener(v -> onBackPressed());
    }

    /**
     * Toggles the folder panel for the current kind. Opening goes through showDirectoryInfo, so
     * the list is scanned on first use.
     */
    private void onDirectoryList() {
        if (mRlDirectory.getVisibility() == View.VISIBLE) {
            directoryUI(false);
        } else {
            showDirectoryInfo(mStatue);
        }
    }

    /**
     * Shows all three tabs again after setVideo hid two of them, and selects the combined tab.
     */
    public void selectAll() {
        setCheck(3);
        mRbVideo.setVisibility(View.VISIBLE);
        mRbPhoto.setVisibility(View.VISIBLE);
        mRbAll.setVisibility(View.VISIBLE);
    }

    /**
     * Locks the picker to one kind: true leaves only the video tab visible, false only the photo
     * tab.
     */
    public void setVideo(boolean isVideo) {
        if (isVideo) {
            setCheck(0);
            mRbPhoto.setVisibility(View.GONE);
            mRbAll.setVisibility(View.GONE);

        } else {
            setCheck(1);
            mRbAll.setVisibility(View.GONE);
            mRbVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the visible child in R.id.fragment_materials; a null target leaves everything
     * unchanged. commitAllowingStateLoss lets a switch run after state is saved without throwing.
     */
    private void changeFragment(Fragment targetFragment) {
        if (targetFragment == null)
            return;
        // getFragmentManager returns the manager this fragment belongs to, not its child manager,
        // so the children are added through the host's manager.
        FragmentManager fragmentManager = getFragmentManager();
        if (mFragment != null) {
            fragmentManager.beginTransaction().hide(mFragment).commitAllowingStateLoss();
        }

        // A target not yet added gets a remove transaction first, then an add-and-show. One
        // already added is only shown again, so its existing view is reused.
        if (!targetFragment.isAdded()) {
            fragmentManager.beginTransaction()
                    .remove(targetFragment).commitAllowingStateLoss();
            fragmentManager.beginTransaction().add(R.id.fragment_materials, targetFragment)
                    .show(targetFragment).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(targetFragment).commitAllowingStateLoss();
        }
        mFragment = targetFragment;
    }

    /**
     * Marks the tab for index as selected with the pad_select_up_p drawable and clears the others.
     * Index 2 has no tab, so it leaves all three cleared.
     */
    private void setSelectStatus(int index) {
        tvAll.setSelected(false);
        tvVideo.setSelected(false);
        tvPhoto.setSelected(false);
        ivAll.setBackgroundResource(R.drawable.pad_select_up_n);
        ivVideo.setBackgroundResource(R.drawable.pad_select_up_n);
        ivPhoto.setBackgroundResource(R.drawable.pad_select_up_n);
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
     * Same as setSelectStatus, but the selected tab gets pad_select_down_p while the folder panel
     * is open. The end of the hide animation restores the up drawable.
     */
    private void popUp(int index) {
        tvAll.setSelected(false);
        tvVideo.setSelected(false);
        tvPhoto.setSelected(false);
        ivAll.setBackgroundResource(R.drawable.pad_select_up_n);
        ivVideo.setBackgroundResource(R.drawable.pad_select_up_n);
        ivPhoto.setBackgroundResource(R.drawable.pad_select_up_n);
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
     * Stores the kind in mStatue, updates tab styling, closes an open folder panel, then resets
     * the matching grid's adapter and shows it. Kind 2 shows the material library instead.
     */
    private void setCheck(int statue) {
        mStatue = statue;
        setSelectStatus(statue);
        if (mRlDirectory.getVisibility() == View.VISIBLE) {
            directoryUI(false);
        }

        switch (statue) {
            case 0:
                if (null != mVideoFragment) {
                    mVideoFragment.resetAdapter();
                }
                changeFragment(mVideoFragment);
                break;
            case 1:
                if (null != mPhotoFragment) {
                    mPhotoFragment.resetAdapter();
                }
                changeFragment(mPhotoFragment);
                break;
            case 2:
                addMaterial();
                break;
            case 3:
                if (null != mAllDirectoryInfos) {
                    mVideoPhotoSelectFragment.resetAdapter();
                }
                changeFragment(mVideoPhotoSelectFragment);
                break;
        }
    }

    /**
     * Shows the material library with a listener whose callback does nothing.
     */
    private void addMaterial() {
        mLibraryFragment.setLibraryListener(s -> {
        });
        changeFragment(mLibraryFragment);
    }

    /**
     * Back is forwarded to the host through mOnClick; with no listener set, nothing happens. The
     * return value is always -1.
     */
    @Override
    public int onBackPressed() {
        if (mOnClick != null) {
            mOnClick.onBack();
        }
        return -1;
    }

    /**
     * Opens the panel at once, then fills it. A kind still scanning waits for the message its scan
     * sends, an empty list starts a scan, and a cached list is shown through an immediate message.
     */
    private void showDirectoryInfo(final int statue) {
        if (mHandler == null) {
            return;
        }
        directoryUI(true);
        // Drops a render that is still queued for the previous kind before the new kind is chosen.
        mHandler.removeMessages(SHOW_DIRECTORY);
        mStatue = statue;
        if (mScanning.contains(statue)) {
            return;
        }
        if (statue == 0 && mVideoDirectoryInfos.size() <= 0) {
            getDirectoryInfoList(statue);
        } else if (statue == 1 && mPhotoDirectoryInfos.size() <= 0) {
            getDirectoryInfoList(statue);
        } else if (statue == 3 && mAllDirectoryInfos.size() <= 0) {
            getDirectoryInfoList(statue);
        } else {
            mHandler.sendEmptyMessage(SHOW_DIRECTORY);
        }

    }

    /**
     * Marks the kind as scanning on the main thread before the task is queued, so a second tap
     * before the worker starts does not launch a duplicate scan.
     */
    private void getDirectoryInfoList(int statue) {
        mScanning.add(statue);
        ThreadPoolUtils.executeEx(() -> {
            try {
                if (statue == 0) {
                    getVideoDirectoryInfo();
                } else if (statue == 1) {
                    getPhotoDirectoryInfo();
                } else if (statue == 3) {
                    getAllDirectoryInfo();
                }
            } finally {
                // The finally block clears the flag even if the scan throws, so a later tap can
                // retry. In that case no message is sent.
                mScanning.remove(statue);
            }
            // Read into a local once because onDestroy may null the field on the main thread
            // between the check and the use.
            Handler handler = mHandler;
            if (handler != null) {
                handler.removeMessages(SHOW_DIRECTORY);
                handler.sendEmptyMessage(SHOW_DIRECTORY);
            }
        });
    }

    /**
     * Rebuilds mVideoDirectoryInfos with one entry per bucket, holding its valid video count and a
     * cover item, then an aggregate entry with id "0" at index 0 holding the total and the first
     * valid video.
     */
    private void getVideoDirectoryInfo() {
        if (mVideoDirectoryInfos == null) {
            return;
        }
        mVideoDirectoryInfos.clear();
        ImageManager.ImageListParam listParam = ImageManager.allVideos(true, true);
        // 通过传入的类型获取该媒体文件下所有类别列表
        IImageList list = ImageManager.makeImageList(mContext.getContentResolver(), listParam);
        int validCount = 0;
        IVideo firstVideo = null;
        IVideo latestVideo = null;
        Map<String, String> videoSets = list.getBucketIds();
        for (Map.Entry<String, String> entry : videoSets.entrySet()) {
            final String bucketId = entry.getKey();
            if (bucketId == null) {
                continue;
            }
            // Setting mBucketId on the reused listParam narrows the next query to one bucket. The
            // outer list was already built from the unfiltered param.
            listParam.mBucketId = bucketId;
            //获取某一目录下的所有视频
            IImageList videoList = ImageManager.makeImageList(mContext.getContentResolver(), listParam);
            if (videoList == null) {
                continue;
            }
            int num = 0;
            int count = videoList.getCount();
            for (int j = 0; j < count; j++) {
                IVideo image = (IVideo) videoList.getImageAt(j);
                if (image == null) {
                    continue;
                }

                if (!image.isValid()) {
                    continue;
                }

                // A video counts only if it has a positive id, a duration of at least
                // MIN_GALLERY_VIDEO_DURATION, a path not ending in .wmv, and a file that exists.
                if (image.getId() <= 0 || image.getDuration() < MIN_GALLERY_VIDEO_DURATION || image.getDataPath().endsWith(".wmv") || !FileUtils.isExist(image.getDataPath())) {
                    continue;
                }

                num++;
                // The first valid item of the whole scan is kept in firstVideo for the aggregate
                // entry, while latestVideo tracks the latest valid item. That variable is not reset
                // per bucket, so each bucket's cover is the last valid video seen so far.
                if (firstVideo == null) {
                    firstVideo = image;
                    latestVideo = firstVideo;
                } else {
                    latestVideo = image;
                }
            }
            // Buckets with no valid videos get no entry. Example: buckets with 3 and 0 valid
            // videos give a single entry of "3" and an aggregate of "3".
            if (num > 0) {
                validCount += num;
                mVideoDirectoryInfos.add(new SelectMediaActivity.DirectoryInfo(bucketId, entry.getValue(), String.valueOf(num), latestVideo));
            }
            videoList.close();
        }
        // Inserted after the loop so it sits first. With no valid videos at all it still appears,
        // with count "0" and a null cover.
        mVideoDirectoryInfos.add(0, new SelectMediaActivity.DirectoryInfo("0", mContext.getString(R.string.allvideo), String.valueOf(validCount), firstVideo));
        list.close();
    }

    /**
     * Follows the same scheme for photos, except that items are filtered only by isValid and each
     * bucket query uses a fresh param from allPhotos(true) instead of the reused outer one.
     */
    private void getPhotoDirectoryInfo() {
        if (mPhotoDirectoryInfos == null) {
            return;
        }
        mPhotoDirectoryInfos.clear();

        ImageManager.ImageListParam listParam = ImageManager.allPhotos(true, true);

        IImageList list = ImageManager.makeImageList(
                mContext.getContentResolver(), listParam);
        int validCount = 0;
        IImage firstImage = null;
        IImage latestImage = null;
        Map<String, String> imageSets = list.getBucketIds();
        for (Map.Entry<String, String> entry : imageSets.entrySet()) {
            final String bucketId = entry.getKey();
            if (bucketId == null) {
                continue;
            }

            ImageManager.ImageListParam bucketParam = ImageManager.allPhotos(true);
            bucketParam.mBucketId = bucketId;

            IImageList imageList = ImageManager.makeImageList(mContext.getContentResolver(), bucketParam);
            if (imageList == null) {
                continue;
            }
            int num = 0;
            int count = imageList.getCount();
            for (int j = 0; j < count; j++) {
                IImage image = imageList.getImageAt(j);

                if (!image.isValid()) {
                    continue;
                }
                num++;
                if (firstImage == null) {
                    firstImage = image;
                    latestImage = firstImage;
                } else {
                    latestImage = image;
                }
            }
            if (num > 0) {
                validCount += num;
                // Like the video and all scans, this entry records num, the number of valid
                // items. The comparator sorts photo buckets by this value.
                mPhotoDirectoryInfos.add(new SelectMediaActivity.DirectoryInfo(bucketId, entry.getValue(), String.valueOf(num), latestImage));
            }
            imageList.close();
        }
        // Aggregate photo entry. Its total is the sum of the bucket counts, so it is never below
        // any single bucket's count.
        mPhotoDirectoryInfos.add(0, new SelectMediaActivity.DirectoryInfo("0", mContext.getString(R.string.allphoto), String.valueOf(validCount), firstImage));
        list.close();
    }

    /**
     * Follows the same scheme over all media. Videos must meet the duration and .wmv rules but,
     * unlike in the video scan, are not checked for id or file existence.
     */
    private void getAllDirectoryInfo() {
        if (mAllDirectoryInfos == null) {
            return;
        }
        mAllDirectoryInfos.clear();
        ImageManager.ImageListParam listParam = ImageManager.allMedia(true, true);
        IImageList list = ImageManager.makeImageList(
                mContext.getContentResolver(), listParam);
        int validCount = 0;
        IImage firstImage = null, latestImage = null;
        Map<String, String> mediaSets = list.getBucketIds();
        for (Map.Entry<String, String> entry : mediaSets.entrySet()) {
            final String bucketId = entry.getKey();
            if (bucketId == null) {
                continue;
            }
            listParam.mBucketId = bucketId;
            //获取某一目录下的所有媒体
            IImageList imageList = ImageManager.makeImageList(mContext.getContentResolver(), listParam);
            if (imageList == null) {
                continue;
            }
            int num = 0;
            int count = imageList.getCount();
            for (int j = 0; j < count; j++) {
                IImage image = imageList.getImageAt(j);

                if (!image.isValid()) {
                    continue;
                }

                // Only video items get the extra checks; still images pass on isValid alone.
                if (image instanceof IVideo) {
                    IVideo video = (IVideo) image;
                    if (video.getDuration() < MIN_GALLERY_VIDEO_DURATION || video.getDataPath().endsWith(".wmv")) {
                        continue;
                    }
                }
                num++;
                if (firstImage == null) {
                    firstImage = image;
                    latestImage = firstImage;
                } else {
                    latestImage = image;
                }
            }

            if (num > 0) {
                validCount += num;
                mAllDirectoryInfos.add(new SelectMediaActivity.DirectoryInfo(bucketId, entry.getValue(), String.valueOf(num), latestImage));
            }
            imageList.close();
        }
        // The aggregate for the combined kind is labelled with the camera_roll string and covered
        // by the first valid item of any type.
        mAllDirectoryInfos.add(0, new SelectMediaActivity.DirectoryInfo("0", mContext.getString(R.string.camera_roll), String.valueOf(validCount), firstImage));
        list.close();
    }

    /**
     * Builds the thumbnail loader that DirectoryAdapter uses for folder covers. It is sized to the
     * grid item dimensions and backed by a cache named video_thumbnails.
     */
    private void initImageFetcher() {
        int width = getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_width);
        int height = getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_height);

        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mContext, "video_thumbnails");
        // Set memory cache to 10% of app memory
        cacheParams.setMemCacheSizePercent(0.1f);
        mGifVideoThumbnail = new GalleryImageFetcher(mContext, width, height);
        mGifVideoThumbnail.setLoadingImage(R.drawable.ve_default);
        mGifVideoThumbnail.addImageCache(mContext, cacheParams);
    }

    /**
     * The panel starts hidden, and tapping its backdrop closes it.
     */
    private void initDirectory() {
        mRvDirectory = $(R.id.rv_directory);
        mRlDirectory = $(R.id.rl_directory);
        mRlDirectory.setVisibility(View.GONE);

        mRlDirectory.setOnClickListener(v -> directoryUI(false));
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);

        mRvDirectory.setLayoutManager(linearLayoutManager);
        mDirectoryAdapter = new DirectoryAdapter(mGifVideoThumbnail);
        mRvDirectory.setAdapter(mDirectoryAdapter);

        mDirectoryAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String item) {
                directoryUI(false);
                if (mStatue == 0) {
                    if (position == 0) {
                        mVideoFragment.loadMedias();
                    } else {
                        mVideoFragment.setDirectory(mVideoDirectoryInfos.get(position).getId());
                    }
                    tvVideo.setText(item);
                } else if (mStatue == 1) {

                    if (position == 0) {
                        mPhotoFragment.loadMedias();
                    } else {
                        mPhotoFragment.setDirectory(mPhotoDirectoryInfos.get(position).getId());
                    }
                    tvPhoto.setText(item);
                } else if (mStatue == 3) {
                    if (position == 0) {
                        mVideoPhotoSelectFragment.loadMedias();
                    } else {
                        mVideoPhotoSelectFragment.setDirectory(mAllDirectoryInfos.get(position).getId());
                    }
                    tvAll.setText(item);
                }
            }
        });
    }

    /**
     * Showing switches the tab to the down drawable and slides the list in with top_in. Hiding
     * plays top_out first and sets the panel to GONE only when the animation ends, so the panel
     * stays visible during it.
     */
    private void directoryUI(boolean isShow) {
        if (isShow) {
            popUp(mStatue);
            mRlDirectory.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.top_in);
            mRvDirectory.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.top_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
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
            mRvDirectory.startAnimation(animation);
        }
    }

    /**
     * Sorts folders by item count, largest first, parsing the String counts; for example "12"
     * sorts before "5". Collections.sort is stable and the aggregate entry starts at index 0 with
     * the largest or an equal count, so it stays first.
     */
    private static final Comparator<SelectMediaActivity.DirectoryInfo> imageComparator = (object1, object2) -> {
        final int size1 = Integer.parseInt(object1.getSize());
        final int size2 = Integer.parseInt(object2.getSize());
        return (size1 > size2) ? -1 : ((size1 == size2) ? 0 : 1);
    };

    /**
     * Lets the host react when the cancel button or back is pressed.
     */
    public interface OnClick {
        void onBack();
    }

    public static PadCollageFragment newInstance() {
        return new PadCollageFragment();
    }

    public void setOnClick(OnClick onClick) {
        mOnClick = onClick;
    }

    public void setReplaceMinTime(int replaceMinTime) {
        mReplaceMinTime = replaceMinTime;
    }

    /**
     * Message code used only by this class's handler for the render step.
     */
    private static final int SHOW_DIRECTORY = 89;
}
