/*
 * Shows explanations of requested permissions as rows of icon, name and memo text.
 * addPermissionList replaces the whole list and redraws it. Each bind copies the PermissionInfo at
 * that position into its row and loads the icon through the given Glide RequestManager. Rows have
 * no click handling or selection state.
 */
package com.pelvovik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.model.PermissionInfo;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;

/**
 * 权限说明的列表
 */
public class PermissionAdapter extends BaseRVAdapter<PermissionAdapter.ViewHolder> {
    private final ArrayList<PermissionInfo> mPermissionList;
    private final RequestManager mRequestManager;

    public PermissionAdapter(RequestManager requestManager) {
        mPermissionList = new ArrayList<>();
        mRequestManager = requestManager;
    }

    /**
     * 添加数据列表
     * @param permissionList 权限说明列表
     */
    public void addPermissionList(ArrayList<PermissionInfo> permissionList) {
        // Clearing first means a null or empty argument leaves an empty list instead of keeping
        // the previous rows.
        mPermissionList.clear();
        if (permissionList != null && permissionList.size() > 0) {
            mPermissionList.addAll(permissionList);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PermissionInfo permissionInfo = mPermissionList.get(position);
        holder.tvName.setText(permissionInfo.getName());
        holder.tvMemo.setText(permissionInfo.getMemo());
        // The icon loads through the RequestManager passed to the constructor, so its requests
        // follow that manager's lifecycle.
        GlideUtils.setCover(mRequestManager, holder.ivIcon, permissionInfo.getIcon());
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_permission, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        return mPermissionList.size();
    }

    /**
     * Views are looked up once per created row, so binding only sets text and images.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvMemo;
        public ImageView ivIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvMemo = itemView.findViewById(R.id.tvMemo);
            ivIcon = itemView.findViewById(R.id.ivIcon);

        }
    }
}
