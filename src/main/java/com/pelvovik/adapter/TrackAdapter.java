/*
 * Shows a list of track names, one text row each, and reports clicks with the row's position and
 * name. Each inflated row gets a single click listener that is also stored as the view's tag.
 * Binding then only updates the position that listener reports, rather than creating a new
 * listener.
 */
package com.pelvovik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.listener.OnItemClickListener;
import com.alvaza.base.lib.ui.ExtTextView;

import java.util.ArrayList;

public class TrackAdapter extends BaseRVAdapter<TrackAdapter.TrackHolder> {
    private final ArrayList<String> mTrackList = new ArrayList<>();

    /**
     * A null or empty list just clears the rows; the view is refreshed either way.
     */
    public void addStyles(ArrayList<String> list) {
        mTrackList.clear();
        if (list != null && list.size() > 0)
            mTrackList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns null for out-of-range positions, for example -1, or any index once the list is
     * empty.
     */
    public String getItem(int position) {
        if (position >= 0 && position < mTrackList.size())
            return mTrackList.get(position);
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull TrackHolder holder, int position) {

        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);

        holder.mName.setText(mTrackList.get(position));
    }

    @NonNull
    @Override
    public TrackHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_track, viewGroup, false);

        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Marks the row as checked before the optional outside listener is told.
                setChecked(position);
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position, getItem(position));
            }
        };
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new TrackHolder(view);
    }

    @Override
    public int getItemCount() {
        return mTrackList.size();
    }

    public static class TrackHolder extends RecyclerView.ViewHolder {
        public ExtTextView mName;

        public TrackHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_name);
        }
    }
}
