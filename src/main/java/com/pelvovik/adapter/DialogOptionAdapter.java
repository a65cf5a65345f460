/*
 * Lists SelectDialog options as text rows, each with a leading drawable. A tap is reported to the
 * item-click listener only when it lands on a different row from the last tapped one, and a repeat
 * tap on the same row is ignored. Rows are recycled through a click listener kept in each view's
 * tag, and the bind step updates its position.
 */
package com.pelvovik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.ui.SelectDialog;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;

public class DialogOptionAdapter extends BaseRVAdapter<DialogOptionAdapter.OptionHolder> {
    private final ArrayList<SelectDialog.SelectOption> mOptionList = new ArrayList<>();

    public DialogOptionAdapter() {
    }

    /**
     * Replaces the whole contents. A null or empty list leaves the adapter empty.
     */
    public void addAll(ArrayList<SelectDialog.SelectOption> list) {
        this.mOptionList.clear();
        if (list != null && list.size() > 0)
            this.mOptionList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DialogOptionAdapter.OptionHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        SelectDialog.SelectOption option = mOptionList.get(position);
        holder.mText.setText(option.name);
        // setCompoundDrawables does not size the drawable, so each option's drawable needs its
        // bounds set beforehand or it is not shown.
        holder.mText.setCompoundDrawables(option.drawable, null, null, null);
    }

    @NonNull
    @Override
    public OptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false);
        OptionHolder holder = new OptionHolder(view);

        BaseItemClickListener clickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The position is compared with the inherited lastCheck, so tapping the
                // already-selected row does nothing.
                if (DialogOptionAdapter.this.lastCheck != position) {
                    DialogOptionAdapter.this.lastCheck = position;

                    // The listener is called without a null check, so one must be assigned before
                    // any row can be tapped. The second argument is always null, so callers
                    // identify the option by position alone.
                    mOnItemClickListener.onItemClick(position, null);

                    // The refresh runs after the callback, so the callback sees the new lastCheck
                    // before rows are redrawn.
                    notifyDataSetChanged();
                }
            }
        };
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setTag(clickListener);

        return holder;
    }


    @Override
    public int getItemCount() {
        return mOptionList.size();
    }

    public static class OptionHolder extends RecyclerView.ViewHolder {
        public TextView mText;

        public OptionHolder(View itemView) {
            super(itemView);
            mText = Utils.$(itemView, R.id.tv_select);
        }

    }
}
