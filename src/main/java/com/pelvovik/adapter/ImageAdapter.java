/*
 * Reuses BooksStyleAdapter's cells but swaps in its own click handling. Every tap is reported,
 * including one on the row that is already checked, and only then does the check move. No download
 * is started from the tap.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;
import com.pelvovik.listener.BaseItemClickListener;

/**
 * The style grid of {@link BooksStyleAdapter} for a caller that checks the item's file itself:
 * every tap is reported (the caller starts the download with {@link #startDown(int)}), as the
 * music video's background list needs for its local-pick entry, which is no file.
 */
public class ImageAdapter extends BooksStyleAdapter {

    public ImageAdapter(Context context, RequestManager requestManager) {
        super(context, requestManager);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // The listener is called before lastCheck changes, so during onItemClick lastCheck still
        // holds the previous position.
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
                lastCheck = position;
                // Every row is redrawn because both the old and the new checked cell change look.
                notifyDataSetChanged();
            }
        };
        // The tag is replaced together with the click listener, so the tag and the handler stay
        // the same object.
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setTag(listener);
        return holder;
    }
}
