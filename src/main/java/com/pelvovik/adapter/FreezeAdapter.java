/*
 * Shows effect items as covers with names, keeps the checked row in lastCheck, and turns a click
 * into a direct callback, a download, or a frame grab. If the item's file is already on disk, the
 * click goes straight to OnCallBack. For the 定格 type, the player's current frame is first saved to
 * a JPEG on a pool thread. An item with a remote file is downloaded, unzipped, registered with
 * EffectManager and then reported. A single mDownloadProgress value applies to whichever row is
 * lastCheck, and partial rebinds refresh only the border, text colour and loader. setCallback has
 * to be called before clicks or downloads, because those paths read mCallback.
 */
package com.pelvovik.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.database.EffectData;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.manager.EffectManager;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FreezeAdapter extends BaseRVAdapter<FreezeAdapter.EffectsHolder> {

    /**
     * Receives the saved frame path from createThumb while still on the pool thread. The path is
     * null when the snapshot failed.
     */
    public interface IThumbCallBack {
        void onSuccess(String path);
    }

    /**
     * Host hooks: the click report, plus the player and the thumbnail video that createThumb reads
     * the current time, the frame size and the frame from.
     */
    public interface OnCallBack {
        void onItemClick(int position, String thumbPath);

        VirtualVideoView getPlayer();

        VirtualVideo getThumbVirtualVideo();
    }

    private final ArrayList<EffectFilterInfo> mEffectList = new ArrayList<>();

    private final RequestManager mRequestManager;

    private final Context mContext;
    private final int mColorNormal;

    private final int mColorSelected;

    /**
     * Downloads in flight, keyed by row position and created on first use. An entry blocks a
     * second download for the same position until a terminal listener callback removes it.
     */
    private SparseArray<DownLoadUtils> mDownloading = null;

    /**
     * Progress of the one active download in percent. Only values strictly between 0 and 100 show
     * the loader, so 100 (idle or done) and 0 (failed) both hide it.
     */
    private int mDownloadProgress = 100;

    private OnCallBack mCallback;


    /**
     * Its callback handles nothing, so this handler is only a way to post registerFilter back to
     * the looper of the thread that built the adapter.
     */
    private final Handler mHandler = new Handler(msg -> false);


    public FreezeAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        Resources resources = context.getResources();
        mColorNormal = resources.getColor(R.color.transparent_white);
        mColorSelected = resources.getColor(R.color.main_orange);
        mRequestManager = requestManager;
    }

    /**
     * Replaces the list, restores the checked index and resets progress to 100 so no loader shows.
     * A null or empty argument leaves the adapter empty.
     */
    public void addAll(ArrayList<EffectFilterInfo> effectFilterInfo, int index) {
        mEffectList.clear();
        if (null != effectFilterInfo && effectFilterInfo.size() > 0) {
            mEffectList.addAll(effectFilterInfo);
        }
        lastCheck = index;
        mDownloadProgress = 100;
        notifyDataSetChanged();
    }

    /**
     * Returns null for any index outside 0..size-1, for example -1 or size, instead of throwing.
     */
    public EffectFilterInfo getItem(int index) {
        if (index < 0 || index > getItemCount() - 1) {
            return null;
        }
        return mEffectList.get(index);
    }

    /**
     * Linear search that returns the first row whose core filter id matches, or -1.
     */
    public int getPosition(final int coreId) {
        int count = getItemCount();
        EffectFilterInfo filterInfo;
        for (int i = 0; i < count; i++) {
            filterInfo = getItem(i);
            if (filterInfo.getCoreFilterId() == coreId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Redraws every row, but only when the checked index actually changes.
     */
    public void setCheckItem(int checkItem) {
        if (checkItem != lastCheck) {
            lastCheck = checkItem;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return mEffectList.size();
    }


    @NonNull
    @Override
    public FreezeAdapter.EffectsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_freeze, parent, false);
        final EffectsHolder holder = new EffectsHolder(view);
        final BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A click on the row that is already checked is ignored unless enableRepeatClick
                // is set.
                if (lastCheck != this.position || FreezeAdapter.this.enableRepeatClick) {
                    int index = lastCheck;
                    lastCheck = this.position;
                    // Both the old and the new row get the check payload, so only their border,
                    // text colour and loader are rebound.
                    notifyItemChanged(index, "check");
                    notifyItemChanged(this.position, "check");
                    EffectFilterInfo filterInfo = getItem(this.position);
                    // Three cases: a local copy exists, there is no remote file to fetch, or the
                    // file must be downloaded first.
                    if (FileUtils.isExist(filterInfo.getLocalPath())) {
                        if (TextUtils.equals("定格", filterInfo.getType())) {
                            // The position is copied before the async work because this listener's
                            // position is overwritten when the holder is rebound to another row.
                            final int clickPosition = this.position;
                            createThumb(thumbPath -> {
                                // This runs on a pool thread. The activity check and the post to
                                // mHandler move registration back to the handler's thread.
                                if (!((Activity)mContext).isDestroyed()) {
                                    mHandler.post(() -> registerFilter(filterInfo, clickPosition, thumbPath, false));
                                }
                            });
                        } else {
                            mCallback.onItemClick(this.position, null);
                        }
                    } else if (TextUtils.isEmpty(filterInfo.getFile())) {
                        mCallback.onItemClick(this.position, null);
                    } else {
                        down(v.getContext(), this.position, filterInfo);
                    }
                }
            }
        };
        holder.mImageView.setOnClickListener(listener);
        // The listener is stored as the tag so onBindViewHolder can hand it the newly bound
        // position.
        holder.mImageView.setTag(listener);
        return holder;
    }

    /**
     * Snapshots the player's current frame into a bitmap whose shorter side is the export minimum,
     * saves it as a JPEG, and passes the path to callBack on the pool thread. The path is null if
     * the snapshot fails.
     */
    private void createThumb(IThumbCallBack callBack) {

        ThreadPoolUtils.executeEx(() -> {
            BaseVirtual virtual = mCallback.getThumbVirtualVideo();
            float time = mCallback.getPlayer().getCurrentPosition();
            float aspect = 1f;
            try {
                // If the player's size cannot be read, aspect stays 1 and the frame is square.
                aspect = (mCallback.getPlayer().getVideoWidth() + 0.0f) / (mCallback.getPlayer().getVideoHeight() + 0f);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int inputSize = SdkEntry.getSdkService().getExportConfig().getVideoMinSide();

            // Example with a minimum side of 500: a 2000x1000 video gives aspect 2, width 1000 and
            // height 500, while a 1000x2000 video gives aspect 0.5, width 500 and height 1000.
            if (aspect > 1) {
                inputSize = (int) (inputSize * aspect);
            }
            int width = inputSize;
            int height = (int) (width / aspect);
            Bitmap bitmap = Bitmap.createBitmap(width,
                    height, Bitmap.Config.ARGB_8888);

            String path = null;
            // When getSnapshot returns false nothing is written, and the callback still runs with
            // a null path.
            if (virtual.getSnapshot(mContext, time, bitmap, false)) {
                Matrix m = new Matrix();
                m.postTranslate(bitmap.getWidth(), 0);
                Bitmap newBitmap = null;
                try {
                    // A matrix-transformed copy is made. If it hits OutOfMemoryError, the
                    // untransformed bitmap is saved instead.
                    newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), m, true);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                path = PathUtils.getTempFileNameForSdcard("temp_ding_ge", "jpg");
                if (newBitmap != null) {
                    BitmapUtils.saveBitmapToFile(newBitmap, path);
                } else {
                    BitmapUtils.saveBitmapToFile(bitmap, path);
                }
            }
            // The source bitmap is recycled after saving, before the callback, which only receives
            // the file path.
            bitmap.recycle();
            callBack.onSuccess(path);

        });

    }

    /**
     * Starts at most one download per position, saving to a file named by the MD5 of the URL.
     * Listener ids are the index passed to DownLoadUtils, and each terminal callback removes that
     * id from mDownloading.
     */
    private void down(Context context, int index, EffectFilterInfo filterInfo) {

        if (mDownloading == null)
            mDownloading = new SparseArray<>();
        if (mDownloading.get(index) == null) {
            DownLoadUtils downloading = new DownLoadUtils(context, index,
                    filterInfo.getFile(), getDstPath(filterInfo.getFile()));
            downloading.DownFile(new IDownListener() {

                @Override
                public void onProgress(long id, int progress) {
                    // Each progress event marks the downloading row as checked and rebinds just
                    // that row, with its position string as the payload.
                    setDownProgress((int) id, progress);
                }

                @Override
                @TargetApi(17)
                public void Finished(long id, String path) {
                    if (mDownloading != null)
                        mDownloading.remove((int) id);
                    if (!((Activity)mContext).isDestroyed()) {
                        try {
                            // The archive is unpacked into a folder named after the hash of its
                            // path, and the archive file is deleted afterwards.
                            String localPath = FileUtils.unzip(path, PathUtils.getFilePath(PathUtils.getRdEffects(), String.valueOf(path.hashCode())));
                            FileUtils.deleteAll(path);
                            // Fetched again by position because the list may have been replaced
                            // during the download. It is null when the position is now out of
                            // range, and a row that now holds another effect is left alone.
                            EffectFilterInfo effectFilterInfo = getItem((int) id);
                            if (effectFilterInfo != null && TextUtils.equals(effectFilterInfo.getFile(), filterInfo.getFile())) {
                                effectFilterInfo.setLocalPath(localPath);
                                if (TextUtils.equals(effectFilterInfo.getType(), "定格")) {
                                    // For the 定格 type a frame is grabbed first and registration is
                                    // posted back to mHandler. Other types register directly here.
                                    createThumb(thumbPath -> {
                                        if (!((Activity)mContext).isDestroyed())
                                            mHandler.post(() -> registerFilter(effectFilterInfo, (int) id, thumbPath, true));
                                    });
                                } else {
                                    registerFilter(effectFilterInfo, (int) id, null, true);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void Canceled(long id) {
                    Log.e(TAG, "Canceled: xxx" + id);
                    // Cancel and failure both go through setDownFailed, which sets progress to 0,
                    // checks the row and shows the network toast.
                    setDownFailed((int) id);
                    if (mDownloading != null)
                        mDownloading.remove((int) id);
                }

                @Override
                public void onFailed(long id, int code) {
                    setDownFailed((int) id);
                    // Code -1 shows a network toast here as well as the one already shown by
                    // setDownFailed.
                    if (code == -1)
                        Utils.autoToastNormal(context, R.string.please_check_network);
                    if (mDownloading != null)
                        mDownloading.remove((int) id);
                }
            });
            mDownloading.put(index, downloading);
        } else {
            Log.e(TAG, "download " + filterInfo.getFile() + "  is mDownloading");
        }
    }

    /**
     * Registers the effect with EffectManager and stores the thumbnail path. Only fresh downloads
     * (isDown) replace the stored record. It then clears the loader and reports the position
     * and thumbnail, which is null for non-snapshot types.
     */
    private void registerFilter(EffectFilterInfo effect, int position, String thumb, boolean isDown) {
        EffectManager.getInstance().init(effect);
        EffectManager.getInstance().add(effect.getFile(), effect.getCoreFilterId());
        effect.setFreeZePath(thumb);
        if (isDown) {
            EffectData.getInstance().replace(effect);
        }
        // EffectManager receives the whole current list after the new effect has been added.
        EffectManager.getInstance().setFilterList(mEffectList);
        setDownEnd(position);
        mCallback.onItemClick(position, thumb);
    }

    /**
     * The same URL always maps to the same file: the effects folder plus the MD5 of the source.
     */
    private String getDstPath(String source) {

        return PathUtils.getRdEffects() + "/" + MD5.getMD5(source);
    }

    private void setDownProgress(final int position, final int progress) {
        lastCheck = position;
        mDownloadProgress = progress;
        notifyItemRangeChanged(position, 1, String.valueOf(position));

    }

    /**
     * Keeps the row checked, resets progress to 100 so the loader hides, and redraws every row.
     */
    private void setDownEnd(final int pos) {
        lastCheck = pos;
        mDownloadProgress = 100;
        notifyDataSetChanged();

    }

    private void setDownFailed(final int pos) {
        lastCheck = pos;
        mDownloadProgress = 0;
        notifyDataSetChanged();
        Utils.autoToastNormal(mContext, R.string.please_check_network);
    }

    /**
     * Gives lastCheck an orange stroke and the selected text colour, and shows its loader only
     * while progress is between 1 and 99. Other rows get no stroke colour, normal text and no
     * loader.
     */
    private void updateCheckProgress(final EffectsHolder holder, final int position) {
        holder.mImageView.setStrokeColor(AppCompatResources.getColorStateList(mContext, (lastCheck == position) ? R.color.main_orange : R.color.transparent));
        if (position == lastCheck) {
            if (mDownloadProgress < 100 && mDownloadProgress > 0) {
                holder.mLoadingView.setVisibility(View.VISIBLE);
            } else {
                holder.mLoadingView.setVisibility(View.GONE);
            }
            holder.mText.setTextColor(mColorSelected);
        } else {
            holder.mLoadingView.setVisibility(View.GONE);
            holder.mText.setTextColor(mColorNormal);
        }
    }

    public void setCallback(OnCallBack callback) {
        this.mCallback = callback;
    }

    /**
     * Views for one effect row: caption, rounded cover image with stroke, and loading indicator.
     */
    public static class EffectsHolder extends RecyclerView.ViewHolder {
        public TextView mText;
        public ShapeableImageView mImageView;
        public LoadingView mLoadingView;

        public EffectsHolder(View view) {
            super(view);
            mText = Utils.$(view, R.id.tvItemCaption);
            mImageView = Utils.$(view, R.id.ivItemImage);
            mLoadingView = view.findViewById(R.id.loading);
        }
    }

    @Override
    public void onBindViewHolder(EffectsHolder holder, int position) {
        ((BaseItemClickListener) holder.mImageView.getTag()).setPosition(position);
        final EffectFilterInfo filterInfo = mEffectList.get(position);
        // 滤镜名字
        holder.mText.setText(filterInfo.getName());
        // 滤镜预览
        if (TextUtils.isEmpty(filterInfo.getType())) {
            GlideUtils.setCover(mRequestManager, holder.mImageView, Integer.parseInt(filterInfo.getCover()));
        } else {
            GlideUtils.setCover(mRequestManager, holder.mImageView, filterInfo.getCover());
        }
        holder.mImageView.setStrokeColor(AppCompatResources.getColorStateList(mContext, (lastCheck == position) ? R.color.main_orange : R.color.transparent));
        if (lastCheck == position)
            holder.mText.setTextColor(mColorSelected);
        else
            holder.mText.setTextColor(mColorNormal);
        // Repeats the stroke and colour and also sets the loader visibility for the download
        // state.
        updateCheckProgress(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull EffectsHolder holder, int position, @NonNull List<Object> payloads) {
        // Without payloads a full bind runs. Only the first payload is read: check and this row's
        // position string both redo updateCheckProgress, and any other payload changes nothing.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            final String payload = (String) payloads.get(0);
            if ("check".equals(payload)) {
                updateCheckProgress(holder, position);
            } else if (String.valueOf(position).equals(payload)) {
                updateCheckProgress(holder, position);
            }
        }
    }
}
