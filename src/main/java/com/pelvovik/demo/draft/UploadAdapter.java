/*
 * Binds a list of DraftUpload items to upload rows, showing cover, name, size, a time or error
 * prompt and a status icon for each row. The fragment fills it through addAllData, and it reads or
 * changes the same backing list through getItem and getInfoList, so status changes made there
 * appear after a notify. Taps on a row's icon change state in place: a failed row is re-queued as
 * FAIL_AGAIN, and a waiting row is removed, after which OnUploadListener.onRefresh lets the owner
 * recount.
 */
package com.pelvovik.demo.draft;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UploadAdapter extends BaseRVAdapter<UploadAdapter.UploadHolder> {
    private final Context mContext;
    private OnUploadListener mListener;
    private RequestManager mRequestManager;
    /**
     * Backing list, handed out by getInfoList without copying; the fragment changes item statuses
     * in it directly.
     */
    private final ArrayList<DraftUpload> mInfoList = new ArrayList<>();

    public UploadAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    @NonNull
    @Override
    public UploadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_backup, parent, false);
        return new UploadHolder(view);
    }

    /**
     * 获取更新的时间
     */
    private String getUpdateTime(long updateTime) {
        // Elapsed milliseconds since the update; anything over five hours (18,000,000 ms), or an
        // update time of 0, shows an absolute date instead of a relative time.
        long time = System.currentTimeMillis() - updateTime;
        if (time > 5 * 60 * 60 * 1000 || updateTime == 0) {
            return mContext.getString(R.string.vemultitrack_update_time, DateTimeUtils.getDate(updateTime));
        }

        // Minutes elapsed since the update; minuteOfHour is the minute remainder, e.g. 125
        // minutes gives hour 2 and minuteOfHour 5.
        long minutes = time / 1000 / 60;
        int minuteOfHour = (int) (minutes % 60);
        int hour = (int) (minutes / 60);

        // Hours take priority over minutes, and under one minute falls through to the last string,
        // e.g. 45 seconds gives 0 minutes.
        if (hour > 0) return mContext.getString(R.string.vemultitrack_update_time_hour, hour);
        else if (minuteOfHour >= 1)
            return mContext.getString(R.string.vemultitrack_update_time_seconds, minuteOfHour);
        else return mContext.getString(R.string.vemultitrack_update_time_now);
    }

    public void addAllData(List<DraftUpload> infoList) {
        // Replaces all contents; a null or empty argument leaves the list empty.
        mInfoList.clear();
        if (infoList != null && infoList.size() > 0) {
            mInfoList.addAll(infoList);
        }
        notifyDataSetChanged();
    }

    public DraftUpload getItem(int pos) {
        // Out-of-range positions, including 0 on an empty list, return null rather than throwing,
        // so startUpload in the fragment can receive null.
        if (pos < 0 || pos >= mInfoList.size()) return null;
        return mInfoList.get(pos);
    }

    public void setListener(OnUploadListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull UploadHolder holder, int position) {
        DraftUpload uploadInfo = mInfoList.get(position);
        ShortVideoInfoImp info = uploadInfo.getInfo();
        GlideUtils.setCover(mRequestManager, holder.ivThumb, info.getCover());
        holder.tvName.setText(info.getName());
        // 总大小
        int mb = (int) (info.getDraftSize() / 1024f / 1024f);
        if (mb > 0) {
            String size = mContext.getString(R.string.vemultitrack_draft_size, mb);
            holder.tvSize.setText(size);
            holder.tvSize.setVisibility(View.VISIBLE);
        } else {
            holder.tvSize.setVisibility(View.INVISIBLE);
        }
        int statue = uploadInfo.getStatue();
        // LATEST rows show a fixed string and others the relative update time, which the FAIL
        // branch below may overwrite with the error message.
        holder.tvPrompt.setText(statue == DraftUpload.LATEST ? mContext.getString(R.string.vemultitrack_unmodifieds) : getUpdateTime(info.getUpdateTime()));
        // Holders are recycled, so the previous row's click handler is cleared first; only FAIL
        // and WAIT rows set a new one.
        holder.ivStatue.setOnClickListener(null);
        if (statue == DraftUpload.UPLOAD) {
            GlideUtils.setCoverGif(mRequestManager, holder.ivStatue, R.drawable.animated, 0);
        } else if (statue == DraftUpload.SUCCESS || statue == DraftUpload.LATEST) {
            GlideUtils.setCover(mRequestManager, holder.ivStatue, R.drawable.ic_draft_success, 0);
        } else if (statue == DraftUpload.FAIL_AGAIN) {
            GlideUtils.setCover(mRequestManager, holder.ivStatue, R.drawable.ic_draft_again, 0);
        } else if (statue == DraftUpload.FAIL) {
            if (uploadInfo.getMsg() != null)
                holder.tvPrompt.setText(String.format(Locale.CHINA, "error:%s", uploadInfo.getMsg()));

            GlideUtils.setCover(mRequestManager, holder.ivStatue, R.drawable.ic_draft_fail, 0);
            // Tapping a failed row's icon marks it FAIL_AGAIN, which the fragment's nextUpload
            // counts as queued for another attempt.
            holder.ivStatue.setOnClickListener(view -> {
                uploadInfo.setStatue(DraftUpload.FAIL_AGAIN);
                notifyDataSetChanged();
            });
        } else if (statue == DraftUpload.WAIT) {
            GlideUtils.setCover(mRequestManager, holder.ivStatue, R.drawable.ic_draft_cancel, 0);
            holder.ivStatue.setOnClickListener(view -> {
                // Removes by the position captured at bind time, then lets the listener recount
                // the totals before the list is redrawn.
                mInfoList.remove(position);
                if (mListener != null) {
                    mListener.onRefresh();
                }
                notifyDataSetChanged();
            });
        } else {
            GlideUtils.setCover(Glide.with(mContext), holder.ivStatue, 0, 0);
        }
    }

    public ArrayList<DraftUpload> getInfoList() {
        return mInfoList;
    }

    @Override
    public int getItemCount() {
        return mInfoList.size();
    }

    /**
     * Holds the five views looked up once from item_upload_backup, so binding does not repeat the
     * lookups.
     */
    public static class UploadHolder extends RecyclerView.ViewHolder {
        /**
         * 缩略图
         */
        public ImageView ivThumb;
        /**
         * 草稿名称
         */
        public TextView tvName;
        /**
         * 草稿大小
         */
        public TextView tvSize;
        /**
         * 备份状态
         */
        public ImageView ivStatue;
        /**
         * 提示信息
         */
        public TextView tvPrompt;

        public UploadHolder(@NonNull View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.iv_cover);
            tvName = itemView.findViewById(R.id.tv_name);
            tvSize = itemView.findViewById(R.id.tv_size);
            ivStatue = itemView.findViewById(R.id.iv_statue);
            tvPrompt = itemView.findViewById(R.id.tv_prompt);
        }
    }

    public interface OnUploadListener {
        void onRefresh();
    }
}
