/*
 * Lets the user choose background media for a live room, either from online categories or from the
 * local album. Each chosen item is placed in a horizontal list and in the shared
 * LiveRoomViewModel. onAttach reads the two URLs. initView binds the views and gets the view
 * model. initSort loads the categories through SortModelEx, and its callback calls initPager,
 * which builds a ViewPager2 with one page per category through DataPageAdapter. The sort bar and
 * the pager stay in step through mCurFragmentItem. Picking an item calls onSelected, which adds it
 * to the list and the view model and then switches the panel to the added-media view.
 */
package com.pelvovik.demo.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.live.LiveRoomViewModel;
import com.pelvovik.demo.live.MediaInfo;
import com.pelvovik.demo.live.adapter.DataPageAdapter;
import com.pelvovik.demo.live.adapter.LiveBackgroundAdapter;
import com.pelvovik.fragment.recorder.OnRecorderFragmentListener;
import com.pelvovik.listener.RecycItemTouchHelperCallback;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;

public class MediaFragment extends BaseFragment {

    /**
     * Argument keys written by newInstance and read back in onAttach.
     */
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";

    /**
     * Request code for the album picker. onActivityResult acts only on results with this code.
     */
    public final static int CODE_FOR_ADD_MEDIA = 600;

    private SortAdapter mSortAdapter;
    private DataPageAdapter mPageAdapter;
    private SortModelEx mMediaModel;
    /**
     * Category list shared by the sort bar, the page adapter and the pager's offscreen limit. It
     * is cleared and refilled on each category load.
     */
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();
    private String mDataUrl;
    private String mTypeUrl;

    /**
     * Index of the category page currently shown. Both page selection and sort-bar clicks update
     * it.
     */
    private int mCurFragmentItem = 0;
    private RecyclerView mRvSortMedia;
    private ViewPager2 mViewPager;
    private CustomLoadingView mLoadingView;
    private OnRecorderFragmentListener mListener;
    private LiveRoomViewModel mViewModel;

    private TextView mIvLocalAdd;
    private RecyclerView mRvAddedMedia;
    private RelativeLayout mRlMedia;
    private LinearLayout mLlAdded;
    private LiveBackgroundAdapter mMediaListAdapter;

