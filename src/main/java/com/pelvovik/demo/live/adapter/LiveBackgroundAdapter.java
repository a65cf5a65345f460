/*
 * Shows a reorderable, swipe-to-delete strip of media clips, each with a square cover, an optional
 * duration and a delete button, and reports clicks, deletions and finished drags to an
 * OnItemClickListener. Covers come from a cache file named by a hash of the clip's path, angle and
 * crop. A missing file is rendered through a single-thread executor and then loaded with Glide,
 * falling back to the media path when no file was written. Drag and swipe arrive through the
 * RecyclerMoveListener callbacks, which edit the same list the rows are bound from. After purge,
 * no new cover tasks are queued.
 */
package com.pelvovik.demo.live.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.RecyclerMoveListener;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressLint("NotifyDataSetChanged")
public class LiveBackgroundAdapter extends RecyclerView.Adapter<LiveBackgroundAdapter.ViewHolder> implements RecyclerMoveListener {

    private final RequestManager requestManager;
    private OnItemClickListener mOnItemClickListener;
    private List<MediaObject> mMediaList = new ArrayList<>();
    private boolean bHideMediaType = false;//是否隐藏媒体类型
    private boolean bHideMediaDuration = false;//是否隐藏媒体时长
    private boolean bHideDelete = false;
    /**
     * Position whose drag frame is shown as the checked mark in onBindViewHolder; -1 marks none.
     */
    private int lastCheck = -1;
    private boolean enableEditClick = true;
    private ThreadPoolExecutor threadPoolExecutor;
    /**
     * Holds at most 100 pending cover tasks. Further tasks go to the no-op rejection handler and
     * are dropped, so their rows keep the default drawable until they are bound again.
     */
    private BlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<Runnable>(100);

    public LiveBackgroundAdapter(RequestManager requestManager) {
        this.requestManager = requestManager;
        // 队列已满时丢弃任务
        RejectedExecutionHandler rejectedHandler = (r, executor) -> {
        };
        // One core and one maximum thread, so covers render one at a time in queue order. The
        // 2-second keep-alive only applies to threads above the core size, and there are none
        // here.
        threadPoolExecutor = new ThreadPoolExecutor(1, 1, 2, TimeUnit.SECONDS,
                blockingQueue,rejectedHandler);
    }


