/*
 * Shows preset style icons and marks as checked the row whose index equals lastCheck. Each created
 * row gets one BaseItemClickListener stored in its view tag, and onBindViewHolder only updates
 * that listener's position, so rows do not get a new listener on every bind. A click moves
 * lastCheck to the clicked row, reports the position and style, and redraws. setLastCheck instead
 * selects a row by style id.
 */
package com.pelvovik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.PresetStyle;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;

/**
 * 预设样式的列表
 */
public class PresetAdapter extends BaseRVAdapter<PresetAdapter.PresetHolder> {
    private final ArrayList<PresetStyle> mArrStyleInfo;
    private RequestManager mRequestManager;

    public PresetAdapter(RequestManager requestManager) {
        mArrStyleInfo = new ArrayList<>();
        this.mRequestManager = requestManager;
    }

    public void addAll(ArrayList<PresetStyle> style, int effectId) {
        mArrStyleInfo.clear();
        if (style != null && style.size() > 0) {
            mArrStyleInfo.addAll(style);
        }
        lastCheck = effectId;
        notifyDataSetChanged();
    }

    public PresetStyle getItem(int position) {
        // Returns null for any position outside the list, so callers need no bounds check.
        return position >= 0 && position < mArrStyleInfo.size() ? mArrStyleInfo.get(position) : null;
    }


    /**
     * 按样式id选中对应项
     * @param id 样式id
     */
    public void setLastCheck(int id) {
        // Searches by id and keeps the first match. With ids [3, 7, 9], setLastCheck(7) sets
        // lastCheck to 1. With no match, lastCheck stays -1 and the view is not refreshed.
        lastCheck = -1;
        for (int i = 0; i < mArrStyleInfo.size(); i++) {
            if (mArrStyleInfo.get(i).getId() == id) {
                lastCheck = i;
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(PresetHolder holder, int position) {
        BaseItemClickListener click =
                (BaseItemClickListener) holder.itemView.getTag();
        click.setPosition(position);
        PresetStyle info = getItem(position);
        if (info != null) {
            GlideUtils.setCover(mRequestManager, holder.mImage, info.getIcon(),1);
        }
        holder.mImage.setChecked(lastCheck == position);
    }

    @Override
    @NonNull
    public PresetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preset, parent, false);
        BaseItemClickListener singleClick = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Without an item listener a click changes nothing, not even the checked row.
                if (mOnItemClickListener != null) {
                    lastCheck = position;
                    mOnItemClickListener.onItemClick(position, getItem(position));
                    notifyDataSetChanged();
                }
            }
        };
        itemView.setOnClickListener(singleClick);
        itemView.setTag(singleClick);
        return new PresetHolder(itemView);
    }

    public static class PresetHolder extends RecyclerView.ViewHolder {
        public ExtRoundRectSimpleDraweeView mImage;

        public PresetHolder(View itemView) {
            super(itemView);
            mImage = Utils.$(itemView, R.id.sdv_src);
        }
    }

    @Override
    public int getItemCount() {
        return mArrStyleInfo.size();
    }
}
