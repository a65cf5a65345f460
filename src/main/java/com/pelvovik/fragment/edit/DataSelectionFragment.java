/*
 * Shows one category's items from a remote catalogue in a grid or a horizontal strip, and relays
 * loads and taps to an OnSelectionListener. The factory methods put everything in the arguments;
 * onAttach reads them back, and onCreateView picks the layout and adapter by kind and starts the
 * load through SortModelEx, whose callback fills mList and the adapter. The host then drives the
 * page by position or key: checking, scrolling and starting downloads. Taps go through
 * onItemClick, which fetches library media first. onDestroy stops the adapter's downloads and
 * recycles the model.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.adapter.BooksStyleAdapter;
import com.pelvovik.adapter.CategoryAdapter;
import com.pelvovik.adapter.StickerDataAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.ImageBean;
import com.pelvovik.model.MaterialLibrary;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a category pager: the catalogue's items of one category, in a grid, of the kind the
 * page is made for: caption styles ({@code sub_title}, {@link StyleInfo}), library media
 * ({@code cloud_video}, {@link MaterialLibrary}), pictures (other kinds, {@link ImageBean}) or, for
 * a page made from a {@link CategoryConfig}, downloadable items ({@link ICategoryApi}).
 */
public class DataSelectionFragment extends BaseFragment {

    /**
     * Argument keys: the newInstance variants write them, and onAttach and onCreateView read them
     * back, so a page built without arguments fails in requireArguments.
     */
    private static final String KIND = "kind";
    private static final String DATA_URL = "data_url";
    private static final String SORT_API = "sort_api";
    private static final String INDEX = "index";
    private static final String USE_MASK = "use_mask";
    private static final String MASK_FILTER_TYPE = "mask_filter_type";
    private static final String IS_HORIZONTAL = "is_horizontal";
    private static final String IS_NONE = "is_none";

    /**
     * The kinds this page tells apart; any other kind string falls to the picture adapter and to
     * background data.
     */
    private static final String KIND_SUBTITLE = "sub_title";
    private static final String KIND_MATERIAL = "cloud_video";
    private static final String KIND_CATEGORY = "category";

    public interface OnSelectionListener {
        /**
         * The page's items arrived.
         */
        void onData(int position, ArrayList list);

        void onItemClick(int position, Object item, ISortApi sortApi);
    }

    /**
     * No mask and a column count of 0, which onAttach turns into 4 columns.
     */
    public static DataSelectionFragment newInstance(String kind, String dataUrl, ISortApi sortApi, int index) {
        return newInstance(kind, dataUrl, sortApi, index, false, 0);
    }

