/*
 * Shows sticker styles as icons and downloads a style's zip when it is selected, unpacking it and
 * filling the style from its config.json. Downloads in progress and failed downloads are tracked
 * as position strings in mDownList and mDownFailList, which onBindViewHolder reads to show a
 * loading view or a retry icon. At most ten downloads run at once. setChecked moves the selection
 * with border-only redraws and starts the selected item's download, and each download callback
 * ends in downFinished or endDown, which removes the in-progress mark and redraws. When the
 * selected item finishes, the shared StickerData store is updated and a local broadcast announces
 * its position.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.database.StickerData;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerDataAdapter extends BaseRVAdapter<StickerDataAdapter.StickerDataHolder> {
    /**
     * Corner radius shared by the border, the loading view and the retry icon in each holder.
     */
    private static final int ROUNDED_CORNER = 3;
    /**
     * 同时最多下载个数
     */
    private static final int MAX_DOWN = 10;
    /**
     * Extra key that carries the position of the newly downloaded selected item in the
     * ACTION_SUCCESS_SPECIAL local broadcast.
     */
    public static final String DOWNLOADED_ITEM_POSITION = "downloaded_item_position";
    public static final String ACTION_SUCCESS_SPECIAL = "Sticker_download_success";
    /**
     * Styles in display order. Positions in this list also serve as the keys of mDownList and
     * mDownFailList and as download task ids.
     */
    private final ArrayList<StyleInfo> mStyleInfoList = new ArrayList<>();
    /**
     * 正在下载的列表
     */
    private final ArrayList<String> mDownList = new ArrayList<>();
    /**
     * 下载失败的列表
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();
    private RequestManager mRequestManager;
    private Context mContext;
    /**
     * When true, icons are loaded straight from style.icon; otherwise style.icon is used as a
     * local file path and loaded only if that file exists.
     */
    private final boolean mIsCustomApi;

    public StickerDataAdapter(Context context, boolean isCustomApi, RequestManager requestManager) {
        // The first item starts out selected.
        lastCheck = 0;
        mIsCustomApi = isCustomApi;
        mContext = context;
        mRequestManager = requestManager;
    }

    /**
     * Starts one download whose task is created with the item position, and every callback turns
     * its id back into a position. onProgress is empty, so only the loading view shows that a
     * download is running.
     */
    private void downFile(final int position, final String url, final String downPath) {
        // 创建DownLoadUtils对象
        DownLoadUtils downLoadUtils = new
                DownLoadUtils(mContext, position, url, downPath);
        downLoadUtils.setConfig(0, 50, 100);
        // 调用DownFile开始下载
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void onProgress(long id, int progress) {
            }

            @Override
            public void Finished(long taskid, String filePath) {
                // The position may hold a different style if addStyles replaced the list during
                // the download. The result is applied only when that item's caption still equals
                // the downloaded url; otherwise only the in-progress mark is removed.
                StyleInfo current = getItem((int) taskid);
                if (current != null && TextUtils.equals(current.caption, url)) {
                    downFinished((int) taskid, filePath);
                } else {
                    endDown((int) taskid);
                }
            }

            @Override
            public void Canceled(long id) {
                endDown((int) id);
            }

            // The failed position is added once to mDownFailList so its retry icon shows. If it
            // was selected it loses the selection (lastCheck -1), so no border stays on an item
            // that cannot be used yet.
            @Override
            public void onFailed(long id, int statusCode) {
                String key = String.valueOf(id);
                if (!mDownFailList.contains(key)) {
                    mDownFailList.add(key);
                }
                if (lastCheck == id) {
                    lastCheck = -1;
                }
                endDown((int) id);
            }
        });
    }

    /**
     * 下载成功
     *
     * @param position 位置
     * @param zipPath  下载成功的数据
     */
    private void downFinished(int position, String zipPath) {

        // Removed first, so a successful retry hides the retry icon even when the position then
        // turns out to be out of range.
        mDownFailList.remove(String.valueOf(position));
        if (position < 0 || position >= mStyleInfoList.size()) {
            endDown(position);
            return;
        }
        StyleInfo styleInfo = mStyleInfoList.get(position);
        File file = new File(zipPath);
        // If the zip file is missing, the style stays not downloaded and only the in-progress mark
        // is removed below.
        if (FileUtils.isExist(file)) {
            try {
                // 解压后的路径
                String unZipDir = PathUtils.getFilePath(PathUtils.getRdSpecialPath(),
                        String.valueOf(zipPath.hashCode()));
                // Unpacks into a folder under the special path named after the zip path's hash
                // code, so the same zip path always maps to the same folder.
                String unzipPath = FileUtils.unzip(PathUtils.getFilePath(file), unZipDir);
                if (!TextUtils.isEmpty(unzipPath)) {
                    File tempFile = new File(unzipPath, "config.json");
                    // The style's local path is the folder that holds config.json, and getConfig
                    // reads that file into the style before it is marked downloaded.
                    styleInfo.mlocalpath = tempFile.getParent();
                    CommonStyleUtils.getConfig(tempFile, styleInfo);
                    styleInfo.isdownloaded = true;
                    // The zip is deleted only after it has been unzipped and its config read.
                    FileUtils.deleteAll(file);
                    // Only the selected item is written to StickerData and announced by broadcast;
                    // downloads of other items update only this adapter.
                    if (position == lastCheck) {
                        Intent intent = new Intent(ACTION_SUCCESS_SPECIAL);
                        StickerData.getInstance().replace(styleInfo);
                        styleInfo.isdownloaded = true;
                        intent.putExtra(DOWNLOADED_ITEM_POSITION, position);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs after every outcome, including the IOException path, so the loading view is always
        // removed.
        endDown(position);
    }

    /**
     * 结束下载
     *
     * @param position
     */
    private void endDown(int position) {
        // Removes by string value, so a position that is not in the list is ignored; a full redraw
        // then updates the loading and retry views.
        mDownList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param datas
     * @param lastCheck
     */
    public void addStyles(final ArrayList<StyleInfo> datas, int lastCheck) {
        // lastCheck is a position in the new list. The download and failure marks are kept and are
        // still keyed by position, which is why Finished compares captions.
        this.lastCheck = lastCheck;
        mStyleInfoList.clear();
        if (datas != null && datas.size() > 0) {
            mStyleInfoList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取样式
     *
     * @param position
     * @return
     */
    public StyleInfo getItem(int position) {
        if (position >= 0 && position < mStyleInfoList.size()) {
            return mStyleInfoList.get(position);
        }
        return null;
    }


    /**
     * @param key
     * @return
     */
    public int getPosition(String key) {
        // Returns the first position whose resourceId equals key, or -1 for an empty key or when
        // nothing matches.
        int index = -1;
        if (TextUtils.isEmpty(key)) {
            return index;
        }
        for (int i = 0, len = getItemCount(); i < len; i++) {
            StyleInfo style = getItem(i);
            if (key.equals(style.resourceId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Only the old and new positions are redrawn, with the BACKGROUND payload, which toggles the
     * border without reloading icons. Any in-range selection is then passed to startDown, which
     * does nothing for items that are already downloaded or downloading.
     */
    @Override
    public void setChecked(int position) {
        if (position != lastCheck) {
            int oldPos = lastCheck;
            lastCheck = position;
            notifyItemChanged(oldPos, BACKGROUND);
            notifyItemChanged(lastCheck, BACKGROUND);
        }
        if (lastCheck >= 0 && lastCheck < mStyleInfoList.size()) {
            startDown(lastCheck);
        }
    }

    /**
     * Payload that marks a border-only change; the three-argument onBindViewHolder checks for it.
     */
    private static final int BACKGROUND = 101;

    /**
     * 开始下载
     *
     * @param position
     */
    public void startDown(int position) {
        // The toast does not end the method; the checks and download below still run.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        // Skipped when this position is already downloading or out of range. When ten downloads
        // are in progress the request is dropped rather than queued, so the item has to be
        // selected again later.
        if (!mDownList.contains(String.valueOf(position))
                && position >= 0 && position < mStyleInfoList.size()) {
            if (mDownList.size() >= MAX_DOWN) {
                return;
            }
            StyleInfo item = getItem(position);
            if (item != null && !item.isdownloaded) {
                mDownList.add(String.valueOf(position));
                notifyDataSetChanged();
                // The zip file name comes from the MD5 of caption, which downFile uses as the
                // download url.
                String downPath = PathUtils.getDownloadZip(MD5.getMD5(item.caption));
                downFile(position, item.caption, downPath);
            }
        }
    }

    /**
     * Pad devices get their own item layout, and both layouts use the same holder.
     */
    @Override
    @NonNull
    public StickerDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;
        // 使用Pad专属资源
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pad_sticker, parent, false);
        } else {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false);
        }

        return new StickerDataHolder(layoutView);
    }

    /**
     * The click listener is recreated on each bind so it captures the current position.
     * Undownloaded items are selected and their download started. Downloaded items are selected
     * and reported, but a tap on the current selection is ignored unless enableRepeatClick is set.
     */
    @Override
    public void onBindViewHolder(@NonNull StickerDataHolder holder, final int position) {
        holder.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getItem(position).isdownloaded) {
                    setChecked(position);
                    startDown(position);
                } else if (enableRepeatClick || lastCheck != position) {
                    setChecked(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, getItem(position));
                    }
                }
            }
        });
        holder.mBorderView.setSelected(lastCheck == position);
        StyleInfo style = mStyleInfoList.get(position);
        Log.e(TAG, "onBindViewHolder: " + position + " " + style.icon);
        if (mIsCustomApi) {
            GlideUtils.setGlideCover(mRequestManager, holder.mIcon, style.icon);
        } else {
            String path = style.icon;
            File file = new File(path);
            if (file.exists()) {
                path = PathUtils.getFilePath(file);
                GlideUtils.setGlideCover(mRequestManager, holder.mIcon, path);
            }
        }

        String key = String.valueOf(position);
        // Loading takes priority over failure: an item being retried shows only the loading view,
        // even though its key stays in mDownFailList until downFinished removes it.
        if (mDownList.contains(key)) {
            // 正在下载
            holder.mLoadingView.setVisibility(View.VISIBLE);
            holder.mIvFailAgain.setVisibility(View.GONE);
        } else {
            holder.mLoadingView.setVisibility(View.GONE);

            if (mDownFailList.contains(key)) {
                // 下载失败
                holder.mIvFailAgain.setVisibility(View.VISIBLE);
            } else {
                holder.mIvFailAgain.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onBindViewHolder(@NonNull StickerDataHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind. Otherwise only the first payload is checked,
        // and any value other than BACKGROUND leaves the row unchanged.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if ((int) payloads.get(0) == BACKGROUND) {
                holder.mBorderView.setSelected(lastCheck == position);
            }
        }
    }

    /**
     * Removes every in-progress mark without redrawing or cancelling the tasks; callbacks that
     * arrive later still run downFinished or endDown.
     */
    public void closeDown() {
        mDownList.clear();
    }

    @Override
    public int getItemCount() {
        return mStyleInfoList.size();
    }

    /**
     * itemView的点击事件
     */
    public class OnDownLoadListener implements View.OnClickListener {
        private int position;
        private StickerDataHolder holder;


        /**
         * setPosition must be called before a click. For downloaded items the click goes to the
         * BaseItemClickListener kept as the holder's itemView tag, after that listener's position
         * has been set.
         */
        @Override
        public void onClick(View v) {
            if (!getItem(position).isdownloaded) {
                setChecked(position);
                startDown(position);
            } else {
                BaseItemClickListener listener = ((BaseItemClickListener) holder.itemView.getTag());
                listener.setPosition(position);
                listener.onClick(holder.itemView);
            }
        }

        public void setPosition(int position, StickerDataHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        /**
         * Only the adapter can create instances.
         */
        private OnDownLoadListener() {
        }
    }

    /**
     * Non-static so it can use the adapter's context and request manager while styling its views.
     */
    public class StickerDataHolder extends RecyclerView.ViewHolder {
        public ExtListItemStyle mBorderView;
        public ImageView mIcon;
        public LoadingView mLoadingView;
        public ImageView mIvFailAgain;

        public StickerDataHolder(View itemView) {
            super(itemView);
            // 外边框
            mBorderView = itemView.findViewById(R.id.item_border);
            // 显示的预览图
            mIcon = itemView.findViewById(R.id.icon);
            // 加载条
            mLoadingView = itemView.findViewById(R.id.loading);
            // 下载失败的重下按钮
            mIvFailAgain = Utils.$(itemView, R.id.iv_fail_again);
            mBorderView.setRoundRadius(ROUNDED_CORNER);
            // Border styling and the retry icon are set once per holder; onBindViewHolder changes
            // only the selection and visibility.
            mBorderView.setBackColor(ContextCompat.getColor(mContext, R.color.bg_gray));

            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.ic_fail_again, ROUNDED_CORNER);
            mLoadingView.setRound(ROUNDED_CORNER);
        }


    }
}
