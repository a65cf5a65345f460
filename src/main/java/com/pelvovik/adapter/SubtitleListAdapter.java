/*
 * Shows caption texts as single-line, centred TextViews and keeps one checked, starting with the
 * first. A tap follows BaseRVAdapter's repeat-click rule, moves the check and then reports the
 * caption text. modifyName writes edited text back into the checked slot and redraws only that
 * row. Entries are plain strings, so identical captions are told apart only by position.
 */
package com.pelvovik.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.listener.BaseItemClickListener;

import java.util.ArrayList;

/**
 * Row of a template's captions: a tap checks one and passes its text on; the checked one
 * can be renamed as its text is edited.
 */
public class SubtitleListAdapter extends BaseRVAdapter<SubtitleListAdapter.ItemHolder> {

    private final ArrayList<String> mList = new ArrayList<>();

    public SubtitleListAdapter() {
        // The first caption is checked before data arrives, and addAll keeps this position.
        lastCheck = 0;
    }

    /**
     * The checked caption gets this text.
     */
    public void modifyName(String name) {
        // The bounds check makes a rename do nothing when no row is checked (-1) or the check lies
        // past the end of the list.
        if (lastCheck >= 0 && lastCheck < mList.size()) {
            mList.set(lastCheck, name);
            // Only the renamed row is rebound.
            notifyItemChanged(lastCheck);
        }
    }

    public void addAll(ArrayList<String> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 10 dp in pixels, read from the parent's resources because the adapter keeps no Context;
        // a density of 2.0 gives 20 px and 10 px.
        int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setGravity(Gravity.CENTER);
        // The width is capped at six ems and the text kept to one line, so a long caption does not
        // widen its row.
        view.setMaxEms(6);
        view.setSingleLine(true);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (lastCheck == position && !enableRepeatClick) {
                    return;
                }
                setChecked(position);
                if (mOnItemClickListener != null) {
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
        holder.mTvName.setText(mList.get(position));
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