    public static MediaFragment newInstance(String typeUrl, String dataUrl) {
        MediaFragment fragment = new MediaFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, typeUrl);
        bundle.putString(DATA_URL, dataUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both steps use fields that initView has already bound, and initAdded also needs mViewModel,
     * so these must run after view lookup.
     */
    private void init() {
        initSort();
        initAdded();
    }

    private void initAdded() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvAddedMedia.setLayoutManager(layoutManager);
        mMediaListAdapter = new LiveBackgroundAdapter(Glide.with(this));
        mRvAddedMedia.setAdapter(mMediaListAdapter);
        mMediaListAdapter.setMediaMinNum(1);

        // Touch gestures on the added list go through an ItemTouchHelper built around the list
        // adapter.
        ItemTouchHelper.Callback callback = new RecycItemTouchHelperCallback(mMediaListAdapter, false, false);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRvAddedMedia);
        mMediaListAdapter.setOnItemClickListener(new LiveBackgroundAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onDelete(int position) {
                // After a delete or a move, the whole adapter list replaces the view model's list,
                // so the order stays the same in both.
                mViewModel.setMediaList(mMediaListAdapter.getMediaList());
            }

            @Override
            public void onMove() {
                mViewModel.setMediaList(mMediaListAdapter.getMediaList());
            }
        });

        // Restores earlier picks. Each scene adds only the first media object of its own media to
        // the list.
        ArrayList<Scene> sceneList = mViewModel.getLiveRoomData().getSceneList();
        if (sceneList.size() > 0) {
            ArrayList<MediaObject> list = new ArrayList<>();
            for (Scene scene : sceneList) {
                list.add(scene.getAllMedia().get(0));
            }
            mMediaListAdapter.addAll(list);
        }
    }

    private void initPager() {
        // initPager can run more than once, for example after a reload, so the old adapter is
        // recycled first. Nothing is built if the fragment is detached.
        if (mPageAdapter != null)
            mPageAdapter.recycler();
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        mPageAdapter = new DataPageAdapter(activity, mISortApiList, mDataUrl, new MediaItemFragment.OnSelectionListener() {
            @Override
            public void onItemClick(int position, Object item, ISortApi sortApi) {
                if (item instanceof MediaInfo) {
                    MediaInfo bean = (MediaInfo) item;
                    // Only MediaInfo items whose local file exists are added. Any other click is
                    // ignored.
                    if (FileUtils.isExist(bean.getLocalPath()))
                        onSelected(bean.getLocalPath());
                }
            }

            @Override
            public void onSuccess(String errorTips) {
                // A page reports success with empty or null tips, which hides the loading view.
                // Any non-empty text is shown as an error.
                if (TextUtils.isEmpty(errorTips)) {
                    mLoadingView.setVisibility(View.GONE);
                } else {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(errorTips, false);
                }
            }
        });
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        // A limit equal to the number of categories keeps every page alive once it has been
        // created.
        mViewPager.setOffscreenPageLimit(mISortApiList.size());
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                mSortAdapter.setCurrent(mISortApiList.get(position).getId());
                // Keeps the selected tab, plus one more, visible in the sort bar. Positions 0 and
                // 1 scroll to themselves, while position 4 scrolls to 5.
                int padding = 1;
                if (position <= padding)
                    mRvSortMedia.scrollToPosition(position);
                else
                    mRvSortMedia.scrollToPosition(position + padding);

                // Passes the pages on either side of the selected one to the page adapter's scroll
                // calls.
                mPageAdapter.scrollToPositionLast(position - 1);
                mPageAdapter.scrollToPositionBegin(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
    }

    private void initSort() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvSortMedia.setLayoutManager(layoutManager);
        mSortAdapter = new SortAdapter(Glide.with(this));
        mRvSortMedia.setAdapter(mSortAdapter);
        mSortAdapter.addAll(mISortApiList, 1);
        mSortAdapter.setOnItemClickListener((position, item) -> {
            // The pager switch updates mCurFragmentItem at once, so the old page is taken first.
            int previousItem = mCurFragmentItem;
            if (mViewPager.getCurrentItem() != position)
                mViewPager.setCurrentItem(position, true);

            if (mPageAdapter != null) {
                // The old and new indexes are both passed, so the adapter can move the checked
                // state from one page to the other.
                mPageAdapter.setChecked(previousItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
        });

        // Without both URLs no request is made and mMediaModel stays null, so reloadLoading later
        // returns false.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        } else {
            mMediaModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "scale", new SortModel.SortCallBack() {
                @Override
                public void onSort(ArrayList<ISortApi> list) {
                    mISortApiList.clear();
                    // A fixed first category with id "0" is always put at the front, so the pager
                    // has at least one page.
                    ISortApi iSortApi = new ISortApi("0", "全部");
                    mISortApiList.add(iSortApi);
                    if (list != null && list.size() > 0)
                        mISortApiList.addAll(list);
                    if (mISortApiList.size() <= 0)
                        onFailed(getString(R.string.data_null));
                    else
                        initPager();
                }

                @Override
                public void onFailed(String error) {
                    // On failure the pager is still built, holding only the fixed first category.
                    mISortApiList.clear();
                    ISortApi iSortApi = new ISortApi("0", "全部");
                    mISortApiList.add(iSortApi);
                    initPager();
                }
            });
            mMediaModel.getApiSort();
        }
    }

    /**
     * The MediaObject constructor can throw InvalidArgumentException. In that case nothing is
     * added, the error is only logged, and the panel stays as it is.
     */
    private void onSelected(String path) {
        try {
            MediaObject object = new MediaObject(path);
            mMediaListAdapter.add(object);
            mViewModel.addMedia(object);
            // Hides the browse panel and shows the list of added media.
            mRlMedia.setVisibility(View.GONE);
            mIvLocalAdd.setVisibility(View.GONE);
            mLlAdded.setVisibility(View.VISIBLE);
        } catch (InvalidArgumentException e) {
            Log.e(TAG, "onActivityResult: " + e);
        }
    }

    @Override
    public void initView(View rootView) {
        $(R.id.iv_sure).setOnClickListener(view -> onBackPressed());
        // The view model is scoped to the activity when one is attached, so other fragments of
        // that activity share the same room data. Otherwise it falls back to this fragment's own
        // scope.
        mViewModel = new ViewModelProvider(getActivity() == null ? this : getActivity(), new ViewModelProvider.NewInstanceFactory()).get(LiveRoomViewModel.class);
        initView();
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first path in the album result is used.
        if (requestCode == CODE_FOR_ADD_MEDIA && resultCode == Activity.RESULT_OK && (data != null)) {
            ArrayList<String> resources = data.getStringArrayListExtra("album_result");
            if (resources != null && resources.size() > 0) {
                String path = resources.get(0);
                onSelected(path);
            }

        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement OnRecorderFragmentListener, or this cast throws
        // ClassCastException.
        mListener = (OnRecorderFragmentListener) context;
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_room_media;
    }

    /**
     * While the browse panel is open, back closes it and shows the added list. Otherwise back
     * confirms through the listener. It returns 0 in both cases.
     */
    @Override
    public int onBackPressed() {
        if (mIvLocalAdd.getVisibility() == View.VISIBLE) {
            mRlMedia.setVisibility(View.GONE);
            mIvLocalAdd.setVisibility(View.GONE);
            mLlAdded.setVisibility(View.VISIBLE);
            return 0;
        }
        if (mListener != null)
            mListener.onSure();
        return 0;
    }

    private void initView() {
        mIvLocalAdd = $(R.id.ivLocalAdd);
        mRvAddedMedia = $(R.id.rvAddedMedia);
        mRlMedia = $(R.id.rlMedia);
        // Opens the album picker. The chosen path arrives in onActivityResult.
        mIvLocalAdd.setOnClickListener(v -> SelectMediaActivity.addCollage(this, CODE_FOR_ADD_MEDIA));

        mLlAdded = $(R.id.llAdded);
        // Opens the browse panel again on top of the added list.
        $(R.id.addMedia).setOnClickListener(v -> {
            mRlMedia.setVisibility(View.VISIBLE);
            mIvLocalAdd.setVisibility(View.VISIBLE);
            mLlAdded.setVisibility(View.GONE);
        });

        mRvSortMedia = $(R.id.mediaSort);
        mViewPager = $(R.id.viewpager);
        mLoadingView = $(R.id.loading);
        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                // Returning true means a new category request was started. With no model, there is
                // nothing to retry.
                if (mMediaModel != null) {
                    mMediaModel.getApiSort();
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
    }
}
