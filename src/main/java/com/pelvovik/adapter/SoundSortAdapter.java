/*
 * Shows a list of music categories by their menu text, with the checked row drawn in yellow and
 * the others in white. Tapping an unchecked row moves the check to it when a listener is set,
 * reports its position with a null item, and rebinds all rows; tapping the checked row does
 * nothing.
 */
package com.pelvovik.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.IMusicApi;

import java.util.ArrayList;

/**
 * 音乐库类别adapter
 */

public class SoundSortAdapter extends BaseRVAdapter<SoundSortAdapter.SoundSortHolder> {

    private final ArrayList<IMusicApi> mSortIdList = new ArrayList<>();

    /**
     * 加入当前集合
     */
    public void addIdList(ArrayList<IMusicApi> idList) {
        // Loading a new list resets the check to the first row, even when the new list is empty.
        mSortIdList.clear();
        lastCheck = 0;
        if (idList != null && idList.size() > 0) {
            mSortIdList.addAll(idList);
        }
        notifyDataSetChanged();
    }

    /**
     * 设定位置
     */
    public void setCheck(int position) {
        // Moves the highlight without notifying the listener.
        lastCheck = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SoundSortHolder holder, int finalPosition) {
        holder.mTvName.setText(mSortIdList.get(finalPosition).getMenu());
        if (finalPosition == lastCheck)
            holder.mTvName.setTextColor(Color.parseColor("#ffd500"));
        else
            holder.mTvName.setTextColor(Color.WHITE);
        // The click listener is set again on each bind so it uses this bind's position, and
        // without a listener the check does not move.
        holder.mTvName.setOnClickListener(v -> {
            if (finalPosition != lastCheck) {
                if (mOnItemClickListener != null) {
                    lastCheck = finalPosition;
                    mOnItemClickListener.onItemClick(finalPosition, null);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @NonNull
    @Override
    public SoundSortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sound_sort_layout, parent, false);
        return new SoundSortHolder(view);
    }

    @Override
    public int getItemCount() {
        return mSortIdList.size();
    }

    /**
     * Holds the category name view, looked up once by id.
     */
    public static class SoundSortHolder extends RecyclerView.ViewHolder {
        public TextView mTvName;

        public SoundSortHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
