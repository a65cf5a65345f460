/*
 * Shows media folders as square cells, each with its bucket name, its item count and a thumbnail
 * of its first item loaded through a caller-supplied GalleryImageFetcher. Click handling uses one
 * listener per inflated view, kept in the view's tag and repositioned on every bind. A tap on the
 * folder that is already selected is ignored unless enableRepeatClick was set in the constructor.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.listener.IDirInfo;
import com.pelvovik.model.ImageItem;
import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.lib.ui.PreviewFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DirAdapter extends BaseRVAdapter<DirAdapter.DirHolder> {
    /**
     * The fetcher is supplied by the caller, which controls its caching and lifetime.
     */
    private final GalleryImageFetcher mGifVideoThumbnail;
    private final LayoutInflater mLayoutInflater;
    private final List<IDirInfo> list = new ArrayList<>();

    public DirAdapter(Context context, boolean enableRepeatClick
            , GalleryImageFetcher gifVideoThumbnail) {
        // enableRepeatClick is inherited, and onSingleClick reads it to decide whether repeat taps
        // fire.
        this.enableRepeatClick = enableRepeatClick;
        this.mGifVideoThumbnail = gifVideoThumbnail;
        // The inflater is created once from the constructor's context and reused for every row.
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the contents. A null or empty list clears the adapter.
     */
    public void addAll(List<IDirInfo> list) {
        this.list.clear();
        if (list != null && list.size() > 0)
            this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DirHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        IDirInfo mediaInfo = getItem(position);

        holder.tvName.setText(mediaInfo.getBucketName());
        // A folder whose item list is null shows a count of 0.
        int size = 0;
        List<ImageItem> list = mediaInfo.getList();
        if (list != null)
            size = list.size();
        holder.tvNum.setText(String.valueOf(size));

        // The size check short-circuits before get(0), so an empty list never indexes. For
        // example, a folder with 3 items whose first image is invalid shows "3" with the failure
        // drawable.
        if (size > 0 && list.get(0).image.isValid()) {
            this.mGifVideoThumbnail.loadImage(list.get(0).image, holder.thumbnail);
        } else
            holder.thumbnail.setImageResource(R.drawable.gallery_image_failed);
    }

    @NonNull
    @Override
    public DirHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View convertView = mLayoutInflater.inflate(R.layout.item_gallery_dir_layout, parent, false);

        BaseItemClickListener clickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A tap passes when repeat clicks are enabled or when the row differs from
                // lastCheck.
                if (enableRepeatClick || lastCheck != position) {
                    lastCheck = position;

                    // The refresh happens before the callback, so all rows rebind with the new
                    // lastCheck.
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(position, DirAdapter.this.getItem(position));
                }
            }
        };
        convertView.setOnClickListener(clickListener);
        convertView.setTag(clickListener);
        return new DirHolder(convertView);
    }

    /**
     * This is private and has no bounds check, so an invalid position throws
     * IndexOutOfBoundsException from the list.
     */
    private IDirInfo getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single view type is reported.
        return 0;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    public static class DirHolder extends RecyclerView.ViewHolder {
        public PreviewFrameLayout pflConvertView;
        public ImageView thumbnail;
        public TextView tvName;
        public TextView tvNum;

        public DirHolder(View itemView) {
            super(itemView);
            pflConvertView = itemView.findViewById(R.id.aspDir);
            // The aspect ratio of 1 is set once per holder at creation, not on each bind.
            pflConvertView.setAspectRatio(1);
            thumbnail = itemView.findViewById(R.id.ivPhotoListThumbnail);
            tvName = itemView.findViewById(R.id.tvDirName);
            tvNum = itemView.findViewById(R.id.tvDirNum);
        }
    }
}
