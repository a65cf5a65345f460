/*
 * Shows a grid of video effects, downloads and unpacks each effect's zip the first time it is
 * chosen, and hands ready effects to the host through OnCallBack. A click or setChecked picks an
 * item: if its files are already local it is applied at once, otherwise startDown fetches the zip,
 * downFinished unzips it and registerFilter registers and saves it before telling the callback.
 * Download and failure state are kept as position strings in mDownList and mDownFailList, which
 * onBindViewHolder reads to show the loading or retry icon. Effects of the frame type also need a
 * snapshot of the current video frame, made on a worker thread by createThumb and passed back
 * through mHandler.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.database.EffectData;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.manager.EffectManager;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.model.IApiInfo;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Adapter for the effect picker. Items are downloaded on demand, and download state is tracked by
 * list position, not by resource id, so replacing the list while downloads run can mark the
 * wrong item.
 */
@SuppressLint("NotifyDataSetChanged")
public class EffectsDataAdapter extends BaseRVAdapter<EffectsDataAdapter.EffectsHolder> {
    private OnCallBack mCallback;
    private final ArrayList<EffectFilterInfo> mEffectList = new ArrayList<>();
    /**
     * Positions, as strings, of downloads in progress; startDown adds them and endDown removes
     * them.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();
    /**
     * Positions whose last download failed; only a later successful finish removes an entry.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();
    /**
     * Posts thumbnail results from the worker thread back to the looper of the thread that built
     * the adapter.
     */
    private final Handler mHandler = new Handler((msg) -> {

        return false;
    });
    private final int mColorNormal;
    private final int mColorSelected;
    /**
     * Corner radius in pixels, converted once from 4dp and reused for phone covers, the loading
     * view and the retry icon.
     */
    private final int ROUNDED_CORNER;

    private final RequestManager mRequestManager;
    private final boolean mIsPad;
    private final Context mContext;
    /**
     * Caps how many downloads startDown will track at once; further requests are dropped, not
     * queued.
     */
    private static final int MAX_DOWN = 10;


    public EffectsDataAdapter(Context context, RequestManager manager) {
        this.mContext = context;
        mIsPad = SdkEntry.getSdkService().getUIConfig().isPad();
        this.mRequestManager = manager;
        mColorNormal = ContextCompat.getColor(context, R.color.transparent_white);
        mColorSelected = ContextCompat.getColor(context, R.color.main_orange);
        ROUNDED_CORNER = CoreUtils.dip2px(mContext, 4);
    }


    /**
     * Replaces the whole list; a null or empty input leaves it empty. selectIndex becomes the
     * selection without a range check, so later readers of lastCheck must check bounds themselves.
     */
    public void addAll(ArrayList<EffectFilterInfo> apiInfos, int selectIndex) {
        mEffectList.clear();
        if (apiInfos != null && apiInfos.size() > 0) {
            mEffectList.addAll(apiInfos);
        }
        lastCheck = selectIndex;
        notifyDataSetChanged();
    }

    /**
     * Cancels every running download and forgets the tracked positions without redrawing; failure
     * marks are kept.
     */
    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * Returns null for any position outside the list instead of throwing.
     */
    public EffectFilterInfo getItem(int position) {
        if (position < 0 || position > (getItemCount() - 1)) {
            return null;
        }
        return mEffectList.get(position);
    }

