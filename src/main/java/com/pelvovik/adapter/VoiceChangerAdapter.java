/*
 * Shows voice effect entries as bordered name labels with one selected entry, whose border is
 * marked selected and filled with the title bar color while the others get gray. addData supplies
 * the list and the starting selection. A click moves the selection, redraws every row and then
 * reports the entry to the listener.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.model.MusicEffectInfo;
import com.pelvovik.ui.ExtListItemStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 对应特效适配
 */
public class VoiceChangerAdapter extends BaseRVAdapter<VoiceChangerAdapter.VoiceHolder> {

    public class VoiceHolder extends RecyclerView.ViewHolder {
        public TextView mTvName;
        public ExtListItemStyle mBorder;//背景 边框

        public VoiceHolder(View view) {
            super(view);
            mTvName = $(view, R.id.tv_name);
            mBorder = $(view, R.id.item_border);
        }
    }

    private final List<MusicEffectInfo> mList = new ArrayList<>();
    private final Context mContext;
    private LayoutInflater mLayoutInflater;

    public VoiceChangerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Unlike UploadAdapter, the caller picks the starting selection; pos is not checked against
     * the list, so an out of range value leaves no row highlighted.
     */
    public void addData(ArrayList<MusicEffectInfo> list, int pos) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        lastCheck = pos;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VoiceHolder holder, final int position) {

        // The click is taken on the border view, not on the whole row.
        holder.mBorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the selected entry again is ignored unless the inherited
                // enableRepeatClick flag is set, in which case it is reported again.
                if (lastCheck != position || enableRepeatClick) {
                    // 防止重复选择
                    lastCheck = position;
                    // The redraw comes before the listener call, so the highlight moves even when
                    // no listener is attached.
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, mList.get(position));
                    }
                }
            }
        });

        MusicEffectInfo info = mList.get(position);
        holder.mTvName.setText(info.getText());
        // Selected state and background color both follow lastCheck on every bind,
        // fragment_titlebar_bg for the chosen row and bg_gray otherwise, so a recycled holder
        // never keeps an old highlight.
        holder.mBorder.setSelected(lastCheck == position);
        if (lastCheck == position) {
            holder.mBorder.setBackColor(ContextCompat.getColor(mContext, R.color.fragment_titlebar_bg));
        } else {
            holder.mBorder.setBackColor(ContextCompat.getColor(mContext, R.color.bg_gray));
        }
    }

    @NonNull
    @Override
    public VoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created from the first parent's context and reused for all later rows.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = mLayoutInflater.inflate(R.layout.item_music_effect_layout, parent, false);
        return new VoiceHolder(view);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
