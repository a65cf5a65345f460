/*
 * Shows a list of short-video projects in a RecyclerView in one of two fixed modes, local drafts
 * or cloud backups, chosen at construction. addData replaces the list. Each bind reads the item,
 * three position-keyed string lists (downloading, failed, uploading) and the multi-select set to
 * decide which icons and labels to show. In backup mode a tap or an upload call runs startDown,
 * which checks the network, duplicates, bounds and a ten-download cap before handing the item's
 * backup file to DownLoadUtils. The download callbacks then route to downFinished or endDown,
 * which clear the row's state and rebind. Clicks and long presses are reported through
 * OnDraftRecyclerListener, which the host sets with setListener.
 */
package com.pelvovik.demo.draft;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.DraftHolder> {
    public static final int TYPE_DRAFT = 1;
    public static final int TYPE_BACKUP = 2;
    /**
     * Cap on concurrent downloads; startDown returns silently once mDownList holds this many
     * positions.
     */
    private static final int MAX_DOWN = 10;
    private final Context mContext;
    /**
     * Either TYPE_DRAFT or TYPE_BACKUP; onBindViewHolder binds nothing for any other value.
     */
    private final int mTypeStatue;
    private final ArrayList<IShortVideoInfo> mInfoList = new ArrayList<>();
    /**
     * Adapter positions are stored as decimal strings in this list and the next three, so
     * remove(pos) matches by value rather than removing by index.
     */
    private final List<String> mChoicePosition = new ArrayList<>();
    /**
     * Positions with a download in progress; backup rows at these positions show the loading view.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();
    /**
     * Positions whose last download failed; an entry is cleared only when a later download for the
     * same position finishes.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();
    /**
     * Positions whose download was started through upload; downFinished passes this flag on to the
     * listener.
     */
    private final ArrayList<String> mUploadList = new ArrayList<>();
    /**
     * 6 dp converted to pixels once, used by each holder for the rounded retry icon.
     */
    private final int ROUNDED_CORNER;
    private boolean mMultipleChoice = false;
    private OnDraftRecyclerListener mListener;
    private RequestManager mRequestManager;


    public DraftAdapter(Context context, int type, RequestManager requestManager) {
        mContext = context;
        mTypeStatue = type;
        ROUNDED_CORNER = CoreUtils.dip2px(context, 6);
        mRequestManager = requestManager;
    }


    /**
     * Replaces rather than appends, and a null or empty list leaves the adapter empty. The
     * position-keyed state lists are not cleared, so they still refer to positions in the old
     * list.
     */
    public void addData(List<IShortVideoInfo> infos) {
        mInfoList.clear();
        if (null != infos && infos.size() > 0)
            mInfoList.addAll(infos);
        notifyDataSetChanged();
    }

    /**
     * Clears the in-progress marks and asks DownLoadUtils to cancel every download; rows are not
     * rebound here.
     */
    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }


    /**
     * Replaces the selected positions wholesale and rebinds.
     */
    public void setChoicePosition(ArrayList<String> strings) {
        mChoicePosition.clear();
        if (null != strings && strings.size() > 0)
            mChoicePosition.addAll(strings);
        notifyDataSetChanged();
    }

    /**
     * Turning selection on starts from an empty selection; turning it off keeps the previous
     * choices.
     */
    public void setMultipleChoice(boolean multipleChoice) {
        mMultipleChoice = multipleChoice;
        if (multipleChoice)
            mChoicePosition.clear();
        notifyDataSetChanged();
    }

    /**
     * Guards run in this order: no network shows a toast, while a duplicate, an out-of-range
     * position, a full cap or a null item return silently.
     */
    public void startDown(int position) {
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Toast.makeText(mContext, mContext.getString(R.string.please_check_network), Toast.LENGTH_LONG).show();
            return;
        }
        if (mDownList.contains(String.valueOf(position)))
            return;
        if (position < 0 || position >= mInfoList.size())
            return;
        if (mDownList.size() >= MAX_DOWN)
            return;
        IShortVideoInfo info = mInfoList.get(position);
        if (null == info)
            return;
        // Marks the row before starting so the rebind shows the loading view, and a second tap on
        // the same position is rejected by the contains check above.
        mDownList.add(String.valueOf(position));
        notifyDataSetChanged();
        downFile(position, info.getBackupFile(), PathUtils.getDownloadZip(info.getBackupFile()));
    }

    /**
     * The row is marked as an upload before startDown runs. If startDown returns early (no
     * network, bad position, limit reached), the mark is removed again.
     */
    public void upload(int position) {
        String pos = String.valueOf(position);
        if (mUploadList.contains(pos))
            return;
        mUploadList.add(pos);
        startDown(position);
        if (!mDownList.contains(pos))
            mUploadList.remove(pos);
    }

    private void downFile(int position, String backupFile, String dstPath) {
        // Removes any earlier file at the destination so the download starts fresh.
        FileUtils.deleteAll(dstPath);
        // The adapter position becomes the download's tag id, and the callbacks cast that id back
        // to int to find their row. The id is tied to the position, not to the item, so a finished
        // download is passed on only if that row still holds the same backup file.
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, position, backupFile, dstPath);
        downLoadUtils.setConfig(0, 50, 100);
        //下载文件
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void onProgress(long tagId, int percent) {
            }

            @Override
            public void onFailed(long tagId, int code) {
                String idStr = String.valueOf(tagId);
                // The contains check keeps one failure record per position, however many retries
                // fail.
                if (!mDownFailList.contains(idStr)) {
                    mDownFailList.add(idStr);
                }
                // The int cast recovers the position that was set as the tag id in the
                // constructor.
                endDown((int) tagId);
            }

            @Override
            public void Canceled(long tagId) {
                // Cancellation clears the marks without recording a failure.
                endDown((int) tagId);
            }

            @Override
            public void Finished(long tagId, String filePath) {
                int index = (int) tagId;
                if (index >= 0 && index < mInfoList.size() && null != mInfoList.get(index)
                        && TextUtils.equals(backupFile, mInfoList.get(index).getBackupFile()))
                    downFinished(index);
                else
                    endDown(index);
            }
        });
    }

    private void downFinished(int position) {
        // Read before endDown, which removes the upload mark.
        boolean isUpload = mUploadList.contains(String.valueOf(position));
        // A success clears any earlier failure so the retry icon disappears on the next bind.
        mDownFailList.remove(String.valueOf(position));
        if (position < 0 || position >= mInfoList.size()) {
            endDown(position);
            return;
        }
        // Passing isUpload lets the listener tell a download started through upload from a plain
        // tap.
        if (null != this.mListener)
            this.mListener.onClickEdit(position, isUpload);
        endDown(position);
    }


    private void endDown(int position) {
        mDownList.remove(String.valueOf(position));
        mUploadList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }


    /**
     * Relative label for draft rows. A gap over five hours (18,000,000 ms) or an update time of 0
     * shows the full date instead. An update time in the future makes dTime negative, which falls
     * through to "now".
     */
    private String getUpdateTime(long updateTime) {
        long dTime = System.currentTimeMillis() - updateTime;
        if (dTime > 1000 * 60 * 60 * 5 || updateTime == 0)
            return mContext.getString(R.string.vemultitrack_update_time, DateTimeUtils.getDate(updateTime));
        long seconds = dTime / 1000;
        long minute = seconds / 60;
        // minuteOfHour holds whole minutes within the hour. For example, dTime = 3,900,000
        // ms is 65 minutes, so hours = 1 and minuteOfHour = 5, and the hour label wins. Anything
        // under 60 seconds shows as "now".
        int minuteOfHour = (int) (minute % 60);
        int hours = (int) (minute / 60);
        if (hours > 0)
            return mContext.getString(R.string.vemultitrack_update_time_hour, hours);
        if (minuteOfHour >= 1)
            return mContext.getString(R.string.vemultitrack_update_time_seconds, minuteOfHour);
        return mContext.getString(R.string.vemultitrack_update_time_now);
    }


    /**
     * Toggles the position's membership, tells the listener the selection changed, and rebinds so
     * the check icon updates.
     */
    private void onAddMultipleChoice(int position) {
        String pos = String.valueOf(position);
        if (mChoicePosition.contains(pos))
            mChoicePosition.remove(pos);
        else
            mChoicePosition.add(pos);

        if (null != mListener)
            mListener.onClickChoice();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull DraftHolder holder, final int position) {
        if (TYPE_DRAFT == mTypeStatue)
            onBindDraft(holder, position);
        else if (TYPE_BACKUP == mTypeStatue)
            onBindBackup(holder, position);
    }

    /**
     * Every bind resets visibility because holders are recycled between rows and both modes share
     * one layout.
     */
    private void onBindBackup(DraftHolder holder, final int position) {
        holder.tvNum.setVisibility(View.INVISIBLE);
        holder.cbChoice.setVisibility(View.GONE);
        holder.ivBackup.setVisibility(View.GONE);
        holder.ivDownload.setVisibility(View.VISIBLE);
        final IShortVideoInfo info = mInfoList.get(position);
        GlideUtils.setIcon(mRequestManager, holder.ivThumb, info.getCover(), String.valueOf(info.getUpdateTime()));
        holder.tvName.setText(info.getName());
        holder.tvUpdateTime.setText(mContext.getString(R.string.vemultitrack_create_time, DateTimeUtils.getDate(info.getCreateTime())));
        holder.tvDuration.setText(mContext.getString(R.string.vemultitrack_duration_text,  info.getDuration()));
        final String pos = String.valueOf(position);
        // An in-progress download hides the download icon and the retry icon in favour of the
        // loading view. Otherwise the download icon shows whether the backup is already
        // downloaded.
        if (mDownList.contains(pos)) {
            holder.mLoadingView.setVisibility(View.VISIBLE);
            holder.mIvFailAgain.setVisibility(View.GONE);
            holder.ivDownload.setVisibility(View.GONE);
            holder.ivBackup.setVisibility(View.GONE);
        } else {
            if (!info.isUpload() && info.isBackupDownload())
                holder.ivDownload.setImageResource(R.drawable.ic_draft_backup_down_success);
            else
                holder.ivDownload.setImageResource(R.drawable.ic_draft_backup_download);
            holder.mLoadingView.setVisibility(View.GONE);
            if (mDownFailList.contains(pos))
                holder.mIvFailAgain.setVisibility(View.VISIBLE);
            else
                holder.mIvFailAgain.setVisibility(View.GONE);
        }
        holder.ivMore.setOnClickListener(v -> {
            if (null != mListener)
                mListener.onClickMore(position);
        });

        // A backup that is already downloaded and not flagged as an upload opens straight into the
        // editor. Otherwise the tap starts or retries the download, and startDown ignores repeated
        // taps while one is running.
        holder.itemView.setOnClickListener(v -> {
            if (!info.isUpload() && info.isBackupDownload()) {
                if (null != mListener)
                    mListener.onClickEdit(position, false);
            } else
                startDown(position);
        });
    }

    /**
     * Visibility of the backup-only views is reset on each bind, since a recycled holder may carry
     * state from another row.
     */
    private void onBindDraft(DraftHolder holder, final int position) {
        holder.tvNum.setVisibility(View.VISIBLE);
        holder.ivDownload.setVisibility(View.GONE);
        holder.mLoadingView.setVisibility(View.GONE);
        holder.mIvFailAgain.setVisibility(View.GONE);
        final IShortVideoInfo info = mInfoList.get(position);
        GlideUtils.setIcon(mRequestManager, holder.ivThumb, info.getCover(), String.valueOf(info.getUpdateTime()));
        holder.tvName.setText(info.getName());
        holder.tvUpdateTime.setText(getUpdateTime(info.getUpdateTime()));
        String duration = mContext.getString(R.string.vemultitrack_duration_text,  info.getDuration());
        // Draft size in whole megabytes, truncated: 3,670,016 bytes is 3.5 MB and shows as 3.
        // Anything under 1 MB gives 0, and the size is left out.
        int size = (int) (info.getDraftSize() / 1048576f);
        if (size > 0) {
            String nSize = mContext.getString(R.string.vemultitrack_draft_size, size);
            holder.tvDuration.setText(String.format(Locale.CHINA, "%s  %s", duration, nSize));
        } else
            holder.tvDuration.setText(duration);

        holder.tvNum.setText(mContext.getString(R.string.vemultitrack_short_num, info.getSceneNum(), info.getMusicNum()));

        // In selection mode thumbnail taps do nothing, so they cannot open playback.
        holder.ivThumb.setOnClickListener(v -> {
            if (mMultipleChoice)
                return;
            if (null != mListener) {
                mListener.onClickPlay(position);
            }
        });
        holder.ivMore.setOnClickListener(v -> {
            if (null != mListener)
                mListener.onClickMore(position);
        });
        // In selection mode a row tap toggles that row; otherwise it opens the editor without the
        // upload flag.
        holder.itemView.setOnClickListener(v -> {
            if (mMultipleChoice)
                onAddMultipleChoice(position);
            else {
                if (null != mListener)
                    mListener.onClickEdit(position, false);
            }
        });

        // Enters selection mode only when a listener is set, and unlike setMultipleChoice it keeps
        // the existing choices. Returning true consumes the long press so the click listener does
        // not also fire.
        holder.itemView.setOnLongClickListener(v -> {
            if (!mMultipleChoice) {
                if (null != mListener) {
                    mMultipleChoice = true;
                    mListener.onClickMultiple();
                    notifyDataSetChanged();
                }
            }
            return true;
        });

        // Selection mode swaps the more button for the check icon, which is filled for chosen
        // positions.
        if (mMultipleChoice) {
            holder.cbChoice.setVisibility(View.VISIBLE);
            holder.ivMore.setVisibility(View.GONE);
            if (mChoicePosition.contains(String.valueOf(position)))
                holder.cbChoice.setImageResource(R.drawable.ic_select_p);
            else
                holder.cbChoice.setImageResource(R.drawable.ic_select_n);
        } else {
            holder.cbChoice.setVisibility(View.GONE);
            holder.ivMore.setVisibility(View.VISIBLE);
        }
        // Backed-up drafts show the upload icon when flagged as an upload, otherwise the cloud
        // icon.
        if (info.isBackup()) {
            if (info.isUpload())
                holder.ivBackup.setImageResource(R.drawable.ic_draft_backup_upload);
            else
                holder.ivBackup.setImageResource(R.drawable.ic_draft_backup_cloud);
            holder.ivBackup.setVisibility(View.VISIBLE);
        } else
            holder.ivBackup.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public DraftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draft, parent, false);
        return new DraftHolder(view);
    }


    /**
     * Returns the live list, so changes made by the caller change the adapter's selection.
     */
    public List<String> getChoicePosition() {
        return mChoicePosition;
    }

    @Override
    public int getItemCount() {
        return mInfoList.size();
    }

    public void setListener(OnDraftRecyclerListener listener) {
        this.mListener = listener;
    }

    /**
     * Callbacks to the host; each position is the adapter position captured when the row was
     * bound.
     */
    public interface OnDraftRecyclerListener {
        void onClickPlay(int position);

        void onClickEdit(int position, boolean isUpload);

        void onClickMultiple();

        void onClickChoice();

        void onClickMore(int position);
    }

    /**
     * A non-static inner class, so it can use mRequestManager and ROUNDED_CORNER from the adapter.
     */
    public class DraftHolder extends RecyclerView.ViewHolder {
        public ImageView ivThumb;
        public TextView tvName;
        public TextView tvDuration;
        public TextView tvUpdateTime;
        public ImageView ivMore;
        public TextView tvNum;
        public ImageView cbChoice;
        public ImageView ivDownload;
        public ImageView ivBackup;
        public RelativeLayout mLoadingView;
        public ImageView mIvFailAgain;


        public DraftHolder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.ivCover);
            tvName = itemView.findViewById(R.id.tvName);
            tvDuration = itemView.findViewById(R.id.tvDuration);
            tvUpdateTime = itemView.findViewById(R.id.tvUpdateTime);
            ivMore = itemView.findViewById(R.id.ivMore);
            tvNum = itemView.findViewById(R.id.tvNum);
            cbChoice = itemView.findViewById(R.id.holdChoice);
            ivDownload = itemView.findViewById(R.id.ivDownload);
            ivBackup = itemView.findViewById(R.id.ivBackup);
            mLoadingView = itemView.findViewById(R.id.loading);
            mIvFailAgain = itemView.findViewById(R.id.ivFailAgain);
            // The retry icon is loaded once per holder, and the bind methods only toggle its
            // visibility.
            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.ic_fail_again, ROUNDED_CORNER);
        }
    }

}