    /**
     * Linear search by resource id; returns -1 for an empty id or when nothing matches.
     */
    public int getPosition(String file) {
        if (TextUtils.isEmpty(file)) {
            return -1;
        }
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (file.equals(getItem(i).getResourceId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void setChecked(int pos) {
        super.setChecked(pos);
        // After the base class records the selection, the chosen item is downloaded if it is in
        // range; startDown itself returns early when the files already exist.
        if (lastCheck >= 0 && lastCheck < mEffectList.size()) {
            startDown(lastCheck);
        }
    }

    public void startDown(int position) {
        // Being offline only shows a toast; the checks below still run and the download is still
        // tried.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        if (mDownList.contains(String.valueOf(position))) {
            return;
        }
        if (position < 0 || position >= mEffectList.size()) {
            return;
        }
        if (mDownList.size() >= MAX_DOWN) {
            return;
        }
        IApiInfo info = getItem(position);
        if (info == null || info.isExistFile(mContext)) {
            return;
        }
        // Marked as in progress before the request starts, so the rebind shows the loading view
        // and a second call for this position returns early.
        mDownList.add(String.valueOf(position));
        notifyDataSetChanged();

        // The zip is stored under the MD5 of its URL, so the same URL always maps to the same
        // download path.
        String downloadZipPath = PathUtils.getDownloadZip(MD5.getMD5(info.getFile()));
        downFile(position, info.getFile(), downloadZipPath);
    }

    private void downFile(int position, String url, String downloadZipPath) {
        // The list position is given as the download id, and the callbacks below cast that id back
        // to a position.
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, position, url, downloadZipPath);
        downLoadUtils.setConfig(0, 50, 100);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void onProgress(long id, int progress) {
            }

            @Override
            public void onFailed(long id, int code) {
                String downPosition = String.valueOf(id);
                if (!mDownFailList.contains(downPosition)) {
                    mDownFailList.add(downPosition);
                }
                // If the failed item is still the selected one, the selection is cleared so no
                // item shows as chosen.
                if (lastCheck == id) {
                    lastCheck = -1;
                }
                endDown((int) id);
            }

            @Override
            public void Canceled(long id) {
                endDown((int) id);
            }

            @Override
            public void Finished(long id, String path) {
                EffectFilterInfo current = getItem((int) id);
                // Applies the result only if that position still holds the same URL; if the list
                // changed during the download, tracking simply ends.
                if (current != null && TextUtils.equals(current.getFile(), url)) {
                    downFinished((int) id, path);
                } else {
                    endDown((int) id);
                }
            }
        });
    }

    private void downFinished(int postion, String path) {
        mDownFailList.remove(String.valueOf(postion));

        if (postion < 0 || postion >= mEffectList.size()) {
            endDown(postion);
            return;
        }
        EffectFilterInfo info = mEffectList.get(postion);

        // Each zip unpacks into a folder named after the hash code of its download path, which
        // stays the same for the same URL.
        String targetPath = PathUtils.getFilePath(PathUtils.getRdEffects(), String.valueOf(path.hashCode()));

        String localPath = null;
        try {
            // On an IOException localPath stays null, so the effect is not registered and only
            // endDown runs.
            localPath = FileUtils.unzip(path, targetPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (info != null && !TextUtils.isEmpty(localPath)) {
            FileUtils.deleteAll(path);
            info.setLocalPath(localPath);
            // Effects with this type literal need a frame snapshot first; registerFilter then runs
            // on mHandler, and only while the Activity is alive. This requires mContext to be an
            // Activity.
            if (TextUtils.equals(info.getType(), "定格")) {
                createThumb((thumbPath) -> {
                    if (!((Activity) mContext).isDestroyed())
                        mHandler.post(() -> {
                            registerFilter(info, postion, thumbPath, true);

                        });
                });

            } else {
                registerFilter(info, postion, null, true);
            }
        }
        // Runs right away, even while a snapshot is still being built, so the loading view hides
        // before registration ends.
        endDown(postion);
    }


    private void endDown(int position) {
        mDownList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    /**
     * Registers the effect with EffectManager, stores the snapshot path (null for other types) and
     * refreshes the manager's list. isDown is true only after a download, so only then is the
     * entry written to EffectData. The callback fires only if pos is still selected, so a download
     * that finishes after the user moved on does not apply itself; mCallback must be set by then.
     */
    private void registerFilter(EffectFilterInfo info, int pos, String path, boolean isDown) {
        EffectManager.getInstance().init(info);
        EffectManager.getInstance().add(info.getFile(), info.getCoreFilterId());
        info.setFreeZePath(path);
        if (isDown) {//下载后存入本地数据库，便于下次直接使用
            EffectData.getInstance().replace(info);
        }
        EffectManager.getInstance().setFilterList(mEffectList);
        if (pos == lastCheck) {
            mCallback.onItemClick(pos, path);
        }
    }

    @Override
    public int getItemCount() {
        return mEffectList.size();
    }


    // 创建新View，被LayoutManager所调用
    @Override
    @NonNull
    public EffectsHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                            int viewType) {
        View view;
        if (mIsPad) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pad_item_effect, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_effect, parent, false);
        }
        EffectsHolder holder = new EffectsHolder(view);
        // One listener per holder; it is stored as the view's tag so onBindViewHolder can update
        // its position each time the holder is reused.
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                int oldPosition = lastCheck;
                // Clicking the item that is already selected does nothing unless repeat clicks are
                // enabled.
                if (lastCheck != position || enableRepeatClick) {
                    lastCheck = position;
                    // The "check" payload lets both the old and new rows redraw only their
                    // selected state.
                    notifyItemChanged(oldPosition, "check");
                    notifyItemChanged(position, "check");
                    EffectFilterInfo info = getItem(position);
                    // Files already unpacked: no download. Frame-type effects still need a fresh
                    // snapshot, and registerFilter is called with isDown false, so nothing is
                    // written to the database.
                    if (FileUtils.isExist(info.getLocalPath())) {//直接使用
                        if (TextUtils.equals("定格", info.getType())) {
                            final int clickPosition = position;
                            createThumb((thumbPath) -> {
                                if (!((Activity) mContext).isDestroyed())
                                    mHandler.post(() -> {
                                        registerFilter(info, clickPosition, thumbPath, false);

                                    });


                            });
                        } else
                            mCallback.onItemClick(position, null);
                    } else if (info.getName().equals(mContext.getString(R.string.effect_time_slow)) ||
                            info.getName().equals(mContext.getString(R.string.effect_time_repeat))) {
                        //裂变和慢放，无资源文件
                        mCallback.onItemClick(position, null);
                    } else
                        startDown(position);
                }
            }
        };
        holder.mLlEffect.setOnClickListener(listener);
        holder.mLlEffect.setTag(listener);
        return holder;
    }

    /**
     * Runs on the thread pool and calls callBack on that worker thread, with null when the
     * snapshot fails. The width starts at the export config's minimum side and is scaled up for
     * wide video: with 720 and a 1920x1080 video the ratio is about 1.78, giving 1280x720; a
     * 1080x1920 video keeps w 720 and gets h 1280. If reading the size throws, the ratio stays 1
     * and the image is square.
     */
    private void createThumb(IThumbCallBack callBack) {
        ThreadPoolUtils.executeEx(() -> {
            VirtualVideo virtualVideo = mCallback.getThumbVirtualVideo();
            // The snapshot is taken at the player's current playback position.
            float time = mCallback.getPlayer().getCurrentPosition();
            float ratio = 1;
            try {
                ratio = (float) (mCallback.getPlayer().getVideoWidth()) / (mCallback.getPlayer().getVideoHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
            int w = SdkEntry.getSdkService().getExportConfig().getVideoMinSide();
            if (ratio > 1) {
                w *= ratio;
            }
            int h = (int) (w / ratio);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            //w , h 即你想要生成的位图的宽高
            boolean result = virtualVideo.getSnapshot(mContext, time, bitmap, false);
            String path = null;
            if (result) {
                Matrix matrix = new Matrix();
                matrix.postTranslate(bitmap.getWidth(), 0);
                Bitmap newBitmap = null;
                try {
                    newBitmap =
                            Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError outOfMemoryError) {
                    outOfMemoryError.printStackTrace();
                }
                path = PathUtils.getTempFileNameForSdcard("temp_ding_ge", "jpg");
                if (newBitmap != null)
                    BitmapUtils.saveBitmapToFile(newBitmap, path);
                else
                    BitmapUtils.saveBitmapToFile(bitmap, path);
            }
            bitmap.recycle();
            callBack.onSuccess(path);


        });
    }


    public void setCallback(OnCallBack callback) {
        this.mCallback = callback;
    }


    public interface IThumbCallBack {
        void onSuccess(String path);
    }

    public interface OnCallBack {
        void onItemClick(int position, String path);

        VirtualVideoView getPlayer();

        VirtualVideo getThumbVirtualVideo();

    }

    /**
     * Non-static so it can use the adapter's corner radius, RequestManager and pad flag. Pad
     * layouts fill only mImageView2, while phone layouts fill mImageView and mBorder; the other
     * fields stay null.
     */
    public class EffectsHolder extends RecyclerView.ViewHolder {
        public LinearLayout mLlEffect;
        public ExtListItemStyle mBorder;
        public TextView mText;
        public ImageView mIvFailAgain;
        public LoadingView mLoadingView;
        public ImageView mImageView;
        public ExtRoundRectSimpleDraweeView mImageView2;

        public EffectsHolder(View itemView) {
            super(itemView);
            mLlEffect = Utils.$(itemView, R.id.ll_effect);
            mText = Utils.$(itemView, R.id.tvItemCaption);
            mLoadingView = itemView.findViewById(R.id.loading);
            mIvFailAgain = itemView.findViewById(R.id.iv_fail_again);
            mLoadingView.setRound(ROUNDED_CORNER);
            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.ic_fail_again, ROUNDED_CORNER);
            if (mIsPad) {
                mImageView2 = itemView.findViewById(R.id.ivItemImage2);
                mImageView2.setCornersRadius(ROUNDED_CORNER);
            } else {
                mImageView = Utils.$(itemView, R.id.icon);
                mBorder = Utils.$(itemView, R.id.ivBorder);
            }
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(EffectsHolder holder, int position) {
        ((BaseItemClickListener) (holder.mLlEffect.getTag())).setPosition(position);

        // Pad items use a fixed radius of 5 and a checked state on the image, while phone items
        // use ROUNDED_CORNER and a separate border view.
        EffectFilterInfo info = mEffectList.get(position);
        holder.mText.setText(info.getName());
        if (lastCheck == position) {
            holder.mText.setTextColor(mColorSelected);
        } else {
            holder.mText.setTextColor(mColorNormal);
        }
        if (mIsPad) {
            // For time effects the cover string holds a drawable resource id, so it is parsed as
            // an int; any other cover ending in "gif" uses the animated loader.
            if (mContext.getString(R.string.effcet_time).equals(info.getType())) {
                GlideUtils.setCover(mRequestManager, holder.mImageView2, Integer.parseInt(info.getCover()), 5);
            } else {
                if (!TextUtils.isEmpty(info.getCover()) && info.getCover().toLowerCase().endsWith("gif")) {
                    GlideUtils.setCoverGif(mRequestManager, holder.mImageView2, info.getCover(), 5);
                } else {
                    GlideUtils.setCover(mRequestManager, holder.mImageView2, info.getCover(), 5);
                }
            }
            holder.mImageView2.setChecked(lastCheck == position);
        } else {
            if (mContext.getString(R.string.effcet_time).equals(info.getType())) {
                GlideUtils.setCover(mRequestManager, holder.mImageView, Integer.parseInt(info.getCover()), ROUNDED_CORNER);
            } else {
                if (!TextUtils.isEmpty(info.getCover()) && info.getCover().toLowerCase().endsWith("gif")) {
                    GlideUtils.setCoverGif(mRequestManager, holder.mImageView, info.getCover(), ROUNDED_CORNER);
                } else {
                    GlideUtils.setCover(mRequestManager, holder.mImageView, info.getCover(), ROUNDED_CORNER);
                }
            }
            holder.mBorder.setSelected(lastCheck == position);
        }
        String key = String.valueOf(position);
        // A running download shows the loading view and hides the retry icon; the retry icon
        // appears only for a failed position that is not downloading again.
        if (mDownList.contains(key)) {
            holder.mLoadingView.setVisibility(View.VISIBLE);
            holder.mIvFailAgain.setVisibility(View.GONE);
        } else {
            holder.mLoadingView.setVisibility(View.GONE);
            if (mDownFailList.contains(key)) {
                holder.mIvFailAgain.setVisibility(View.VISIBLE);
            } else
                holder.mIvFailAgain.setVisibility(View.GONE);
        }
    }

}
