/*
 * Shows CoverInfo entries as an image with a name and keeps one selected row in the inherited
 * lastCheck index. addAdd replaces the data and clears the selection. Clicking a different row
 * moves the selection, reports the row through the inherited item click listener and redraws all
 * rows.
 */
package com.pelvovik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.CoverInfo;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;

public class RoleAdapter extends BaseRVAdapter<RoleAdapter.RoleHolder> {
    private final ArrayList<CoverInfo> mCoverList = new ArrayList<>();

    private RequestManager mRequestManager;

    public RoleAdapter(RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    /**
     * 添加集合
     */
    public void addAdd(ArrayList<CoverInfo> coverList) {
        mCoverList.clear();
        // Selection resets to -1 so no row is highlighted after new data arrives; a null or empty
        // list leaves the adapter empty.
        lastCheck = -1;
        if (coverList != null && coverList.size() > 0) {
            mCoverList.addAll(coverList);
        }
        notifyDataSetChanged();
    }

    /**
     * The listener kept in the view tag is first given this row's position, because holders are
     * recycled and the position must match the row now shown.
     */
    @Override
    public void onBindViewHolder(final RoleHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        final CoverInfo info = mCoverList.get(position);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, info.getPath());
        holder.mTvName.setText(info.getName());
        // Both the image and the name show the selected state, so both are set on every bind,
        // including to unselected.
        holder.mIvIcon.setChecked(position == lastCheck);
        holder.mTvName.setSelected(position == lastCheck);
    }

    @NonNull
    @Override
    public RoleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_role, parent, false);
        RoleHolder holder = new RoleHolder(itemView);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Clicking the row that is already selected does nothing: no callback and no
                // refresh.
                if (lastCheck != position) {
                    lastCheck = position;
                    // lastCheck is updated before the callback runs, so the listener already sees
                    // the new selection.
                    mOnItemClickListener.onItemClick(position, mCoverList.get(position));
                    notifyDataSetChanged();
                }
            }
        };
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setTag(listener);

        return holder;
    }

    @Override
    public int getItemCount() {
        return mCoverList.size();
    }

    public static class RoleHolder extends RecyclerView.ViewHolder {
        public TextView mTvName;
        public ExtRoundRectSimpleDraweeView mIvIcon;

        public RoleHolder(View itemView) {
            super(itemView);
            mTvName = Utils.$(itemView, R.id.tv_name);
            mIvIcon = Utils.$(itemView, R.id.iv_icon);
            mIvIcon.setBackground(true);
        }
    }
}
