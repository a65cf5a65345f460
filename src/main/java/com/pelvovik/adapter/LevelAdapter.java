/*
 * Lists layers as numbered TextViews; the label is the row's position plus one, never the layer
 * id, so the bottom layer reads 1. addAll replaces the ids and the checked position with a single
 * refresh. A tap follows BaseRVAdapter's repeat-click rule, moves the check and then reports the
 * Integer id stored at that row.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.listener.BaseItemClickListener;

import java.util.ArrayList;

/**
 * Picture-in-picture layers at the play position, bottom first: a row per layer shows its
 * level; a tap checks the layer and passes its id on.
 */
public class LevelAdapter extends BaseRVAdapter<LevelAdapter.ItemHolder> {

    private final Context mContext;
    private final ArrayList<Integer> mList = new ArrayList<>();

    public LevelAdapter(Context context) {
        mContext = context;
    }

    /**
     * @param list    layer ids
     * @param checked position of the layer being edited
     */
    public void addAll(ArrayList<Integer> list, int checked) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // checked is a position in list, not a layer id; -1 leaves no row highlighted.
        lastCheck = checked;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        // 10 dp in pixels: at a density of 2.0 this gives 20 px at the sides and 10 px at the top
        // and bottom.
        int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (lastCheck == position && !enableRepeatClick) {
                    return;
                }
                setChecked(position);
                if (mOnItemClickListener != null) {
                    // mList holds Integer values, so the listener receives the boxed layer id
                    // rather than the position.
                    mOnItemClickListener.onItemClick(position, mList.get(position));
                }
            }
        };
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        // Example: ids [7, 3, 9] show as 1, 2, 3.
        holder.mTvName.setText(Integer.toString(position + 1));
        // Recoloured on every bind because holders are reused for other rows.
        holder.mTvName.setTextColor(lastCheck == position ? 0xFFFF8A00 : 0xFFCCCCCC);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView mTvName;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = (TextView) itemView;
        }
    }
}
