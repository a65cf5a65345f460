/*
 * Shows a list of transition effects and downloads each effect's file on demand, with a loading
 * view while it is fetched and a retry icon after a failure. Calling startDown, directly or
 * through setChecked, queues a download keyed by the item's list position. DownLoadUtils reports
 * back through the listener in downFile, and downFinished unpacks a zip if needed, decides whether
 * the effect is glsl, json or jpg, stores the local path and saves the item through
 * TransitionData. The download and failure lists hold positions as strings and decide what
 * onBindViewHolder shows, so each download path ends in endDown, which refreshes the whole list.
 * Phone or pad layout is chosen from the UI config read once in the constructor.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.database.TransitionData;
import com.pelvovik.model.TransitionInfo;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.pelvovik.ui.loading.LoadingView;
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

/**
 * transition
 */
public class TransitionAdapter extends BaseRVAdapter<TransitionAdapter.ViewHolder> {

    /**
     * Upper bound on downloads running at once; when ten are running, startDown drops the request
     * rather than queuing it, so the item gets no loading view until it is started again.
     */
    private static final int MAX_DOWN = 10;
    private static final int ROUNDED_CORNER = 10; //圆角
    private boolean isPad = false;//是否是pad

    /**
     * Not static because it reads isPad and mRequestManager from the adapter; isPad is fixed in
     * the constructor before any holder is built, so each holder looks up only the views of the
     * layout that onCreateViewHolder inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ExtListItemStyle mBorderView;
        public CheckedTextView mText;
        public ImageView mIcon;
        public ExtRoundRectSimpleDraweeView mIcon2;//pad

        public LoadingView mLoadingView;
        public ImageView mIvFailAgain;//下载失败状态提示图标

        public ViewHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.transition_item_text);
            mLoadingView = itemView.findViewById(R.id.loading);
            mIvFailAgain = Utils.$(itemView, R.id.iv_fail_again);
            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.ic_fail_again, ROUNDED_CORNER);
            mLoadingView.setRound(ROUNDED_CORNER);
            // The pad layout supplies only mIcon2, the phone layout mBorderView and mIcon; the
            // other pair stays null, and onBindViewHolder branches on the same flag so it never
            // touches them.
            if (isPad) {
                mIcon2 = itemView.findViewById(R.id.ivItemImage2);
                mIcon2.setCornersRadius(ROUNDED_CORNER);
            } else {
                mBorderView = itemView.findViewById(R.id.item_border);
                mBorderView.setRoundRadius(ROUNDED_CORNER);
                mIcon = itemView.findViewById(R.id.iv_icon);
            }

            mText.setEllipsize(TextUtils.TruncateAt.MARQUEE); //滚动显示
            mText.setSingleLine(true);//设置单行
            // Marquee scrolling only runs while the view is selected, which is why selection is
            // set together with single-line ellipsizing.
            mText.setSelected(true); //设置走马灯效果
            mText.setFocusable(true);
            mText.setFocusableInTouchMode(true);

        }
    }


    private final Context mContext;
    private final ArrayList<TransitionInfo> mTransitionList;
    /**
     * Positions of items whose download is running, kept as strings; onBindViewHolder shows the
     * loading view for these.
     */
    private final ArrayList<String> mDownList;
    /**
     * Positions whose last download or unzip failed; they show the retry icon until a later
     * download of the same position finishes.
     */
    private final ArrayList<String> mDownFailList;
    private RequestManager mRequestManager;

    public TransitionAdapter(Context mContext, RequestManager mRequestManager) {
        this.mContext = mContext;
        this.isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        mTransitionList = new ArrayList<>();
        mDownList = new ArrayList<>();
        mDownFailList = new ArrayList<>();
        this.mRequestManager = mRequestManager;
    }

