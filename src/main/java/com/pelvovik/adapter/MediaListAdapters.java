/*
 * Shows a grid of media thumbnails for picking photos and videos. The grid may start with a null
 * entry that is drawn as a text-panel cell instead of a thumbnail. addAll fills the list, and
 * onBindViewHolder draws each cell and wires its clicks, which go out through two listeners: the
 * IAdapterListener handles edit, append mode and add-button visibility, and the ClickListener
 * handles add and long press. The pad flag switches between a layout that highlights the cell at
 * lastCheck and a plain tap layout. setIAdapterListener must be called before addAll or any
 * binding, because both use that listener without a null check.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.api.ChangeLanguageHelper;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.model.ImageItem;
import com.pelvovik.ui.ExtImageView;
import com.pelvovik.ui.ExtPreviewFrameLayout;
import com.pelvovik.utils.DateTimeUtils;
import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.gallery.IVideo;

import java.util.ArrayList;

public class MediaListAdapters extends BaseRVAdapter<MediaListAdapters.MediaHolder> {
    private ArrayList<ImageItem> mArrImageItems;// 媒体对象集合
    /**
     * Set to null by recycle; after that, valid items are no longer loaded into their thumbnails.
     */
    private GalleryImageFetcher mGifVideoThumbnail;// 视频缓存器
    private MediaListAdapter.IAdapterListener mIAdapterListener;// 状态监听器
    private final Context mContext;
    private MediaListAdapter.ClickListener mListener;
    /**
     * Read once in the constructor, so later changes to the UI config do not affect an existing
     * adapter.
     */
    private boolean isPad=false;
    private final boolean bHideText;


    public MediaListAdapters(Context mContext, GalleryImageFetcher mGifVideoThumbnail,boolean bHideText) {
        this.mContext = mContext;
        this.mGifVideoThumbnail = mGifVideoThumbnail;
        mArrImageItems = new ArrayList<>();
        this.bHideText=bHideText;
        isPad=SdkEntry.getSdkService().getUIConfig().isPad();
    }

    /**
     * Replaces the contents rather than appending. Example: in append mode with text shown and
     * three items passed in, the list becomes [null, a, b, c], and the grid shows four cells with
     * the text panel first.
     */
    public void addAll(ArrayList<ImageItem> arrImageItems) {
        mArrImageItems.clear();
        if (mIAdapterListener.isAppend() && !bHideText) {
            mArrImageItems.add(null);// null 占位
        }
        mArrImageItems.addAll(arrImageItems);
        notifyDataSetChanged();
    }

    /**
     * Leaves a fresh empty list, so getItemCount and getItem keep working. It does not notify the
     * view, so the caller decides when the grid redraws.
     */
    public void clear() {
        if (mArrImageItems != null) {
            mArrImageItems.clear();
            mArrImageItems = null;
        }
        this.mArrImageItems = new ArrayList<>();
    }

    public int getCount() {
        if (mArrImageItems != null) {
            return mArrImageItems.size();
        } else {
            return 0;
        }
    }

    public void recycle() {
        mGifVideoThumbnail = null;
    }

    @Override
    public void onBindViewHolder(@NonNull final MediaHolder holder, final int position) {
        holder.btnAdd.setRepeatClickIntervalTime(800);
        if (ChangeLanguageHelper.isEn(mContext)) {
            holder.mIvWordPad.setImageResource(R.drawable.word_broad_en);
        }
        // The handlers below capture the position given to this bind; list changes go through
        // notifyDataSetChanged, which rebinds every cell with current positions.
        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIAdapterListener != null)
                    mIAdapterListener.onEdit(position);
            }
        });
        if(isPad){
            holder.mSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selection marker clears the highlight and reports add with
                    // false; the full redraw removes the highlight from whichever cell had it.
                    lastCheck = -1;
                    if (mListener!=null)
                        mListener.onAdd(position,false);
                    notifyDataSetChanged();
                }
            });
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the thumbnail makes this cell the highlighted one and reports add
                    // with true; redrawing every cell also clears the previous highlight.
                    lastCheck =position;
                    if (mListener!=null)
                        mListener.onAdd(position,true);
                    notifyDataSetChanged();
                }
            });

            holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    lastCheck = -1;
                    // Installs a touch listener that reports onLongView only on the first touch
                    // event it receives, passing the thumbnail's window coordinates. Returning
                    // false here and in onTouch lets the view keep handling the events.
                    v.setOnTouchListener(new View.OnTouchListener() {
                        public boolean isTouch=true;
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            int location[]=new int[2];
                            holder.thumbnail.getLocationInWindow(location);
                            if(mListener!=null&&isTouch){
                                isTouch=false;
                                mListener.onLongView(position,motionEvent,location);
                                notifyDataSetChanged();
                            }
                            return false;
                        }
                    });
                    return false;
                }
            });
            // Only the cell whose position equals lastCheck gets the highlight; the -1 set by the
            // other handlers matches no cell.
            if(lastCheck==position)
                holder.extDraw.setBackgroundResource(R.color.text_p);
            else
                holder.extDraw.setBackgroundResource(R.color.pad_bg_color);

        }else {
            // Outside pad mode the whole frame is the tap target, and add is always reported with
            // false, so no selection is tracked.
            holder.pflConvertView.setOnClickListener(view -> {
                if (mListener!=null)
                    mListener.onAdd(position,false);

            });
        }
        ImageItem item = getItem(position);
        holder.btnAdd.setVisibility(mIAdapterListener.isShowAddBtn() ? View.VISIBLE : View.GONE);
        if (item != null) {
            holder.mRlWord.setVisibility(View.GONE);
            // Thumbnails load only for valid media and only while the fetcher has not been
            // recycled; invalid media get a failure icon chosen by media type.
            if (item.image.isValid()) {
                if (mGifVideoThumbnail != null) {
                    // Both branches load the image. The else branch also stores the media as the
                    // view's tag, so a later bind of the same media takes the first branch.
                    if (item.image.equals(holder.thumbnail.getTag())) {
                        mGifVideoThumbnail.loadImage(item.image, holder.thumbnail);
                    } else {
                        mGifVideoThumbnail.loadImage(item.image, holder.thumbnail);
                        holder.thumbnail.setTag(item.image);
                    }
                }
            } else {
                if (item.image instanceof IVideo)
                    holder.thumbnail.setImageResource(R.drawable.gallery_video_failed);
                else
                    holder.thumbnail.setImageResource(R.drawable.gallery_image_failed);
            }

            if (item.image instanceof IVideo) {
                holder.btnAdd.setBackgroundResource(R.drawable.select_video);
                holder.tvDuration.setVisibility(View.VISIBLE);
                holder.tvDuration.setText(DateTimeUtils.stringForTime((int) ((IVideo) item.image).getDuration()));
            } else {
                holder.btnAdd.setBackgroundResource(R.drawable.select_image);
                holder.tvDuration.setVisibility(View.GONE);
                holder.tvDuration.setText(null);
            }
        } else {
            // The placeholder cell shows the text panel and hides the add button and duration,
            // overriding the listener's add-button setting.
            holder.mRlWord.setVisibility(View.VISIBLE);
            holder.btnAdd.setVisibility(View.GONE);
            holder.tvDuration.setVisibility(View.GONE);

        }
    }


    @Override
    @NonNull
    public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_photo_list_items, parent, false);
        return new MediaHolder(itemView);
    }

    /**
     * Inner rather than static because it reads the adapter's isPad and mContext while finding
     * views.
     */
    public class MediaHolder extends RecyclerView.ViewHolder {
        public ExtPreviewFrameLayout pflConvertView;
        public ImageView thumbnail, mSelected,extDraw;
        public TextView tvDuration;
        public ExtImageView btnAdd;
        public ImageView mIvWordPad;
        public LinearLayout mRlWord;
        public TextView tvNum;
        public RelativeLayout mRvNum;

        public MediaHolder(@NonNull View itemView) {
            super(itemView);
            pflConvertView = itemView.findViewById(R.id.paint_view);
            pflConvertView.setAspectRatio(1);
            thumbnail = itemView.findViewById(R.id.ivPhotoListThumbnail);
            extDraw=itemView.findViewById(R.id.extDraw);
            mSelected=itemView.findViewById(R.id.selected);
            // The selection marker exists only in pad mode; elsewhere it is hidden here and never
            // gets a click listener.
            if(!isPad){
                mSelected.setVisibility(View.GONE);
            }
            btnAdd = itemView.findViewById(R.id.part_add);
            tvDuration = itemView.findViewById(R.id.ivVideoDur);
            mIvWordPad = itemView.findViewById(R.id.iv_word_pad);
            if (ChangeLanguageHelper.isEn(mContext)) {
                mIvWordPad.setImageResource(R.drawable.word_broad_en);
            }
            tvNum = itemView.findViewById(R.id.tv_num);
            mRvNum = itemView.findViewById(R.id.rl_num);
            mRlWord = itemView.findViewById(R.id.rl_word);
        }
    }

    /**
     * Returns null both for the placeholder entry and when the list is null; an out-of-range
     * position still throws from the list.
     */
    public ImageItem getItem(int position) {
        return mArrImageItems != null ? mArrImageItems.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mArrImageItems.size();
    }

    public void setIAdapterListener(MediaListAdapter.IAdapterListener mIAdapterListener) {
        this.mIAdapterListener = mIAdapterListener;
    }

    public void setListener(MediaListAdapter.ClickListener listener){
        this.mListener=listener;
    }
}
