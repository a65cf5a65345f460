/*
 * Shows a list of ImageBean covers, lets the user select one, and downloads the selected item's
 * file on demand before handing the item to the click listener. Download state lives in two lists
 * of position strings: mDownPosition holds rows in flight and mDownFailList holds rows whose last
 * attempt failed. onBindViewHolder reads both lists to show a loading view or a retry icon. A tap
 * on a row whose local file is missing goes through startDown, downFile and the DownLoadUtils
 * callback. downFinished then stores the path and fires the listener only if that row is still the
 * checked one (the inherited lastCheck).
 */
package com.pelvovik.adapter;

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
import com.pelvovik.model.ImageBean;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class BooksStyleAdapter extends BaseRVAdapter<BooksStyleAdapter.ViewHolder> {
    private final ArrayList<ImageBean> mIStyleList = new ArrayList<>();

    private final Context mContext;
    private final RequestManager mRequestManager;
    /**
     * Positions, as strings, with a download in progress. startDown adds to it, endDown removes
     * from it and closeDown clears it, and startDown keeps its size below MAX_DOWN.
     */
    private final ArrayList<String> mDownPosition = new ArrayList<>();
    /**
     * Download ids, which equal row positions, whose last download failed. An entry is removed
     * only when a later download for that position finishes, so the retry icon stays until then.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();
    /**
     * 最多可同时下载10个文件
     */
    private static final int MAX_DOWN = 10;

    /**
     * Payload value that makes the payload bind refresh only the selection border.
     */
    private static final int BACKGROUND = 101;

    private static final int ROUNDED_CORNER = 3;

    public BooksStyleAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    /**
     * Starts one download for a row. The row position is passed as the download id, so every
     * callback's id is read back as a position. The url is captured so Finished can tell whether
     * the row still shows the same item.
     */
    private void downFile(final int position, final String url, final String key) {
        DownLoadUtils downTask =
                new DownLoadUtils(mContext, position, url, key);
        downTask.setConfig(0, 50, 100);
        downTask.DownFile(new IDownListener() {
            @Override
            public void onFailed(long downID, int error) {
                String idStr = String.valueOf(downID);
                // Deduplicates so that repeated failures for one position keep a single entry.
                if (!mDownFailList.contains(idStr)) {
                    mDownFailList.add(idStr);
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
                if (id >= 0 && id < mIStyleList.size()
                        && !TextUtils.equals(url, getItem((int) id).getFileUrl())) {
                    endDown((int) id);
                    return;
                }
                downFinished((int) id, path);
            }
        });
    }

    /**
     * Records the downloaded file path on the item and, if that row is still selected, delivers
     * the item to the listener as if it had been tapped. Out-of-range positions, such as after
     * addAll shrinks the list, only clear the loading state.
     */
    private void downFinished(int position, String result) {
        mDownFailList.remove(String.valueOf(position));
        if (position >= 0 && position < mIStyleList.size()) {
            ImageBean imageBean = getItem(position);
            imageBean.setLocalPath(result);
            if (lastCheck == position) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, imageBean);
                }
            }
            endDown(position);
        } else {
            endDown(position);
        }

    }

    /**
     * Clears the in-progress mark and rebinds every row, which hides the loading view and shows
     * the retry icon if the position is in the fail list.
     */
    private void endDown(int down) {
        mDownPosition.remove(String.valueOf(down));
        notifyDataSetChanged();
    }

    /**
     * Replaces all items and sets the selection. In-flight download marks are not cleared, so they
     * stay attached to positions in the new list.
     */
    public void addAll(ArrayList<ImageBean> model, int checked) {
        mIStyleList.clear();
        if (model != null && model.size() > 0) {
            mIStyleList.addAll(model);
        }
        lastCheck = checked;
        notifyDataSetChanged();
    }

    /**
     * Forgets in-progress positions and cancels all downloads through DownLoadUtils. The fail list
     * is kept.
     */
    public void closeDown() {
        mDownPosition.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * Selects the first item whose local path equals path and returns its index. An empty path or
     * no match selects 0. Example: items with local paths a, b, c and path "b" give 1.
     */
    public int setCheck(String path) {
        lastCheck = 0;
        if (!TextUtils.isEmpty(path)) {
            for (int i = 0; i < mIStyleList.size(); i++) {
                if (path.equals(mIStyleList.get(i).getLocalPath())) {
                    lastCheck = i;
                    break;
                }
            }
        }
        notifyDataSetChanged();
        return lastCheck;
    }

    public void startDown(int position) {
        // No network only shows a toast; the download attempt still proceeds below.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        // Repeated taps on a row that is already downloading, and out-of-range positions, are
        // ignored.
        if (!mDownPosition.contains(String.valueOf(position)) &&
                (position >= 0 && position < mIStyleList.size())) {
            int size = mDownPosition.size();
            // At MAX_DOWN (10) concurrent downloads the request is dropped without notice and is
            // not queued.
            if (size >= MAX_DOWN) {
                return;
            }
            // Marked before the download starts so the rebind immediately shows the loading view.
            mDownPosition.add(String.valueOf(position));
            notifyDataSetChanged();
            ImageBean imageBean = getItem(position);
            if (imageBean == null) {
                return;
            }

            // The target file name comes from the MD5 of the URL, so the same URL always maps to
            // the same local file.
            String keyPath = PathUtils.getBackgroundPath(MD5.getMD5(imageBean.getFileUrl()));
            downFile(position, imageBean.getFileUrl(), keyPath);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_books, parent, false);
        // One listener per holder, kept in the view tag so onBindViewHolder can update the
        // position it acts on as holders are recycled.
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Without a listener nothing downloads, but the row is still selected.
                if (null != mOnItemClickListener) {
                    ImageBean customResourceBean = getItem(position);
                    // A missing local file triggers a download. downFinished later delivers the
                    // item if this row is still selected.
                    if (!FileUtils.isExist(customResourceBean.getLocalPath())) {
                        startDown(position);
                    } else {
                        mOnItemClickListener.onItemClick(position, customResourceBean);
                    }
                }
                // Selection moves to the tapped row even while its file is still downloading.
                lastCheck = position;
                notifyDataSetChanged();
            }
        };
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BaseItemClickListener listener = (BaseItemClickListener) holder.itemView.getTag();
        listener.setPosition(position);
        holder.mBorderView.setSelected(lastCheck == position);
        ImageBean iStyle = mIStyleList.get(position);
        // A nonzero cover resource id takes precedence over the cover path.
        if (iStyle.getCoverId() != 0) {
            GlideUtils.setCover(mRequestManager, holder.mIcon, iStyle.getCoverId());
        } else {
            GlideUtils.setCover(mRequestManager, holder.mIcon, iStyle.getCoverPath());
        }
        String idStr = String.valueOf(position);
        // In-progress wins over failure: a retrying row shows the loading view and hides the retry
        // icon.
        if (mDownPosition.contains(idStr)) {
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

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full rebind. Otherwise the first payload must be an Integer, and
        // only BACKGROUND has an effect: it updates just the border selection and leaves the cover
        // load untouched.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int type = (int) payloads.get(0);
            if (type == BACKGROUND) {
                holder.mBorderView.setSelected(lastCheck == position);
            }
        }
    }

    /**
     * Unchecked index: an out-of-range position throws IndexOutOfBoundsException.
     */
    public ImageBean getItem(int position) {
        return mIStyleList.get(position);
    }

    @Override
    public int getItemCount() {
        return mIStyleList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ExtListItemStyle mBorderView;
        public ImageView mIcon;
        public LoadingView mLoadingView;
        public ImageView mIvFailAgain;

        /**
         * Fixed styling is applied once per holder: rounded corners on the border, loading view
         * and retry icon, plus a gray background.
         */
        public ViewHolder(View itemView) {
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
