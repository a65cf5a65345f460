/*
 * Lists directories with an icon, a name and a size text, and shows a selection mark on the
 * current one. addAll preselects a row by matching a directory name. A click on a new row reports
 * that row's name. A click on the already-marked row reports position -1 with a null item, which
 * lets the caller treat it as a repeat tap.
 */
package com.pelvovik.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.listener.BaseItemClickListener;
import com.alvaza.base.cache.GalleryImageFetcher;

import java.util.ArrayList;

public class DirectoryAdapter extends BaseRVAdapter<DirectoryAdapter.SortHolder> {
    private final GalleryImageFetcher mGifVideoThumbnail;
    private final ArrayList<SelectMediaActivity.DirectoryInfo> mDirectoryInfos = new ArrayList<>();

    public DirectoryAdapter(GalleryImageFetcher gifVideoThumbnail) {
        this.mGifVideoThumbnail = gifVideoThumbnail;
    }

    /**
     * Resets lastCheck to -1 so that no row is marked unless the name is found. The first matching
     * entry wins, and a null or empty name matches nothing. For example, entries A, B, B with the
     * name "B" give lastCheck 1.
     */
    public void addAll(ArrayList<SelectMediaActivity.DirectoryInfo> list, String name) {
        mDirectoryInfos.clear();
        lastCheck = -1;
        if (list != null) {
            for (int position = 0; position < list.size(); position++) {
                SelectMediaActivity.DirectoryInfo info = list.get(position);
                if (lastCheck == -1
                        && !TextUtils.isEmpty(name)
                        && (name.equals(info.getName())))
                    lastCheck = position;
                mDirectoryInfos.add(info);
            }
        }

        // One refresh covers both the new list and the new mark.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SortHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);

        SelectMediaActivity.DirectoryInfo info = mDirectoryInfos.get(position);

        // The icon is requested through the fetcher on every bind, so a recycled row reloads for
        // its new directory.
        this.mGifVideoThumbnail.loadImage(info.getImage(), holder.mIcon);
        holder.mTvName.setText(info.getName());
        holder.mTvSize.setText(info.getSize());

        // GONE, not INVISIBLE, so an unmarked row does not reserve space for the mark.
        holder.mIvSelected.setVisibility(lastCheck == position ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_directory, parent, false);

        BaseItemClickListener clickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // On a new row only lastCheck changes here and nothing is refreshed, so the
                // visible mark moves only when rows are rebound, for example by a later addAll.
                if (lastCheck != position) {
                    lastCheck = position;

                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(position, DirectoryAdapter.this.getItem(position));
                } else {
                    // Tapping the marked row leaves lastCheck as it is and sends -1 and null, so
                    // the caller must handle a negative position.
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(-1, null);
                }
            }
        };
        view.setOnClickListener(clickListener);
        view.setTag(clickListener);

        return new SortHolder(view);
    }

    /**
     * Returns the directory's name, not the DirectoryInfo object. This name is what click
     * callbacks deliver as the item.
     */
    public String getItem(int position) {
        return this.mDirectoryInfos.get(position).getName();
    }

    @Override
    public int getItemCount() {
        return this.mDirectoryInfos.size();
    }

    public static class SortHolder extends RecyclerView.ViewHolder {
        public ImageView mIcon;
        public TextView mTvName;
        public TextView mTvSize;
        public ImageView mIvSelected;

        public SortHolder(View itemView) {
            super(itemView);

            mIcon = itemView.findViewById(R.id.sdv_icon);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvSize = itemView.findViewById(R.id.tv_size);
            mIvSelected = itemView.findViewById(R.id.iv_selected);
        }
    }
}
