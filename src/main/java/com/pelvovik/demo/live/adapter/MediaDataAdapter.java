/*
 * Shows a grid of downloadable media cells, each with a cover, a loading spinner and a retry icon,
 * tracks one checked cell, and downloads that cell's file when it is selected. In-progress and
 * failed downloads are tracked as string positions in two lists. Each bind reads these lists to
 * pick the overlay, and every start or end of a download rebinds all cells. Once a file arrives,
 * the cell is reported to the item click listener if it is still the checked one. At most ten
 * downloads run at once, and closeDown cancels them all.
 */
package com.pelvovik.demo.live.adapter;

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
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.demo.live.MediaInfo;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NotifyDataSetChanged")
public class MediaDataAdapter extends BaseRVAdapter<MediaDataAdapter.StickerDataHolder> {


    /**
     * Payload for partial rebinds that only reset the border selection.
     */
    private static final int BACKGROUND = 101;
    private static final int ROUNDED_CORNER = 3;  //圆角大小, corner=3时边框边缘无明显锯齿
    /**
     * Cap on entries in mDownList; when ten are running, selecting another missing cell starts
     * nothing.
     */
    private static final int MAX_DOWN = 10;
    private final Context mContext;
    private final RequestManager mRequestManager;
    private final ArrayList<MediaInfo> mMediaInfoList = new ArrayList<>();
    /**
     * Positions, as strings, with a download in progress; a position listed here shows the loading
     * view.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();
    /**
     * Positions whose last download failed; they show the retry icon until a later download of
     * that position finishes.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();

    public MediaDataAdapter(@NonNull Context context, RequestManager requestManager) {
        // Starts with the first cell counted as checked.
        lastCheck = 0;
        mContext = context;
        mRequestManager = requestManager;
    }

    public void addDataAll(ArrayList<MediaInfo> data, int lastCheck) {

        // Sets the checked index without notifying or starting its download; the full refresh
        // below redraws everything.
        this.lastCheck = lastCheck;

        mMediaInfoList.clear();
        if (null != data && data.size() > 0) {
            mMediaInfoList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void closeDown() {
        // Drops all in-progress marks and cancels every download through DownLoadUtils; failed
        // marks are kept.
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    public MediaInfo getItem(int position) {
        if (position >= 0 && position < mMediaInfoList.size()) {
            return mMediaInfoList.get(position);
        }
        return null;
    }

    public int getPosition(String resourceId) {
        if (TextUtils.isEmpty(resourceId))
            return -1;
        // Linear scan that returns the first item whose resource id matches, or -1 for an empty id
        // or no match.
        int itemCount = getItemCount();
        int position = -1;
        for (int i = 0; i < itemCount; i++) {
            MediaInfo mediaInfo = getItem(i);
            String id = mediaInfo.getResourceId();
            if (resourceId.equals(id)) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public void setChecked(int position) {
        // Only the old and the new cells get the BACKGROUND payload, which clears their borders
        // without a full rebind.
        if (position != lastCheck) {
            int previousCheck = lastCheck;
            lastCheck = position;
            notifyItemChanged(previousCheck, BACKGROUND);
            notifyItemChanged(lastCheck, BACKGROUND);
        }
        // The download is attempted even when the position did not change, so reselecting a cell
        // can retry it. startDown skips the cell if it is already running or its file exists.
        if (mMediaInfoList.size() > 0 && lastCheck >= 0 && lastCheck < mMediaInfoList.size()) {
            startDown(lastCheck);
        }
    }

    private void downFile(int id, String url, String savePath) {
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, id, url, savePath);
        downLoadUtils.setConfig(0, 50, 100);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void onProgress(long index, int progress) {

            }

            @Override
            public void onFailed(long index, int state) {
                // The download id is the cell's position, so the failure is recorded under that
                // position's string.
                String key = String.valueOf(index);
                if (mDownFailList.contains(key) == false) {
                    mDownFailList.add(key);
                }
                // Unchecks the failed cell, so nothing is reported for it and no cell is checked
                // until the next selection.
                if (lastCheck == index) {
                    lastCheck = -1;
                }
                endDown((int) index);
            }

            @Override
            public void Canceled(long index) {
                endDown((int) index);
            }

            @Override
            public void Finished(long index, String path) {
                // A row that now holds a different URL only ends its loading state.
                if (index >= 0 && index < mMediaInfoList.size()
                        && !TextUtils.equals(url, mMediaInfoList.get((int) index).getUrlPath())) {
                    endDown((int) index);
                    return;
                }
                downFinished((int) index, path);
            }
        });
    }

    private void downFinished(int position, String path) {
        // A success clears any earlier failure mark for that position.
        mDownFailList.remove(String.valueOf(position));
        if (position >= 0 && position < mMediaInfoList.size()) {
            MediaInfo info = mMediaInfoList.get(position);
            // The listener hears of the item only if the file exists and the cell is still
            // checked, so a user who has moved to another cell is not switched back.
            if (FileUtils.isExist(path) && position == lastCheck && null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(position, info);
            }
            endDown(position);
        } else {
            endDown(position);
        }
    }

    public void startDown(int position) {
        // No network only shows a toast; the download is still tried.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        if (mDownList.contains(String.valueOf(position))) {
            return;
        }
        if (position >= 0 && position < mMediaInfoList.size() && mDownList.size() < MAX_DOWN) {
            MediaInfo info = getItem(position);
            if (null == info)
                return;
            String localPath = info.getLocalPath();
            String urlPath = info.getUrlPath();
            // A cell whose file already exists starts nothing and gets no loading state.
            if (!FileUtils.isExist(localPath)) {
                mDownList.add(String.valueOf(position));
                // Rebinds every cell so this one shows its loading view before the request starts.
                notifyDataSetChanged();
                downFile(position, urlPath, localPath);
            }
        }

    }

    private void endDown(int position) {
        // Removing the position's string and rebinding hides the spinner; if a failure mark is
        // set, the retry icon then shows.
        mDownList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StickerDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false);
        BaseItemClickListener onItemClickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View view) {
                // A click on the already checked cell is ignored unless enableRepeatClick is set.
                // The position used is the one last set on this listener, and OnDownLoadListener
                // sets it before calling onClick.
                if (enableRepeatClick || lastCheck != position) {
                    setChecked(position);
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(position, getItem(position));
                    }
                }

            }
        };

        view.setOnClickListener(onItemClickListener);
        // Kept in the item view's tag so OnDownLoadListener can send a click on a downloaded icon
        // through the same checks.
        view.setTag(onItemClickListener);
        return new StickerDataHolder(view);

    }


    public class OnDownLoadListener implements View.OnClickListener {
        private int position;
        private StickerDataHolder holder;

        private OnDownLoadListener() {
        }

        public void setPosition(int position, StickerDataHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // An existing file goes through the item click path, which checks the cell and reports
            // it. A missing file checks the cell and starts its download instead; startDown then
            // returns early if setChecked already queued that position.
            MediaInfo info = getItem(position);
            String localPath = info.getLocalPath();
            if (FileUtils.isExist(localPath)) {
                BaseItemClickListener baseItemClickListener = (BaseItemClickListener) holder.itemView.getTag();
                baseItemClickListener.setPosition(position);
                baseItemClickListener.onClick(holder.itemView);
            } else {
                setChecked(position);
                startDown(position);
            }


        }
    }


    public class StickerDataHolder extends RecyclerView.ViewHolder {
        public ExtListItemStyle mBorderView;
        public ImageView mIcon;
        public ImageView mIvFailAgain;
        public LoadingView mLoadingView;

        public StickerDataHolder(View itemView) {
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

    @Override
    public void onBindViewHolder(@NonNull StickerDataHolder holder, int position) {

        // A new listener per bind carries this holder and position for clicks on the icon.
        OnDownLoadListener onDownLoadListener = new OnDownLoadListener();
        onDownLoadListener.setPosition(position, holder);
        holder.mIcon.setOnClickListener(onDownLoadListener);

        // The cover is loaded on every full bind; a null item skips it.
        MediaInfo info = mMediaInfoList.get(position);
        if (null != info)
            GlideUtils.setCover(mRequestManager, holder.mIcon, info.getCoverPath());

        String key = String.valueOf(position);
        // The border shows as selected only while the checked cell is downloading; otherwise it is
        // cleared.
        if (mDownList.contains(key)) {
            holder.mBorderView.setSelected(lastCheck == position);
            holder.mLoadingView.setVisibility(View.VISIBLE);
            holder.mIvFailAgain.setVisibility(View.GONE);
        } else {
            holder.mBorderView.setSelected(false);
            holder.mLoadingView.setVisibility(View.GONE);
            if (mDownFailList.contains(key)) {
                holder.mIvFailAgain.setVisibility(View.VISIBLE);//显示下载失败，点击可重新下载
            } else {
                holder.mIvFailAgain.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull StickerDataHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full bind. Otherwise only the first payload is read, and only
        // BACKGROUND is handled, by clearing the border.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            switch ((int) payloads.get(0)) {
                case BACKGROUND:
                    holder.mBorderView.setSelected(false);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mMediaInfoList.size();
    }
}
