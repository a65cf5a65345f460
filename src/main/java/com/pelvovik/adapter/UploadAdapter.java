/*
 * Lists ISortApi entries by name with a selected or unselected icon, keeping a single choice in
 * the inherited lastCheck. addData resets the choice to the first entry, a click moves it and
 * notifies the listener, and getCheckItem hands the chosen entry back to the caller.
 */
package com.pelvovik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.model.ISortApi;

import java.util.ArrayList;

public class UploadAdapter extends BaseRVAdapter<UploadAdapter.UploadHolder> {
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();

    public void addData(ArrayList<ISortApi> list) {
        // The selection returns to position 0 even for an empty list, in which case getCheckItem
        // returns null.
        lastCheck = 0;
        mISortApiList.clear();
        if (list != null && list.size() > 0)
            mISortApiList.addAll(list);

        notifyDataSetChanged();
    }

    public ISortApi getCheckItem() {
        // Returns null when the selection falls outside the list, for example lastCheck 0 with no
        // entries.
        if (lastCheck >= 0 && lastCheck < mISortApiList.size()) {
            return mISortApiList.get(lastCheck);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull UploadHolder holder, int position) {
        ISortApi iSortApi = mISortApiList.get(position);
        holder.mRbName.setText(iSortApi.getName());

        boolean selected = lastCheck == position;
        holder.mIvIcon.setImageResource(selected ?
                R.drawable.ic_voice_savelocal_sel : R.drawable.ic_voice_savelocal_nor);

        holder.itemView.setOnClickListener(v -> {
            // The selection only moves when a listener is attached and the row differs from the
            // current one, so clicking the chosen row reports nothing; the full refresh redraws
            // both old and new icons.
            if (mOnItemClickListener != null && lastCheck != position) {
                lastCheck = position;
                mOnItemClickListener.onItemClick(position, iSortApi);
            }
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public UploadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload, parent, false);
        return new UploadHolder(view);
    }

    @Override
    public int getItemCount() {
        return mISortApiList.size();
    }

    /**
     * Static because it uses no adapter state.
     */
    public static class UploadHolder extends RecyclerView.ViewHolder {
        private final TextView mRbName;
        private final ImageView mIvIcon;

        public UploadHolder(@NonNull View itemView) {
            super(itemView);
            mRbName = itemView.findViewById(R.id.tv_name);
            mIvIcon = itemView.findViewById(R.id.icon);
        }
    }

}
