/*
 * Binds CoverInfo items to item_scene cells, each with a cover, a name and a rounded border that
 * is selected on the checked row. addCoverData replaces the items and sets the check with a single
 * refresh. A tap follows BaseRVAdapter's repeat-click rule, moves the check with setChecked and
 * then reports the item. Each cell's listener is kept as its tag and gets the row's position on
 * every bind, because cells are reused.
 */
package com.pelvovik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.model.CoverInfo;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;

/**
 * Row of pictures with their names (the blend modes of a picture-in-picture); a tap checks one and
 * passes it on.
 */
public class ImageTextAdapter extends BaseRVAdapter<ImageTextAdapter.ViewHolder> {

    private static final int ROUNDED_CORNER = 3;

    private final RequestManager mRequestManager;
    private final ArrayList<CoverInfo> mList = new ArrayList<>();

    public ImageTextAdapter(RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    /**
     * A null list empties the row. checked is not range-checked: -1, or a position past the end,
     * simply matches no row.
     */
    public void addCoverData(ArrayList<CoverInfo> list, int checked) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        lastCheck = checked;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false keeps the layout params from item_scene
        // without adding the view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene, parent, false);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Unless enableRepeatClick is set, a tap on the checked row returns here, so the
                // listener normally hears each choice only once.
                if (lastCheck == position && !enableRepeatClick) {
                    return;
                }
                // lastCheck is updated before the listener runs, so the listener already sees the
                // new check.
                setChecked(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, mList.get(position));
                }
            }
        };
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        CoverInfo info = mList.get(position);
        GlideUtils.setCover(mRequestManager, holder.mIcon, info.getPath());
        holder.mTvName.setText(info.getName());
        // The checked row's border is selected; with lastCheck at -1 no border is.
        holder.mBorderView.setSelected(lastCheck == position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final ExtListItemStyle mBorderView;
        final ImageView mIcon;
        final TextView mTvName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mBorderView = itemView.findViewById(R.id.item_border);
            mIcon = itemView.findViewById(R.id.iv_cover);
            mTvName = itemView.findViewById(R.id.tv_name);
            mBorderView.setRoundRadius(ROUNDED_CORNER);
            // The colour is read through the item view's context, so the adapter needs no Context
            // of its own.
            mBorderView.setBackColor(ContextCompat.getColor(itemView.getContext(), R.color.bg_gray));
        }
    }
}
