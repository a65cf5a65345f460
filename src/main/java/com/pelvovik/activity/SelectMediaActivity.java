/*
 * Lets the user pick local videos or photos and returns their file paths to the caller under
 * ALBUM_RESULT. The static start helpers pack type, limit, hide-text and replace flags into the
 * intent. onCreate reads them back and shows a fragment matching the type. The fragment and
 * adapter report taps through onAdd, which toggles the item, asks addMediaItem to accept or refuse
 * it, then refreshes the counter and the list. mSelected holds the picks in tap order, and
 * onImport turns it into the result list, either from the import button or automatically once a
 * single pick is made.
 */
package com.pelvovik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvovik.R;
import com.pelvovik.adapter.MediaListAdapter;
import com.pelvovik.fragment.PhotoSelectFragment;
import com.pelvovik.fragment.VideoPhotoSelectFragment;
import com.pelvovik.fragment.VideoSelectFragment;
import com.pelvovik.listener.IMediaSelector;
import com.pelvovik.listener.IStateCallBack;
import com.pelvovik.model.ImageItem;
import com.alvaza.base.gallery.IImage;

import java.util.ArrayList;

/**
 * The album: picks local videos and photos and returns their paths as {@code album_result}.
 */
public class SelectMediaActivity extends BaseActivity implements IMediaSelector, IStateCallBack,
        MediaListAdapter.IAdapterListener {

    /**
     * Result key shared with ExtPhotoActivity; the value is an ArrayList of file paths.
     */
    public static final String ALBUM_RESULT = "album_result";
    /**
     * 0 videos and photos, 1 videos, 2 photos
     */
    private static final String EXTRA_MEDIA_TYPE = "extra_media_type";
    private static final String EXTRA_LIMIT = "extra_limit";
    private static final String EXTRA_HIDE_TEXT = "extra_hide_text";
    private static final String EXTRA_REPLACE = "extra_replace";

    /**
     * Values for the media-type extra; any other value also gets the mixed fragment in onCreate.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_PHOTO = 2;

    /**
     * One video or photo for a picture-in-picture.
     */
    public static void addCollage(Context context, int requestCode) {
        // Limit 1 makes addMediaItem report the pick complete, so the screen closes on the first
        // tap.
        start(context, TYPE_ALL, 1, true, false, requestCode);
    }

    /**
     * Up to limit videos and photos to add to the project.
     */
    public static void addMedia(Context context, int limit, int requestCode) {
        // A limit of zero or less means no cap: addMediaItem skips the size check and the counter
        // shows only the count.
        start(context, TYPE_ALL, limit, true, false, requestCode);
    }

    public static void addMedia(Context context, boolean hideText, int mediaType, int limit, int requestCode) {
        start(context, mediaType, limit, hideText, false, requestCode);
    }

    /**
     * One media of the type that replaces the current one.
     */
    public static void replaceMedia(Context context, int mediaType, boolean hideText, int requestCode) {
        start(context, mediaType, 1, hideText, true, requestCode);
    }

    /**
     * The same picks asked by a fragment: the result comes back to the fragment's own onActivityResult.
     */
    public static void addCollage(Fragment fragment, int requestCode) {
        start(fragment, TYPE_ALL, 1, true, false, requestCode);
    }

    public static void addMedia(Fragment fragment, boolean hideText, int mediaType, int limit, int requestCode) {
        start(fragment, mediaType, limit, hideText, false, requestCode);
    }

    public static void replaceMedia(Fragment fragment, int mediaType, boolean hideText, int requestCode) {
        start(fragment, mediaType, 1, hideText, true, requestCode);
    }

    /**
     * Shared by both start paths so Activity and Fragment launches carry the same four extras.
     */
    private static Intent intent(Context context, int mediaType, int limit, boolean hideText, boolean replace) {
        Intent intent = new Intent(context, SelectMediaActivity.class);
        intent.putExtra(EXTRA_MEDIA_TYPE, mediaType);
        intent.putExtra(EXTRA_LIMIT, limit);
        intent.putExtra(EXTRA_HIDE_TEXT, hideText);
        intent.putExtra(EXTRA_REPLACE, replace);
        return intent;
    }

    private static void start(Fragment fragment, int mediaType, int limit, boolean hideText, boolean replace,
                              int requestCode) {
        // requireContext throws if the fragment is not attached.
        fragment.startActivityForResult(intent(fragment.requireContext(), mediaType, limit, hideText, replace), requestCode);
    }

    private static void start(Context context, int mediaType, int limit, boolean hideText, boolean replace,
                              int requestCode) {
        Intent intent = intent(context, mediaType, limit, hideText, replace);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Read from the intent once in onCreate and never changed afterwards.
     */
    private int mMediaType;
    private int mLimit;
    private boolean mHideText;
    private boolean mReplace;
    /**
     * Picks in tap order, which is also the order of the returned paths; removal goes through
     * ArrayList.remove, so it matches by ImageItem.equals.
     */
    private final ArrayList<ImageItem> mSelected = new ArrayList<>();
    private VideoPhotoSelectFragment mFragment;
    private TextView mTvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mMediaType = intent.getIntExtra(EXTRA_MEDIA_TYPE, TYPE_ALL);
        // Defaults when an extra is absent: mixed media, limit 1, text hidden, no replace.
        mLimit = intent.getIntExtra(EXTRA_LIMIT, 1);
        mHideText = intent.getBooleanExtra(EXTRA_HIDE_TEXT, true);
        mReplace = intent.getBooleanExtra(EXTRA_REPLACE, false);
        setContentView(R.layout.activity_select_media);
        mTvCount = $(R.id.tv_select_media_count);
        $(R.id.btn_select_media_back).setOnClickListener(v -> finish());
        $(R.id.btn_select_media_import).setOnClickListener(v -> onImport(true));
        if (mMediaType == TYPE_VIDEO) {
            mFragment = new VideoSelectFragment();
        } else if (mMediaType == TYPE_PHOTO) {
            mFragment = new PhotoSelectFragment();
        } else {
            mFragment = new VideoPhotoSelectFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_select_media, mFragment).commit();
        // Sets the counter before any pick, e.g. 0/3 for a limit of 3.
        onRefreshCount();
    }

    @Override
    public int addMediaItem(ImageItem item, boolean fromClick) {
        if (!item.selected) {
            mSelected.remove(item);
            return 0;
        }
        if (mLimit > 0 && mSelected.size() >= mLimit) {
            onToast(getString(R.string.media_un_exceed_num, mLimit));
            return 2;
        }
        mSelected.add(item);
        // A single pick (replace, or a limit of one) is complete as soon as it is made.
        return (mReplace || mLimit == 1) ? 1 : 0;
    }

    @Override
    public void onImport(boolean fromClick) {
        // With nothing picked, the import button does nothing and the screen stays open.
        if (mSelected.isEmpty()) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (ImageItem item : mSelected) {
            paths.add(item.image.getDataPath());
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(ALBUM_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onRefreshCount() {
        // Two picks with a limit of 5 show 2/5; with no cap it shows just 2.
        mTvCount.setText(mLimit > 0 ? mSelected.size() + "/" + mLimit : String.valueOf(mSelected.size()));
    }

    @Override
    public boolean isHideText() {
        return mHideText;
    }

    @Override
    public void onAdd(ImageItem item, boolean isEdit) {
        if (item == null) {
            return;
        }
        // The flag is flipped first because addMediaItem reads it to choose between adding and
        // removing; on a refusal (2) it is flipped back so the item shows unselected.
        item.selected = !item.selected;
        int result = addMediaItem(item, true);
        if (result == 2) {
            item.selected = !item.selected;
        } else if (result == 1) {
            // A complete single pick imports at once, which sets the result and finishes.
            onImport(true);
        }
        onRefreshCount();
        mFragment.resetAdapter();
    }

    @Override
    public int getNum() {
        return mSelected.size();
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
    public void onLongView(ImageItem item, MotionEvent event, int[] location) {
    }

    @Override
    public void onEdit(int position) {
    }

    /**
     * A media folder: its bucket id, name, number of media (as text) and the media that shows it.
     */
    public static class DirectoryInfo {
        private final String id;
        private final String name;
        private final String size;
        private final IImage image;

        public DirectoryInfo(String id, String name, String size, IImage image) {
            this.id = id;
            this.name = name;
            this.size = size;
            this.image = image;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSize() {
            return size;
        }

        public IImage getImage() {
            return image;
        }
    }
}
