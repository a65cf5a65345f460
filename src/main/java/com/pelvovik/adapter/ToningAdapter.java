/*
 * Shows toning entries as rows with a name, icon and seek bar, and remembers each row's seek-bar
 * value by adapter position so recycled rows show the right value. Items are loaded with allData,
 * and each bind copies the stored value, or the layout's default, into the bar and its label. Only
 * user drags update the stored value and are forwarded to the listener from setItemClickListener,
 * with the position, the new progress and the row's name.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.model.ToningApi;
import com.pelvovik.ui.ExtFilterSeekBar;

import java.util.ArrayList;

public class ToningAdapter extends BaseRVAdapter<ToningAdapter.ToningHolder> {
    private final Context mContext;
    private ArrayList<ToningApi> mToningList = new ArrayList<>();
    private RequestManager mRequestManager;
    private OnItemClickListener onItemClickListener;
    /**
     * Seek-bar progress keyed by adapter position; positions the user never moved have no entry.
     */
    private final SparseIntArray mProgress = new SparseIntArray();

    public ToningAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    public class ToningHolder extends RecyclerView.ViewHolder {
        public ImageView mIcon;
        public TextView mName, mPosition;
        public ExtFilterSeekBar mSeekbar;
        private final int mDefaultProgress;

        public ToningHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mName = itemView.findViewById(R.id.name);
            mSeekbar = itemView.findViewById(R.id.sbar_range);
            mPosition = itemView.findViewById(R.id.position);
            // Read before any binding sets the progress, so it holds the value from the inflated
            // layout and is the fallback for positions with no stored entry.
            mDefaultProgress = mSeekbar.getProgress();
        }
    }

    @NonNull
    @Override
    public ToningHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.toning_list_item, parent, false);
        return new ToningAdapter.ToningHolder(view);
    }

    @Override
    public void onBindViewHolder(final ToningHolder holder, final int position) {
        final ToningApi toningapi = mToningList.get(position);
        holder.mName.setText(toningapi.getNameId());
        holder.mIcon.setBackgroundResource(toningapi.getIconId());

        // Restores this item's stored progress, or the layout default, and shows it.
        holder.mSeekbar.setProgress(mProgress.get(position, holder.mDefaultProgress));
        // For example, a position dragged to 40 earlier shows 40 here, while an untouched one
        // shows the layout default.
        holder.mPosition.setText(Integer.toString(holder.mSeekbar.getProgress()));
        holder.mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // The setProgress above runs while the previous binding's listener is still
                // attached, so this guard keeps programmatic changes from being stored or reported
                // under that binding's position.
                if (fromUser) {
                    lastCheck = position;
                    mProgress.put(position, i);
                    holder.mPosition.setText(Integer.toString(i));
                    onItemClickListener.onItemClick(lastCheck, i, holder.mName.getText().toString());
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    public int getItemCount() {
        return mToningList.size();
    }

    /**
     * Replaces the items by copying them into the existing list; mProgress is left as it was.
     */
    public void allData(ArrayList<ToningApi> list) {
        mToningList.clear();
        mToningList.addAll(list);
    }

    public interface OnItemClickListener {
        public void onItemClick(int position, int progress, String name);
    }


    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
