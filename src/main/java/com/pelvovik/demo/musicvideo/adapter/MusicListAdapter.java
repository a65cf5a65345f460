/*
 * Shows a list of Audio items in rows built in code, each with a title and a grey second line.
 * Each row owns one click listener, stored in its tag, whose position is refreshed on every bind,
 * so a tap resolves to the row's current item. In choice mode the tap checks the row before the
 * item is passed to the item-click listener.
 */
package com.pelvovik.demo.musicvideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.demo.musicvideo.mode.Audio;
import com.pelvovik.listener.BaseItemClickListener;

import java.util.ArrayList;

/**
 * List of local songs: the title, and below it the artist (type 1) or the duration (type 2).
 * When the list is a choice list, the chosen song is marked; a tap passes the song on.
 */
public class MusicListAdapter extends BaseRVAdapter<MusicListAdapter.ViewHolder> {

    private final Context mContext;
    private final boolean mIsSelect;
    private final ArrayList<Audio> mList = new ArrayList<>();
    /**
     * Any value other than 2 shows the artist.
     */
    private int mType = 1;

    /**
     * @param isSelect whether the tapped song stays marked
     */
    public MusicListAdapter(Context context, boolean isSelect) {
        mContext = context;
        mIsSelect = isSelect;
    }

    /**
     * Replaces the whole list; null leaves it empty.
     */
    public void andMusicList(ArrayList<Audio> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * @param type 1 shows the artist under the title, 2 the duration
     */
    public void setType(int type) {
        mType = type;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        // This is 12 dp in pixels: at density 2.0 it gives 24 px left and right and 12 px top and
        // bottom.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(mContext);
        title.setTextSize(15);
        row.addView(title);
        TextView info = new TextView(mContext);
        info.setTextSize(12);
        info.setTextColor(0xFF9E9E9E);
        row.addView(info);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (mIsSelect) {
                    setChecked(position);
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, mList.get(position));
                }
            }
        };
        row.setOnClickListener(listener);
        // The tag lets onBindViewHolder reach this holder's listener and give it the bound
        // position, since a recycled row serves other items.
        row.setTag(listener);
        return new ViewHolder(row, title, info);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        Audio audio = mList.get(position);
        holder.mTvTitle.setText(audio.getTilte());
        // Only in choice mode does the checked row's title turn orange; every other title is
        // white.
        holder.mTvTitle.setTextColor(mIsSelect && lastCheck == position ? 0xFFFF8A00 : 0xFFFFFFFF);
        holder.mTvInfo.setText(mType == 2 ? audio.getDuration() : audio.getArtist());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the two TextViews made in onCreateViewHolder, so no lookup by id is needed; the rows
     * have no ids.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTvTitle;
        final TextView mTvInfo;

        ViewHolder(@NonNull View itemView, TextView title, TextView info) {
            super(itemView);
            mTvTitle = title;
            mTvInfo = info;
        }
    }
}