    private void onDeleteMedia(int position) {
        // A mediaMinNum of 0 or below means no floor. With a floor of 2 and 2 items, the delete is
        // ignored and the listener is not told.
        if (mediaMinNum > 0 && mMediaList.size() <= mediaMinNum)
            return;
        // A bad position throws from remove; the exception is printed and the refresh and onDelete
        // still follow.
        try {
            mMediaList.remove(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
        if (null != mOnItemClickListener) {
            mOnItemClickListener.onDelete(position);
        }

    }

    public void add(MediaObject info) {
        if (null != info) {
            mMediaList.add(info);
            notifyDataSetChanged();
        }

    }

    public void addAll(List<MediaObject> mMediaList) {
        // The list is cleared first, so null or empty input leaves the adapter empty. Entries are
        // added to the adapter's own list, so later changes to the passed list do not reach it.
        this.mMediaList.clear();
        if (null != mMediaList && mMediaList.size() > 0) {
            this.mMediaList.addAll(mMediaList);
        }
        notifyDataSetChanged();

    }

    public void clear() {
        if (null != mMediaList) {
            mMediaList.clear();
        } else {
            mMediaList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }


    @Override
    public void clearView(RecyclerView.ViewHolder viewHolder) {
        // onItemMove only posts move events, so the full refresh after a drag rebinds every holder
        // and makes the position-based click and delete listeners match the new order. onMove then
        // reports the finished drag once.
        if (drag) {
            notifyDataSetChanged();
            drag = false;
            if (this.mOnItemClickListener != null) {
                this.mOnItemClickListener.onMove();
            }
        }
        // Hides the frame that onSelectedChanged showed when the held row is released.
        if (null != viewHolder) {
            ((ViewHolder) viewHolder).mFlDrag.setVisibility(View.GONE);
        }
    }

    public MediaObject getItem(int position) {
        // Returns null for any index outside 0..size-1 instead of throwing.
        if (position >= 0 && position <= getItemCount() - 1) {
            return mMediaList.get(position);
        }
        return null;

    }

    /**
     * Set when ItemTouchHelper starts a drag and reset in clearView, so a swipe or a press that
     * ends there does not trigger the refresh or onMove.
     */
    private boolean drag = false;

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries and animates the move without rebinding, so listener positions
        // stay as they were until clearView refreshes.
        Collections.swap(mMediaList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemMoveUp(int fromPosition, int toPosition) {

    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean onItemRemove(int position) {
        // Swipes take the same path as the delete button, including the minimum-count check; true
        // is returned even when that check skips the removal.
        onDeleteMedia(position);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a drag marks the gesture for the refresh in clearView; the frame is shown for any
        // held row.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            drag = true;
        }
        if (null != viewHolder) {
            ((ViewHolder) viewHolder).mFlDrag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 静止清理清理内存
     */
    public void purge() {
        // With the queue nulled, or the executor nulled after shutdown, onBindViewHolder skips new
        // cover tasks and leaves default images. shutdownNow also interrupts a render in progress.
        if (blockingQueue != null) {
            blockingQueue.clear();
            blockingQueue = null;
        }
        threadPoolExecutor.purge();
        threadPoolExecutor.shutdownNow();
        threadPoolExecutor = null;
    }

    public void setCheck(int lastCheck) {
        // The same index returns early to avoid a full rebind; otherwise every row is rebound, so
        // both the old and the new positions update.
        if (lastCheck == this.lastCheck) {
            return;
        }
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    public void update(int pos, MediaObject mediaObject) {
        // Negative positions and null items are ignored. A position past the end throws from set,
        // which is caught and printed, and no refresh happens.
        if (pos >= 0 && mediaObject != null) {
            try {
                mMediaList.set(pos, mediaObject);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Aspect ratio 1 keeps each cover cell square.
        holder.mPreviewFrameLayout.setAspectRatio(1);
        // The tag only holds a ViewClickListener if edit clicks were on when this holder was
        // created, so enableEditClick must be set before holders are made.
        if (enableEditClick)
            ((ViewClickListener) holder.getTag()).setPosition(position);
        if (bHideDelete)
            holder.delete.setVisibility(View.GONE);
        else
            ((ViewDeleteClickListener) holder.delete.getTag()).setPosition(position);
        if (position == lastCheck) {
            holder.mFlDrag.setVisibility(View.VISIBLE);
        } else
            holder.mFlDrag.setVisibility(View.GONE);
        final MediaObject mediaObject = getItem(position);
        // The type row is hidden only when both type and duration are hidden; bHideMediaType has
        // no other effect here.
        if (bHideMediaDuration &&
                bHideMediaType) {
            holder.mRlType.setVisibility(View.GONE);
        } else {
            holder.mRlType.setVisibility(View.VISIBLE);
            if (bHideMediaDuration)
                holder.tvDuration.setVisibility(View.GONE);
            else {
                holder.tvDuration.setVisibility(View.VISIBLE);
                holder.tvDuration.setText(DateTimeUtils.stringForTime((int) mediaObject.getDuration()));
            }
        }
        holder.mImageView.setBackground(null);
        // The cache name hashes the path, show angle and crop rectangle, so a new rotation or crop
        // of the same file gets its own thumbnail instead of reusing the old one.
        String fileName = "temp_cover_" + MD5.getMD5(mediaObject.getMediaPath() + "_" + mediaObject.getShowAngle() + "_" + mediaObject.getClipRectF()) + ".jpg";

        final String filePath = PathUtils.getFilePath(PathUtils.getRdTempPath(), fileName);
        // Tags the view with the file it expects, which onEnd checks before loading.
        holder.mImageView.setTag(R.id.cover, filePath);
        if (!FileUtils.isExist(filePath)) {
            // The default drawable shows while the cover renders, so a recycled holder does not
            // keep another clip's image.
            holder.mImageView.setImageResource(R.drawable.ve_default);
            if (null != threadPoolExecutor && null != blockingQueue) {
                threadPoolExecutor.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                    @Override
                    public void onBackground() {
                        VirtualVideo virtualVideo = new VirtualVideo();
                        Scene scene = VirtualVideo.createScene();
                        // A copy of the media goes into the scene, so the snapshot does not use
                        // the list's own object.
                        scene.addMedia(mediaObject.copy());
                        virtualVideo.addScene(scene);
                        int width = 200;
                        // Height follows the clip's width-to-height ratio at a fixed width of 200.
                        // A 1920x1080 clip gives 200 / 1.7777778 = 112.5, truncated to 112. A zero
                        // height makes the ratio infinite and the result 0, so no bitmap is made.
                        int height = (int) ((width + 0.0F) / ((mediaObject.getWidth() + 0.0F) / mediaObject.getHeight()));
                        if (height > 0) {
                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            // Only a successful snapshot is written to the cache file; the bitmap
                            // is recycled either way and the VirtualVideo released afterwards.
                            if (virtualVideo.getSnapshot(holder.mImageView.getContext(), 0.2f, bitmap, true)) {
                                BitmapUtils.saveBitmapToFile(bitmap, filePath, false);
                            }
                            bitmap.recycle();
                        }
                        virtualVideo.release();
                    }

                    @Override
                    public void onEnd() {
                        // Skip if the holder has since been bound to another item.
                        if (!filePath.equals(holder.mImageView.getTag(R.id.cover)))
                            return;
                        // A failed render leaves no file, so Glide loads the media path itself.
                        if (!FileUtils.isExist(filePath))
                            LiveBackgroundAdapter.this.setCover(holder.mImageView, mediaObject.getMediaPath());
                        else
                            LiveBackgroundAdapter.this.setCover(holder.mImageView, filePath);
                    }
                });
            }
        } else {
            // A cached cover is loaded at once without queuing a task.
            setCover(holder.mImageView, filePath);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.live_item_background_layout, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        ViewDeleteClickListener viewDeleteClickListener = new ViewDeleteClickListener();
        holder.delete.setOnClickListener(viewDeleteClickListener);
        // The delete listener lives in the delete view's tag, so each bind can update its
        // position.
        holder.delete.setTag(viewDeleteClickListener);
        if (enableEditClick) {
            ViewClickListener viewClickListener = new ViewClickListener();
            holder.mImageView.setOnClickListener(viewClickListener);
            holder.setTag(viewClickListener);
        }
        return holder;
    }


    private void setCover(ImageView imageView, String path) {
        GlideUtils.setCover(requestManager, imageView, path, true, 150, 150, 2, R.drawable.ve_default);
    }

    @Override
    public int getItemCount() {
        return mMediaList.size();
    }

    public List<MediaObject> getMediaList() {
        // Returns the adapter's own list, not a copy; changes made through it are not followed by
        // a refresh.
        return mMediaList;
    }

    /**
     * The hide flags are read in onBindViewHolder and take effect on the next bind; no refresh is
     * triggered here.
     */
    public void setHideMediaType(boolean bHideMediaType) {
        this.bHideMediaType = bHideMediaType;
    }

    public void setHideMediaDuration(boolean bHideMediaDuration) {
        this.bHideMediaDuration = bHideMediaDuration;
    }

    public void setHideDelete(boolean bHideDelete) {
        this.bHideDelete = bHideDelete;
    }

    public void setEnableEditClick(boolean enableEditClick) {
        this.enableEditClick = enableEditClick;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public PreviewFrameLayout mPreviewFrameLayout;
        public ImageView mImageView;
        public TextView tvDuration;
        public View delete;
        public RelativeLayout mRlType;
        public FrameLayout mFlDrag;
        /**
         * Holds the row's ViewClickListener when edit clicks are enabled; it stays null otherwise.
         */
        public Object mTag;

        public ViewHolder(View itemView) {
            super(itemView);
            mPreviewFrameLayout = itemView.findViewById(R.id.previewFrame);
            mRlType = itemView.findViewById(R.id.rl_type);
            delete = itemView.findViewById(R.id.part_delete);
            tvDuration = itemView.findViewById(R.id.item_duration);
            mImageView = itemView.findViewById(R.id.cover);
            mFlDrag = itemView.findViewById(R.id.fl_drag);

        }

        public Object getTag() {
            return mTag;
        }

        public void setTag(Object mTag) {
            this.mTag = mTag;
        }
    }

    /**
     * The position is set on every bind, so a click acts on the index from the holder's most
     * recent bind.
     */
    public class ViewDeleteClickListener implements View.OnClickListener {

        private int position;

        @Override
        public void onClick(View view) {
            onDeleteMedia(position);

        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public class ViewClickListener implements View.OnClickListener {

        private int position;

        @Override
        public void onClick(View view) {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(position);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Minimum number of items a delete must leave; -1 means no limit.
     */
    private int mediaMinNum = -1;

    public void setMediaMinNum(int mediaMinNum) {
        this.mediaMinNum = mediaMinNum;
    }

    /**
     * onDelete receives the index that was removed, and onMove fires once per finished drag, after
     * the full refresh.
     */
    public interface OnItemClickListener {

        void onItemClick(int position);

        void onDelete(int position);

        void onMove();

    }
}
