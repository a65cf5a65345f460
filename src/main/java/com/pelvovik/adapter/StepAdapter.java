/*
 * Lists edit steps in one RecyclerView: entries from the undo list come first in their given
 * order, followed by the reduction list in reverse order. Undo rows get a checked box and the
 * white color, and the other rows get an unchecked box and the step_popup color. A tap on a new
 * position stores it in lastCheck, redraws the list and reports the position with a null item.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;

import java.util.ArrayList;

public class StepAdapter extends BaseRVAdapter<StepAdapter.UndoHolder> {
    private final ArrayList<String> mUndoList = new ArrayList<>();
    private final ArrayList<String> mReductionList = new ArrayList<>();
    /**
     * Both colors are resolved once in the constructor so binding does no resource lookups;
     * mColorN is for undo rows and mColorP for reduction rows.
     */
    private final int mColorN;
    private final int mColorP;

    public StepAdapter(Context context) {
        mColorN = ContextCompat.getColor(context, R.color.white);
        mColorP = ContextCompat.getColor(context, R.color.step_popup);
    }

    public void addAll(ArrayList<String> undo, ArrayList<String> reduction) {
        mUndoList.clear();
        mReductionList.clear();
        if (undo != null && undo.size() > 0) {
            mUndoList.addAll(undo);
        }
        if (reduction != null && reduction.size() > 0) {
            // Copies in reverse order. Example: undo [a, b] and reduction [c, d] give rows a, b,
            // d, c.
            for (int i = reduction.size() - 1; i >= 0; i--) {
                mReductionList.add(reduction.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Positions below the undo count read mUndoList, and the rest are shifted by that count into
     * mReductionList; with two undo entries, position 2 reads mReductionList.get(0). The
     * listener's position is set first so a click on a reused holder reports the row now shown.
     */
    @Override
    public void onBindViewHolder(@NonNull UndoHolder holder, final int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        String text;
        if (position < mUndoList.size()) {
            text = mUndoList.get(position);
            holder.mBtnStep.setTextColor(mColorN);
            holder.mCbUndo.setChecked(true);
        } else {
            text = mReductionList.get(position - mUndoList.size());
            holder.mBtnStep.setTextColor(mColorP);
            holder.mCbUndo.setChecked(false);
        }
        holder.mBtnStep.setText(text);
    }

    @Override
    @NonNull
    public UndoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_undo, parent, false);

        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Tapping the row already stored in lastCheck does nothing. No item object is
                // passed, so listeners work from the position alone.
                if (lastCheck != position) {
                    lastCheck = position;
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, null);
                    }
                }
            }
        };
        layoutView.setOnClickListener(listener);
        layoutView.setTag(listener);
        return new UndoHolder(layoutView);
    }


    @Override
    public int getItemCount() {
        // The row count is the sum of both lists, which keeps the shifted index in
        // onBindViewHolder inside mReductionList.
        return mUndoList.size() + mReductionList.size();
    }


    public static class UndoHolder extends RecyclerView.ViewHolder {
        public CheckBox mCbUndo;
        public TextView mBtnStep;

        public UndoHolder(@NonNull View itemView) {
            super(itemView);
            mBtnStep = itemView.findViewById(R.id.tv_step);
            mCbUndo = itemView.findViewById(R.id.cb_undo);
        }
    }
}