    /**
     * @param useMask        items are masks (the page keeps the preview to show them on)
     * @param maskFilterType columns of the grid (the pagers pass their column count here)
     */
    public static DataSelectionFragment newInstance(String kind, String dataUrl, ISortApi sortApi, int index,
                                                    boolean useMask, int maskFilterType) {
        DataSelectionFragment fragment = new DataSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KIND, kind);
        bundle.putString(DATA_URL, dataUrl);
        bundle.putParcelable(SORT_API, sortApi);
        bundle.putInt(INDEX, index);
        bundle.putBoolean(USE_MASK, useMask);
        bundle.putInt(MASK_FILTER_TYPE, maskFilterType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A page of downloadable items of the config's category, from the editor's effect catalogue.
     */
    public static DataSelectionFragment newInstance(CategoryConfig config) {
        // The category kind loads from the SDK's effect URL; the orientation and isNone flags are
        // added to the arguments afterwards, because the general factory has no slot for them.
        DataSelectionFragment fragment = newInstance(KIND_CATEGORY,
                SdkEntry.getSdkService().getUIConfig().getEffectUrl(), config.sortApi, config.currentIndex);
        fragment.requireArguments().putBoolean(IS_HORIZONTAL, config.isHorizontal);
        fragment.requireArguments().putBoolean(IS_NONE, config.isNone);
        return fragment;
    }

    /**
     * Copies of the arguments, read in onAttach.
     */
    private String mKind;
    private String mDataUrl;
    private ISortApi mSortApi;
    private int mIndex;
    private int mColumns;
    private OnSelectionListener mListener;
    private SortModelEx mModel;
    private RecyclerView mRvData;
    private BaseRVAdapter<?> mAdapter;
    /**
     * Holds the last load's items; positions given by the host and the adapter index into it.
     */
    private final ArrayList<Object> mList = new ArrayList<>();
    private VirtualVideoView mPlayer;
    private VirtualVideo mVideo;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = requireArguments();
        mKind = bundle.getString(KIND);
        mDataUrl = bundle.getString(DATA_URL);
        mSortApi = bundle.getParcelable(SORT_API);
        mIndex = bundle.getInt(INDEX);
        // A count of 0 or less means the default: 0 gives 4 columns, while 3 gives 3.
        int columns = bundle.getInt(MASK_FILTER_TYPE);
        mColumns = columns > 0 ? columns : 4;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_data_selection, container, false);
        mRvData = $(R.id.rv_data);
        // A horizontal page ignores the column count; only the grid uses it.
        if (requireArguments().getBoolean(IS_HORIZONTAL)) {
            mRvData.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        } else {
            mRvData.setLayoutManager(new GridLayoutManager(getContext(), mColumns));
        }
        mAdapter = createAdapter();
        // Taps are resolved by position against mList, not through the adapter's item.
        mAdapter.setOnItemClickListener((OnItemClickListener<Object>) (position, item) -> onItemClick(position));
        mRvData.setAdapter(mAdapter);
        // Runs on every view creation, so a page whose view is rebuilt builds a new model and
        // loads again.
        loadData();
        return mRoot;
    }

    /**
     * The category adapter gets a CategoryConfig rebuilt from the arguments, with the same fields
     * that newInstance(CategoryConfig) took apart.
     */
    private BaseRVAdapter<?> createAdapter() {
        if (KIND_SUBTITLE.equals(mKind)) {
            return new StickerDataAdapter(getContext(), false, Glide.with(this));
        } else if (KIND_CATEGORY.equals(mKind)) {
            CategoryConfig config = new CategoryConfig();
            config.sortApi = mSortApi;
            config.currentIndex = mIndex;
            config.isHorizontal = requireArguments().getBoolean(IS_HORIZONTAL);
            config.isNone = requireArguments().getBoolean(IS_NONE);
            return new CategoryAdapter(getContext(), config, Glide.with(this));
        }
        return new BooksStyleAdapter(getContext(), Glide.with(this));
    }

    private void loadData() {
        // A failed load is treated as an empty result, so the adapter and the listener are still
        // updated.
        mModel = new SortModelEx(getContext(), null, mDataUrl, mKind, new SortModel.DataCallBack() {
            @Override
            public void onData(List list, String category) {
                onItems(list);
            }

            @Override
            public void onFailed(String msg) {
                onItems(null);
            }
        });
        // Without a category id nothing is fetched: the list stays empty and onData is never
        // called.
        if (mSortApi == null) {
            return;
        }
        if (KIND_SUBTITLE.equals(mKind)) {
            mModel.getSubData(mSortApi.getId());
        } else if (KIND_MATERIAL.equals(mKind)) {
            mModel.getMaterialData(mSortApi.getId());
        } else if (KIND_CATEGORY.equals(mKind)) {
            mModel.getCategoryData(mSortApi.getId());
        } else {
            mModel.getBackgroundData(mSortApi.getId());
        }
    }

    /**
     * Replaces mList with the result and gives it to whichever adapter createAdapter made; the
     * casts rest on the kind matching the model's item type.
     */
    @SuppressWarnings("unchecked")
    private void onItems(List list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        if (mAdapter instanceof StickerDataAdapter) {
            ((StickerDataAdapter) mAdapter).addStyles((ArrayList<StyleInfo>) (ArrayList<?>) mList, -1);
        } else if (mAdapter instanceof CategoryAdapter) {
            ((CategoryAdapter) mAdapter).addAll((List<ICategoryApi>) (List<?>) mList, -1);
        } else {
            ((BooksStyleAdapter) mAdapter).addAll((ArrayList<ImageBean>) (ArrayList<?>) mList, -1);
        }
        if (mListener != null) {
            // The listener gets mList itself, so a later load clears and refills what it holds.
            mListener.onData(mIndex, mList);
        }
    }

    /**
     * Library media are handed on once they lie at their material path; other items at once.
     */
    private void onItemClick(int position) {
        // Nothing happens for a position outside the list, or while no listener is set.
        Object item = getCurrent(position);
        if (item == null || mListener == null) {
            return;
        }
        // The material path is derived from the URL. An existing file there skips the download,
        // and the item's local path is then left as it was.
        if (item instanceof MaterialLibrary) {
            String url = ((MaterialLibrary) item).getUrl();
            String path = PathUtils.getMaterialPath(url);
            if (!PathUtils.fileExists(path)) {
                DownLoadUtils downLoadUtils = new DownLoadUtils(getContext(), position, url, path);
                downLoadUtils.DownFile(new IDownListener() {
                    @Override
                    public void onProgress(long id, int progress) {
                    }

                    @Override
                    public void Finished(long id, String localPath) {
                        ((MaterialLibrary) item).setLocalPath(localPath);
                        // The listener hears of the tap only now, after the item's local path is
                        // set; a cancel drops the tap without a word.
                        if (mListener != null) {
                            mListener.onItemClick(position, item, mSortApi);
                        }
                    }

                    @Override
                    public void Canceled(long id) {
                    }

                    @Override
                    public void onFailed(long id, int error) {
                        // As the item adapters do: the item is no longer checked.
                        if (isRunning) {
                            // Checking -1 clears the check; both steps wait for isRunning because
                            // the page may be gone when the failure arrives.
                            mAdapter.setChecked(-1);
                            Utils.autoToastNormal(getContext(), R.string.please_check_network);
                        }
                    }
                });
                // The tap is handed on from Finished instead, so it must not fall through to the
                // call below.
                return;
            }
        }
        mListener.onItemClick(position, item, mSortApi);
    }

    public void setListener(OnSelectionListener listener) {
        mListener = listener;
    }

    /**
     * The host's preview and its video, kept for the page's items (masks) that are tried on it.
     */
    public void setVideo(VirtualVideoView player, VirtualVideo video) {
        mPlayer = player;
        mVideo = video;
    }

    /**
     * 0 until the load arrives, and also after a failed load.
     */
    public int getNum() {
        return mList.size();
    }

    /**
     * Out-of-range positions, -1 included, give null instead of throwing.
     */
    public Object getCurrent(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    /**
     * Checks the item at position when this page is the category sortId; other pages drop their
     * check.
     *
     * @return whether this page is that category
     */
    public boolean setCheckItem(String sortId, int position) {
        // With no sort API this is never the page; TextUtils.equals also counts two null ids as
        // equal.
        boolean isThis = mSortApi != null && TextUtils.equals(mSortApi.getId(), sortId);
        if (mAdapter != null) {
            // Example: pages A and B both get B's sortId and position 2; A clears its check and B
            // checks item 2.
            mAdapter.setChecked(isThis ? position : -1);
        }
        return isThis;
    }

    /**
     * Checks the item of that resource id or downloaded file.
     */
    public void setCheckItem(String key) {
        if (mAdapter != null) {
            // A key that matches nothing yields -1, which clears the check.
            mAdapter.setChecked(getPosition(key));
        }
    }

    /**
     * The position of the item of that resource id or downloaded file, -1 if none.
     */
    public int getPosition(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        // The first match wins. StyleInfo and ICategoryApi items match by id or local path,
        // ImageBean items only by local path, and items of other types, such as MaterialLibrary,
        // never match.
        for (int i = 0; i < mList.size(); i++) {
            Object item = mList.get(i);
            if (item instanceof StyleInfo) {
                StyleInfo style = (StyleInfo) item;
                if (key.equals(style.resourceId) || key.equals(style.mlocalpath)) {
                    return i;
                }
            } else if (item instanceof ImageBean) {
                if (key.equals(((ImageBean) item).getLocalPath())) {
                    return i;
                }
            } else if (item instanceof ICategoryApi) {
                ICategoryApi api = (ICategoryApi) item;
                if (key.equals(api.getId()) || key.equals(api.getLocalPath())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Downloads the item at position.
     */
    public void onDown(int position) {
        if (mAdapter instanceof StickerDataAdapter) {
            ((StickerDataAdapter) mAdapter).startDown(position);
        } else if (mAdapter instanceof CategoryAdapter) {
            ((CategoryAdapter) mAdapter).startDown(position);
        } else if (mAdapter instanceof BooksStyleAdapter) {
            ((BooksStyleAdapter) mAdapter).startDown(position);
        }
    }

    /**
     * Ignored before the view exists.
     */
    public void scrollToPosition(int position) {
        if (mRvData != null) {
            mRvData.scrollToPosition(position);
        }
    }

    public void scrollToPositionLast() {
        scrollToPosition(mList.size() - 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the adapter's downloads and the model's work for this page; isRunning is already
        // false here, because super.onDestroy runs first.
        if (mAdapter instanceof StickerDataAdapter) {
            ((StickerDataAdapter) mAdapter).closeDown();
        } else if (mAdapter instanceof CategoryAdapter) {
            ((CategoryAdapter) mAdapter).closeDown();
        } else if (mAdapter instanceof BooksStyleAdapter) {
            ((BooksStyleAdapter) mAdapter).closeDown();
        }
        if (mModel != null) {
            mModel.recycle();
        }
    }
}
