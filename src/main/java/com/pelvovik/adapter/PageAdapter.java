/*
 * Lists page templates, each shown as a cover, a name and an edit badge, and highlights the entry
 * at the inherited lastCheck index. addDataList replaces the data and clears the selection, and
 * getCurrentScene maps lastCheck back to a PageInfo. Each row click forwards its position,
 * together with that current selection, to the inherited item listener. lastCheck is never changed
 * on a click here, so the highlight moves only when other code updates lastCheck and refreshes the
 * list.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.PageInfo;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

/**
 * 编辑的模板列表
 */
public class PageAdapter extends BaseRVAdapter<PageAdapter.MediaHolder> {
    private static final int ROUNDED_CORNER = 10;
    private final int mSize;
    private final RequestManager mRequestManager;
    private final ArrayList<PageInfo> mPageList = new ArrayList<>();

    public PageAdapter(Context context, RequestManager requestManager) {
        // Cover width and height: 48dp converted to pixels for this context's density.
        mSize = CoreUtils.dip2px(context, 48);
        mRequestManager = requestManager;
    }

    /**
     * 加载item
     * @param pageList 列表
     */
    public void addDataList(ArrayList<PageInfo> pageList) {
        // Reset to -1 so that an index from the old list cannot select an unrelated entry in the
        // new one.
        lastCheck = -1;
        mPageList.clear();
        if (pageList != null && pageList.size() > 0) {
            mPageList.addAll(pageList);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取当前选中的场景
     * @return 选中的场景，未选中时返回null
     */
    public PageInfo getCurrentScene() {
        // Any out-of-range value yields null, including -1 and an index left over after the list
        // shrinks.
        if (lastCheck >= 0 && lastCheck < mPageList.size())
            return mPageList.get(lastCheck);
        return null;
    }

    /**
     * item数据的绑定
     */
    @Override
    public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
        PageInfo pageInfo = mPageList.get(position);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, pageInfo.getCover(), false, mSize, mSize,
                ROUNDED_CORNER);
        holder.mTvName.setText(pageInfo.getName());
        // The border's selected state and the edit icon both follow lastCheck, so only the current
        // entry shows either.
        holder.mBorder.setSelected(position == lastCheck);
        if (position == lastCheck) {
            holder.mIvEdit.setVisibility(View.VISIBLE);
        } else {
            holder.mIvEdit.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The second argument is the current selection, which may be null or a different
                // entry from the clicked one.
                mOnItemClickListener.onItemClick(position, getCurrentScene());
            }
        });
    }

    @Override
    @NonNull
    public MediaHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView =
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_scene, viewGroup,
                        false);
        return new MediaHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return mPageList.size();
    }


    public static class MediaHolder extends RecyclerView.ViewHolder {
        public ExtListItemStyle mBorder;
        public ImageView mIvIcon;
        public ImageView mIvEdit;
        public TextView mTvName;

        public MediaHolder(View itemView) {
            super(itemView);
            mBorder = itemView.findViewById(R.id.item_border);
            mIvIcon = itemView.findViewById(R.id.iv_cover);
            mIvEdit = itemView.findViewById(R.id.iv_edit);
            mTvName = itemView.findViewById(R.id.tv_name);
        }
    }


}
