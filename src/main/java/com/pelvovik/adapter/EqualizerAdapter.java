/*
 * Shows a fixed set of ten equalizer bands as vertical sliders, each labeled with its frequency
 * and current gain. addDataAll copies the band items into the adapter's array, the sliders write
 * gain straight back into those same items, and getData exposes that array to the owner.
 * ChangeListener tells the owner when a drag starts, moves and ends.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.model.equalizer.EqualizerItem;
import com.pelvovik.ui.VerticalSeekBar;

public class EqualizerAdapter extends BaseRVAdapter<EqualizerAdapter.ViewHolder> {
    /**
     * Fixed at ten slots that start null, so addDataAll must supply ten items before any row is
     * bound.
     */
    private final EqualizerItem[] mEqualizerList = new EqualizerItem[10];
    private ChangeListener mListener;

    @SuppressLint("NotifyDataSetChanged")
    public void addDataAll(EqualizerItem[] equalizerList) {
        // Input of any other length is ignored, and the old data is still redrawn.
        if (equalizerList != null && equalizerList.length == mEqualizerList.length) {
            System.arraycopy(equalizerList, 0, mEqualizerList, 0, mEqualizerList.length);
        }
        notifyDataSetChanged();
    }


    // 创建新View，被LayoutManager所调用
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_equalizer, parent, false);
        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        EqualizerItem item = mEqualizerList[position];
        int frequency = item.getFrequency();
        // Frequencies of 1000 or more are shown in whole kHz using integer division: 16000 becomes
        // "16k" and 1500 becomes "1k".
        String text = frequency >= 1000 ? frequency / 1000 + "k" : String.valueOf(frequency);
        holder.tvName.setText(text);
        holder.tvValue.setText(String.valueOf(item.getGain()));
        // Gain maps to slider progress as gain/20*100, so a gain of 10 puts the slider at 50.
        holder.seekBar.setProgress(item.getGain() / 20.0f * 100.0f);
        // A new listener is attached on every bind so it always carries the row's current
        // position.
        holder.seekBar.setOnSlideChangeListener(new SlideChangeListener(position));

    }


    /**
     * Returns the backing array itself, so slider edits show up in what the caller holds.
     */
    public EqualizerItem[] getData() {
        return mEqualizerList;
    }

    @Override
    public int getItemCount() {
        return mEqualizerList.length;
    }


    public void setListener(ChangeListener listener) {
        this.mListener = listener;
    }

    public interface ChangeListener {
        void onStart();

        void onProgress();

        void onStop();
    }

    /**
     * Converts slider progress back to gain with truncation: progress 57 gives 11.4, stored as 11.
     */
    public class SlideChangeListener implements VerticalSeekBar.SlideChangeListener {

        private final int position;

        public SlideChangeListener(int position) {
            this.position = position;
        }

        @Override
        public void onProgress(VerticalSeekBar seekBar, float progress) {
            EqualizerItem item = mEqualizerList[position];
            item.setGain((int) (progress / 100.f * 20));
            // Rebinds the row during the drag so the gain text keeps up with the slider.
            notifyItemChanged(position);
            if (mListener != null)
                mListener.onProgress();
        }

        @Override
        public void onStart(VerticalSeekBar seekBar, float progress) {
            EqualizerItem item = mEqualizerList[position];
            // Sets the gain when the drag starts but does not redraw; the redraw waits for the
            // first progress or stop event.
            item.setGain((int) (progress / 100.f * 20));
            if (mListener != null)
                mListener.onStart();
        }

        @Override
        public void onStop(VerticalSeekBar seekBar, float progress) {
            notifyItemChanged(position);
            if (mListener != null)
                mListener.onStop();
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvValue;
        public VerticalSeekBar seekBar;

        public ViewHolder(View itemView) {
            super(itemView);
            seekBar = itemView.findViewById(R.id.seekBar);
            tvName = itemView.findViewById(R.id.tvName);
            tvValue = itemView.findViewById(R.id.tvValue);

        }
    }

}
