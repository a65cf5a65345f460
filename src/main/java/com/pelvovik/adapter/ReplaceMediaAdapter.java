/*
 * Lists the replaceable media entries in a RecyclerView, one row per ReplaceMedia, and keeps the
 * selected row in the inherited lastCheck index. addStyles loads the data and clears the
 * selection. A row click reports the entry to OnReplaceMediaListener, moves the selection and
 * redraws every row. replace(MediaObject) then swaps the media and cover of the selected entry.
 * Each holder's click listener is created once, kept as the view tag, and pointed at the current
 * position on every bind, because holders are recycled.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.OnMultiClickListener;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.ui.edit.OriginView;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("NotifyDataSetChanged")
public class ReplaceMediaAdapter extends BaseRVAdapter<ReplaceMediaAdapter.MediaHolder> {
    private static final int ROUNDED_CORNER = 10;//圆角度数
    private final ArrayList<ReplaceMedia> mMediaList = new ArrayList<>();
    /**
     * Pixel size from CoreUtils.dip2px for 48, passed as both width and height whenever a cover is
     * loaded.
     */
    private final int mSize;
    private final Context mContext;
    private final RequestManager mRequestManager;
    private OnReplaceMediaListener mListener;

    public ReplaceMediaAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mSize = CoreUtils.dip2px(context, 48);
        mRequestManager = requestManager;
    }

    /**
     * 添加集合
     */
    public void addStyles(ArrayList<ReplaceMedia> subGroupList) {
        // Selection is cleared before the new data goes in, so an old index never points into the
        // new list; getCurrentMedia returns null until a row is clicked.
        lastCheck = -1;
        mMediaList.clear();
        // A null or empty list leaves the adapter empty rather than failing.
        if (subGroupList != null && subGroupList.size() > 0) {
            mMediaList.addAll(subGroupList);
        }
        notifyDataSetChanged();
    }

    public ReplaceMedia getCurrentMedia() {
        // Returns null when nothing is selected (-1) or the index is past the end, for example
        // after a shorter list was loaded.
        if (lastCheck < 0 || lastCheck >= mMediaList.size()) {
            return null;
        }
        return mMediaList.get(lastCheck);
    }


    /**
     * Collects, in list order, every entry whose group equals the argument; the result is a new
     * list, empty when nothing matches.
     */
    public ArrayList<ReplaceMedia> getGroupMedia(int group) {
        ArrayList<ReplaceMedia> list = new ArrayList<>();
        for (ReplaceMedia media : mMediaList) {
            if (media.getGroup() == group) {
                list.add(media);
            }
        }
        return list;
    }

    public void replace(MediaObject mediaObject) {
        // Acts only on the selected row; with no selection or a null media object the call is a
        // no-op.
        if (mediaObject == null || lastCheck < 0 || lastCheck >= mMediaList.size()) {
            return;
        }
        ReplaceMedia media = mMediaList.get(lastCheck);
        media.setMediaObject(mediaObject);
        // The cover becomes the new media path, so after the refresh below the thumbnail loaded in
        // onBindViewHolder shows the replacement.
        media.setCover(mediaObject.getMediaPath());
        notifyDataSetChanged();
    }

    /**
     * Row appearance depends on the entry's type, its lock state and whether position equals
     * lastCheck; the tag listener is first given this position and the border view, since the
     * holder may have shown another row before.
     */
    @Override
    public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
        ((OnItemClickListener) holder.itemView.getTag()).setPosition(holder.mBorder, position);

        // Visibility is reset first because a recycled holder may still be INVISIBLE from an
        // earlier row of an unhandled type.
        holder.itemView.setVisibility(View.VISIBLE);

        ReplaceMedia media = mMediaList.get(position);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, media.getCover(), false, mSize, mSize, ROUNDED_CORNER);
        final ReplaceType mediaType = media.getMediaType();
        // Picture-in-picture, scene and watermark entries show a duration and a lock-type icon;
        // the selected row hides its duration.
        if (mediaType == ReplaceType.TypePip || mediaType == ReplaceType.TypeScene || mediaType == ReplaceType.TypeWater) {
            holder.mTvWord.setVisibility(View.GONE);
            holder.mTvTime.setVisibility(position == lastCheck ? View.GONE : View.VISIBLE);
            // The duration goes through Utils.ms2s and prints with one decimal, e.g. a result of
            // 2.5 shows as 2.5s; Locale.CHINA keeps the decimal separator a dot.
            holder.mTvTime.setText(String.format(Locale.CHINA, "%.1fs", Utils.ms2s(media.getDuration())));
            holder.mIvType.setVisibility(View.VISIBLE);
            final LockingType lockingType = media.getLockingType();

            // Only image or video locking gets a type icon; any other locking type hides it.
            if (lockingType == LockingType.LockingImage) {
                holder.mIvType.setVisibility(View.VISIBLE);
                holder.mIvType.setImageResource(R.drawable.edit_item_image);
            } else if (lockingType == LockingType.LockingVideo) {
                holder.mIvType.setVisibility(View.VISIBLE);
                holder.mIvType.setImageResource(R.drawable.edit_item_video);
            } else {
                holder.mIvType.setVisibility(View.GONE);
            }
            // Locked entries always show the edit icon, with a separate drawable for the selected
            // row; unlocked entries show the curve edit icon only when selected.
            if (media.isLocking()) {
                if (lastCheck == position) {
                    GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.ic_locking_edit);
                } else {
                    GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.ic_locking_edit_n);
                }
                holder.mIvEdit.setVisibility(View.VISIBLE);
            } else {
                GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.ic_curve_speed_edit);
                holder.mIvEdit.setVisibility(position == lastCheck ? View.VISIBLE : View.GONE);
            }

            holder.mBorder.setSelected(position == lastCheck);

        } else if (mediaType == ReplaceType.TypeWord) {
            // Text entries show their text instead of a duration or type icon, and the selected
            // row hides that text.
            holder.mTvWord.setVisibility(position == lastCheck ? View.GONE : View.VISIBLE);
            holder.mTvWord.setText(media.getText());
            holder.mTvTime.setVisibility(View.GONE);
            holder.mIvType.setVisibility(View.GONE);

            if (media.isLocking()) {
                if (lastCheck == position) {
                    GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.ic_locking_edit);
                } else {
                    GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.ic_locking_edit_n);
                }
                holder.mIvEdit.setVisibility(View.VISIBLE);
            } else {
                GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.ic_curve_speed_edit);
                holder.mIvEdit.setVisibility(position == lastCheck ? View.VISIBLE : View.GONE);
            }

            holder.mBorder.setSelected(position == lastCheck);
        } else {
            // Any other type keeps its space in the layout but is not drawn.
            holder.itemView.setVisibility(View.INVISIBLE);
        }

        if (mediaType == ReplaceType.TypeScene) {
            holder.mTvType.setText(mContext.getString(R.string.primary_media));
        } else if (mediaType == ReplaceType.TypePip) {
            holder.mTvType.setText(mContext.getString(R.string.edit_menu_pip));
        } else if (mediaType == ReplaceType.TypeWater) {
            holder.mTvType.setText(mContext.getString(R.string.edit_menu_watermark));
        } else {
            // Clearing the label matters because a recycled holder may still carry the previous
            // row's text.
            holder.mTvType.setText(null);
        }

        // Rows are numbered from 1, so position 0 shows "1".
        holder.mTvPosition.setText(String.valueOf(position + 1));

        // A group of 0 or below means no group: the colored marker from
        // TemplateUtils.getGroupColor is hidden but still takes its space.
        if (media.getGroup() > 0) {
            holder.mOriginView.setColor(TemplateUtils.getGroupColor(media.getGroup()));
            holder.mOriginView.setVisibility(View.VISIBLE);
        } else {
            holder.mOriginView.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false);
        // One listener per holder, stored as the tag so onBindViewHolder can reach it and update
        // its position.
        OnItemClickListener listener = new OnItemClickListener();
        itemView.setOnClickListener(listener);
        itemView.setTag(listener);
        return new MediaHolder(itemView);
    }


    /**
     * Finds the entry by identity (==), not equals, and updates its media and cover; no refresh is
     * triggered here, so the row redraws only when the list is next refreshed.
     */
    public void replace(ReplaceMedia replaceMedia, MediaObject mediaObject) {

        if (mediaObject == null || replaceMedia == null) {
            return;
        }
        for (ReplaceMedia media : mMediaList) {
            if (replaceMedia == media) {
                media.setMediaObject(mediaObject);
                media.setCover(mediaObject.getMediaPath());
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mMediaList.size();
    }

    public void setListener(OnReplaceMediaListener listener) {
        mListener = listener;
    }

    public interface OnReplaceMediaListener {
        void onClick(View view, int position, ReplaceMedia materialInfo);
    }

    public static class MediaHolder extends RecyclerView.ViewHolder {
        public ExtListItemStyle mBorder;
        public ImageView mIvIcon;
        public ImageView mIvEdit;
        public TextView mTvWord;
        public TextView mTvType;
        public TextView mTvTime;
        public ImageView mIvType;
        public TextView mTvPosition;
        public OriginView mOriginView;

        public MediaHolder(View itemView) {
            super(itemView);
            mBorder = itemView.findViewById(R.id.item_border);
            mIvIcon = itemView.findViewById(R.id.iv_cover);
            mIvEdit = itemView.findViewById(R.id.iv_edit);
            mTvWord = itemView.findViewById(R.id.tv_word);
            mTvType = itemView.findViewById(R.id.tv_type);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mIvType = itemView.findViewById(R.id.iv_type);
            mOriginView = itemView.findViewById(R.id.origin);
            mTvPosition = itemView.findViewById(R.id.tv_position);
        }
    }

    /**
     * Click handler tied to one holder; its view and position are set by onBindViewHolder through
     * setPosition.
     */
    public class OnItemClickListener extends OnMultiClickListener {
        private View view;
        private int position;

        @Override
        public void onSingleClick(View v) {
            // The listener runs before lastCheck moves, so inside the callback getCurrentMedia
            // still returns the previously selected entry; the view passed is the holder's border,
            // not the whole row.
            if (mListener != null) {
                mListener.onClick(view, position, mMediaList.get(position));
            }

            if (lastCheck != position) {
                lastCheck = position;
            }
            // All rows are redrawn even when the same row is clicked again, so every
            // selection-dependent icon and label is recomputed.
            notifyDataSetChanged();
        }

        public void setPosition(View view, int position) {
            this.position = position;
            this.view = view;
        }
    }
}
