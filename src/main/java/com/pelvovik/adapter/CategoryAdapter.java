package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 */
@SuppressLint("NotifyDataSetChanged")
public class CategoryAdapter extends BaseRVAdapter<CategoryAdapter.CategoryHolder> {
    private final List<ICategoryApi> mCategoryList = new ArrayList<>();

    /**
     * Positions with a download or asset copy in progress, stored as strings.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();
    /**
     * Positions whose last network download failed. An entry is cleared only when a later attempt
     * for that position finishes.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();

    /**
     * 最多可同时下载10个文件
     */
    private static final int MAX_DOWN = 10;
    private final Context mContext;
    private final RequestManager mRequestManager;
    /**
     * isHorizontal picks the row layout; isNone decides where the selection falls back after a
     * failed download.
     */
    private final CategoryConfig mConfig;

    private static final int ROUNDED_CORNER = 3;

    public CategoryAdapter(Context context, CategoryConfig configs, RequestManager requestManager) {
        mContext = context;
        mConfig = configs;
        mRequestManager = requestManager;
    }

    /**
     * Network download for one row. The position is the download id, so callback ids are read back
     * as positions. url is captured to detect a row whose entry has been replaced.
     */
    private void downFile(final int position, final String url, final String key) {
        DownLoadUtils downLoadUtils =
                new DownLoadUtils(mContext, position, url, key);
        downLoadUtils.setConfig(0, 50, 100);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void onFailed(long downID, int error) {
                String idStr = String.valueOf(downID);
                if (!mDownFailList.contains(idStr)) {
                    mDownFailList.add(idStr);
                }
                // A selected row whose download fails loses the selection: it falls back to
                // position 0 when isNone is set, otherwise to -1 (nothing selected).
                if (lastCheck == downID) {
                    lastCheck = mConfig.isNone ? 0 : -1;
                }
                endDown((int) downID);
            }

            @Override
            public void onProgress(long id, int progress) {

            }

            @Override
            public void Canceled(long id) {
                endDown((int) id);
            }

            @Override
            public void Finished(long id, String path) {
                // A row that now holds a different URL only ends its loading state.
                if (id >= 0 && id < mCategoryList.size()
                        && !TextUtils.equals(url, mCategoryList.get((int) id).getFile())) {
                    endDown((int) id);
                    return;
                }
                downFinished((int) id, path);
            }
        });
    }

    /**
     * Reached from the network callback and after an asset copy. Stores the path and, if this row
     * is still selected, notifies the listener with a null item. Out-of-range positions only clear
     * the loading mark.
     */
    private void downFinished(int position, String result) {
        mDownFailList.remove(String.valueOf(position));
        if (position >= 0 && position < mCategoryList.size()) {
            mCategoryList.get(position).setLocalPath(result);
            if (lastCheck == position) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, null);
                }
            }
            endDown(position);
        } else {
            endDown(position);
        }
    }

    /**
     * Drops the in-progress mark and rebinds all rows.
     */
    private void endDown(int down) {
        mDownList.remove(String.valueOf(down));
        notifyDataSetChanged();
    }

    /**
     * Replaces the items and the selection without touching mDownList or mDownFailList, so
     * existing marks apply to the new list's positions.
     */
    public void addAll(List<ICategoryApi> model, int checked) {
        mCategoryList.clear();
        if (model != null && model.size() > 0) {
            mCategoryList.addAll(model);
        }
        lastCheck = checked;
        notifyDataSetChanged();
    }

    /**
     * Cancels every DownLoadUtils download and forgets in-progress rows. Failure marks are kept.
     */
    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * Bounds-checked: returns null instead of throwing for positions outside the list.
     */
    public ICategoryApi getItem(int position) {
        if (position >= 0 && position <= getItemCount() - 1) {
            return mCategoryList.get(position);
        }
        return null;
    }

    /**
     * Linear search for the first entry whose id equals id. Returns -1 for an empty id or no
     * match. Example: ids "-1", "7", "9" with id "9" give 2.
     */
    public int getPosition(String id) {
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        int position = -1;
        int itemCount = getItemCount();
        for (int index = 0; index < itemCount; index++) {
            ICategoryApi api = getItem(index);
            String categoryId = api.getId();
            if (id.equals(categoryId)) {
                position = index;
                break;
            }
        }
        return position;
    }

    /**
     * After the inherited selection update, starts fetching the selected entry's file when
     * lastCheck is a valid row. startDown returns early if that file already exists.
     */
    @Override
    public void setChecked(int position) {
        super.setChecked(position);
        if (lastCheck >= 0 && lastCheck < mCategoryList.size()) {
            startDown(lastCheck);
        }
    }

    public void startDown(final int position) {
        // Being offline only shows a toast; the request still continues.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        if (!mDownList.contains(String.valueOf(position)) &&
                (position >= 0 && position < mCategoryList.size())) {
            int size = mDownList.size();
            // Requests beyond MAX_DOWN concurrent transfers are dropped, not queued.
            if (size >= MAX_DOWN) {
                return;
            }
            ICategoryApi category = getItem(position);
            if (category == null) {
                return;
            }
            // The local path is derived from the URL and stored on the entry before anything is
            // fetched, so getLocalPath is set even while the file is still missing.
            final String keyPath = getDownPath(category);
            category.setLocalPath(keyPath);
            final String url = category.getFile();
            // Entries without a URL, or whose file is already on disk, need no transfer and get no
            // loading mark.
            if (url == null || FileUtils.isExist(keyPath)) {
                return;
            }
            mDownList.add(String.valueOf(position));
            notifyDataSetChanged();
            if (url.startsWith("asset://")) {
                ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                    @Override
                    public void onBackground() {
                        try {
                            CoreUtils.assetRes2File(mContext.getAssets(), url.substring(8), keyPath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onEnd() {
                        // Completion is reported through downFinished with keyPath, the same path
                        // the network branch uses.
                        super.onEnd();
                        downFinished(position, keyPath);
                    }
                });
            } else {
                downFile(position, url, keyPath);
            }
        }
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.CategoryHolder holder, int position) {
        BaseItemClickListener listener = (BaseItemClickListener) holder.itemView.getTag();
        listener.setPosition(position);
        ICategoryApi bean = mCategoryList.get(position);
        // Id "-1" marks an entry that is drawn with the built-in none image instead of a cover.
        if ("-1".equals(bean.getId())) {
            GlideUtils.setGlideCover(mRequestManager, holder.mIcon, R.drawable.none);
        } else {
            GlideUtils.setGlideCover(mRequestManager, holder.mIcon, bean.getCover());
        }

        holder.mBorderView.setSelected(lastCheck == position);
        String idStr = String.valueOf(position);
        // The loading view takes precedence over the retry icon.
        if (mDownList.contains(idStr)) {
            holder.mLoadingView.setVisibility(View.VISIBLE);
            holder.mIvFailAgain.setVisibility(View.GONE);
        } else {
            holder.mLoadingView.setVisibility(View.GONE);
            if (mDownFailList.contains(idStr)) {
                holder.mIvFailAgain.setVisibility(View.VISIBLE);
            } else {
                holder.mIvFailAgain.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public CategoryAdapter.CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        //按配置选择横向或纵向布局
        if (mConfig.isHorizontal) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_hor, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        }
        // The listener lives in the view tag so binding can update its position on recycled rows.
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Tapping the row that is already selected does nothing unless the inherited
                // enableRepeatClick is set. The tap itself starts no download, and the listener
                // receives a null item, so it must look the entry up itself.
                if (lastCheck != position || enableRepeatClick) {
                    lastCheck = position;
                    notifyDataSetChanged();
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(position, null);
                    }
                }
            }
        };
        itemView.setOnClickListener(listener);
        itemView.setTag(listener);
        return new CategoryHolder(itemView);
    }


    /**
     * Delegates to PathUtils.getDownloadZip with the entry's URL, so one URL maps to one local
     * path.
     */
    private String getDownPath(ICategoryApi api) {
        String url = api.getFile();
        return PathUtils.getDownloadZip(url);
    }

    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        public ExtListItemStyle mBorderView;
        public ImageView mIcon;
        public LoadingView mLoadingView;
        public ImageView mIvFailAgain;

        /**
         * Applies the shared rounded corners and gray background once per holder.
         */
        public CategoryHolder(View itemView) {
            super(itemView);
            mBorderView = itemView.findViewById(R.id.item_border);
            mIcon = itemView.findViewById(R.id.icon);
            mLoadingView = itemView.findViewById(R.id.loading);
            mIvFailAgain = Utils.$(itemView, R.id.iv_fail_again);
            mBorderView.setRoundRadius(ROUNDED_CORNER);
            mBorderView.setBackColor(ContextCompat.getColor(mContext, R.color.bg_gray));
            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.ic_fail_again, ROUNDED_CORNER);
            mLoadingView.setRound(ROUNDED_CORNER);
        }
    }
}
