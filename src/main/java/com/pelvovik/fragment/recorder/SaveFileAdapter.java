/*
 * Shows saved file paths as thumbnail cells, each with a delete button. Each cell gets one
 * BaseItemClickListener, stored in its view tag; onBindViewHolder gives it the current position,
 * and both taps and deletes are passed to OnSaveListener by position.
 */
package com.pelvovik.fragment.recorder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class SaveFileAdapter extends BaseRVAdapter<SaveFileAdapter.MediaCheckedHolder> {

    /**
     * Replaced as a whole by addAll; never edited item by item.
     */
    private final ArrayList<String> mSaveFileList = new ArrayList<>();
    private RequestManager mRequestManager;
    private OnSaveListener mSaveListener;

    public SaveFileAdapter(RequestManager requestManager) {
        this.mRequestManager = requestManager;
    }

    /**
     * A null or empty list clears the cells.
     */
    public void addAll(List<String> medias) {
        mSaveFileList.clear();
        if (medias != null && medias.size() > 0) {
            mSaveFileList.addAll(medias);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MediaCheckedHolder holder, final int position) {
        // The listener was put in the tag in onCreateViewHolder; a recycled holder gets its new
        // position here before any tap.
        BaseItemClickListener listener = (BaseItemClickListener) holder.itemView.getTag();
        listener.setPosition(position);
        String path = mSaveFileList.get(position);
        setCover(holder.mIvCover, path);

        // The handler captures the bound position; notifyDataSetChanged in addAll rebinds every
        // cell, so the handlers are replaced.
        holder.mIvDelete.setOnClickListener((view) -> {
            if (mSaveListener != null) {
                mSaveListener.onDelete(position);
            }
        });
    }

    @NonNull
    @Override
    public MediaCheckedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View layoutView = layoutInflater.inflate(R.layout.item_recorder_save, parent, false);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Fires only when the tapped position differs from lastCheck. Position 0 is never
                // stored as lastCheck, so repeated taps on cell 0 fire each time; any other cell
                // fires once until a different cell is tapped.
                if (lastCheck != position) {
                    if (position != 0) {
                        lastCheck = position;
                    }
                    // Redraws every cell after the selection changes.
                    notifyDataSetChanged();
                    if (mSaveListener != null) {
                        mSaveListener.onClickItem(position);
                    }
                }
            }
        };
        layoutView.setOnClickListener(listener);
        layoutView.setTag(listener);
        return new MediaCheckedHolder(layoutView);
    }


    private void setCover(ImageView imageView, String path) {
        GlideUtils.setCover(mRequestManager, imageView, path, true, 150, 150, 10, R.drawable.ve_default);
    }

    @Override
    public int getItemCount() {
        return mSaveFileList.size();
    }

    public void setSaveListener(OnSaveListener saveListener) {
        this.mSaveListener = saveListener;
    }

    /**
     * 保存文件的监听器
     */
    public interface OnSaveListener {
        void onClickItem(int position);

        void onDelete(int position);
    }

    /**
     * Caches the cover and delete views so binding does not look them up again.
     */
    public static class MediaCheckedHolder extends RecyclerView.ViewHolder {
        //缩略图
        public ImageView mIvCover;
        //删除
        public ImageView mIvDelete;

        public MediaCheckedHolder(@NonNull View itemView) {
            super(itemView);
            mIvCover = itemView.findViewById(R.id.iv_cover);
            mIvDelete = itemView.findViewById(R.id.iv_delete);
        }
    }

}