    /**
     * 从下载队列中移除，进行下一个下载
     */
    private void endDown(int position) {
        // Removes by String so ArrayList.remove(Object) is called; remove(int) would instead
        // delete whatever entry sits at that index. The full refresh then hides the loading view
        // or shows the failure icon.
        mDownList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    private void downFinished(int index, String zipPath) {
        // Clears the failure mark first, so a retried item loses its retry icon even when the
        // position is no longer in the list.
        mDownFailList.remove(String.valueOf(index));
        if (index < 0 || index >= mTransitionList.size()) {
            endDown(index);
            return;
        }
        TransitionInfo info = mTransitionList.get(index);
        String filePath = zipPath;
        // Only saved paths containing "zip" are unpacked; direct .glsl and .jpg downloads from
        // getTransitionPath keep the downloaded path as is.
        if (getTransitionPath(info).toLowerCase().contains("zip".toLowerCase())) {//解压
            try {
                // Extracts into a folder under the transition directory named by the zip path's
                // hash code, giving each saved zip its own folder.
                String path = PathUtils.getFilePath(PathUtils.getRdTransitionPath(), String.valueOf(zipPath.hashCode()));
                filePath = FileUtils.unzip(zipPath, path);
                File dir = new File(filePath);
                File[] files = dir.listFiles();
                // The zip is deleted only when the folder could be listed; if listing fails,
                // filePath stays the unzip result and no type is set.
                if (files != null) {
                    FileUtils.deleteAll(zipPath);
                    boolean result = false;
                    // The folder is searched in priority order: a glsl file, then a nested zip,
                    // then a json file, then a jpg or jfif image, and the first hit sets the type
                    // and path. For example a folder holding x.json and y.jpg is marked json, with
                    // the folder itself as path.
                    for (File file : files) {
                        if (file.getName().toLowerCase().contains("glsl")) {
                            info.setGlsl();
                            filePath = filePath + file.getName();
                            result = true;
                            break;
                        }
                    }
                    if (!result) { //内部有zip
                        for (File file : files) {
                            if (file.getName().toLowerCase().contains("zip")) {
                                info.setJson();
                                // A nested zip is unpacked into the same folder, and its result
                                // becomes the local path.
                                filePath = FileUtils.unzip(PathUtils.getFilePath(file), path);
                                result = true;
                                break;
                            }
                        }
                    }

                    if (!result) { //内部有json
                        for (File file : files) {
                            if (file.getName().toLowerCase().contains("json")) {
                                info.setJson();
                                result = true;
                                break;
                            }
                        }
                    }

                    if (!result) { //内部有jpg
                        for (File file : files) {
                            if (file.getName().toLowerCase().contains("jpg")
                                    || file.getName().toLowerCase().contains("jfif")) {
                                filePath = filePath + file.getName();
                                info.setJpg();
                                break;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // On an unzip error the item is marked failed and is not saved.
                e.printStackTrace();
                if (!mDownFailList.contains(String.valueOf(index))) {
                    mDownFailList.add(String.valueOf(index));
                }
                endDown(index);
                return;
            }
        }
        // Reached for direct glsl or jpg files with the downloaded path, or with the path chosen
        // after unpacking.
        info.setLocalPath(filePath);
        //下载完成时当前需被选中则刷新
        if (lastCheck == index && mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(index, mTransitionList.get(index));
        }
        TransitionData.getInstance().replace(info);
        endDown(index);
    }

    private void downFile(int id, String url, String path) {
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, id, url, path);
        downLoadUtils.setConfig(0, 50, 100);
        // Kept for the Finished check, which compares it with the path the item at that position
        // would now save to.
        final String target = path;
        downLoadUtils.DownFile(new IDownListener() {

            @Override
            public void onProgress(long id, int progress) {

            }

            @Override
            public void Canceled(long id) {
                endDown((int) id);
            }

            @Override
            public void Finished(long id, String path) {
                // Download ids are the list positions passed in by startDown.
                int index = (int) id;
                if (index >= 0 && index < mTransitionList.size()) {
                    TransitionInfo current = mTransitionList.get(index);
                    // Positions are reused, so addData may have replaced the list while the
                    // download ran; if the item now at that position saves to another path, the
                    // result is dropped without updating any item.
                    if (current == null || !target.equals(getTransitionPath(current))) {
                        endDown(index);
                        return;
                    }
                }
                downFinished(index, path);
            }

            @Override
            public void onFailed(long id, int error) {
                // The long id turns into the same text as the int positions stored elsewhere, so
                // lookups in both lists match.
                if (!mDownFailList.contains(String.valueOf(id))) {
                    mDownFailList.add(String.valueOf(id));
                }
                // A failed download of the selected item moves the selection back to position 0.
                if (lastCheck == id) {
                    lastCheck = 0;
                }
                endDown((int) id);
            }
        });
    }

    /**
     * 开启某个item下载，
     *
     * @param index
     */
    public void startDown(int index) {
        // The toast only warns; the request still goes through the checks below.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) // 检测网络
            Utils.autoToastNormal(mContext, R.string.please_check_network);

        if (mDownList.contains(String.valueOf(index))) {
            return;
        }
        if (index < 0 || index >= mTransitionList.size()) {
            return;
        }
        //控制单次下载数量
        if (mDownList.size() >= MAX_DOWN) {
            return;
        }
        TransitionInfo info = mTransitionList.get(index);
        if (info == null) {
            return;
        }
        // Items already on disk or built in need no download.
        if (info.isExistFile(mContext) || info.isBuiltIn()) {
            return;
        }
        // Marked before the download starts, so the refresh shows the loading view and a second
        // call for the same position returns early.
        mDownList.add(String.valueOf(index));
        notifyDataSetChanged();
        downFile(index, info.getFile(), getTransitionPath(info));
    }

    /**
     * 获取转场文件保存路径
     *
     * @param info
     * @return
     */
    private String getTransitionPath(TransitionInfo info) {
        String suf = ".zip";
        if (info.getFile().toLowerCase().contains("glsl".toLowerCase())) {
            suf = ".glsl";
        } else if (info.getFile().toLowerCase().contains("jpg".toLowerCase())) {
            suf = ".jpg";
        }
        return PathUtils.getRdTransitionPath() + "/" + MD5.getMD5(info.getUrl()) + suf;
    }

    /**
     * Replaces the whole list and sets the selected position; the download and failure lists are
     * left as they are and still refer to positions.
     */
    public void addData(List<TransitionInfo> list, int index) {
        mTransitionList.clear();
        if (list != null && list.size() > 0)
            mTransitionList.addAll(list);
        lastCheck = (index);
        notifyDataSetChanged();
    }

    /**
     * Forgets all running positions and cancels downloads through the static DownLoadUtils call.
     */
    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    public TransitionInfo getItem(int position) {
        if (position < getItemCount()) {
            return mTransitionList.get(position);
        }
        return null;
    }

    /**
     * Linear search by resource id; returns -1 for an empty id or when no item matches.
     */
    public int getPosition(String id) {
        if (TextUtils.isEmpty(id)) {
            return -1;
        }

        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (id.equals(getItem(i).getResourceId())) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public void setChecked(int pos) {
        // After the base class handles the new position, the selected item is downloaded if it is
        // in range; startDown's own checks skip items already local, built in or running.
        super.setChecked(pos);
        if (lastCheck >= 0 && lastCheck < mTransitionList.size()) {
            startDown(lastCheck);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Each bind rebuilds the row from adapter state: cover, checked state, click handler and
        // download indicators, so recycled holders carry nothing over.
        TransitionInfo info = mTransitionList.get(position);
        if (null != info) {
            holder.mText.setText(info.getName());
            final String thumb = info.getCover();
            if (isPad) {
                // Covers whose url contains "gif" go through the animated loader; the pad cover
                // uses half the corner radius, 5 instead of 10.
                if (!TextUtils.isEmpty(thumb) && thumb.toLowerCase().contains("gif")) {
                    GlideUtils.setCoverGif(mRequestManager, holder.mIcon2, thumb, ROUNDED_CORNER / 2);
                } else {
                    GlideUtils.setCover(mRequestManager, holder.mIcon2, thumb, ROUNDED_CORNER / 2);
                }
                holder.mIcon2.setChecked(lastCheck == position);

            } else {
                if (!TextUtils.isEmpty(thumb) && thumb.toLowerCase().contains("gif")) {
                    GlideUtils.setCoverGif(mRequestManager, holder.mIcon, thumb, ROUNDED_CORNER);
                } else {
                    GlideUtils.setCover(mRequestManager, holder.mIcon, thumb, ROUNDED_CORNER);
                }
                holder.mBorderView.setSelected(lastCheck == position);
            }
        }
        holder.mText.setChecked(lastCheck == position);

        // The click only reports the item; any change of selection is left to the listener.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, mTransitionList.get(position));
            }
        });

        String pos = String.valueOf(position);
        // A running download hides the failure icon even if an earlier attempt failed.
        if (mDownList.contains(pos)) {
            holder.mLoadingView.setVisibility(View.VISIBLE);
            holder.mIvFailAgain.setVisibility(View.GONE);
        } else {
            holder.mLoadingView.setVisibility(View.GONE);
            if (mDownFailList.contains(pos)) {
                holder.mIvFailAgain.setVisibility(View.VISIBLE);
            } else {
                holder.mIvFailAgain.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Chosen by the same isPad flag the ViewHolder uses to look up its views.
        if (isPad) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pad_item_transiton_layout, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transiton_layout, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mTransitionList.size();
    }

}
