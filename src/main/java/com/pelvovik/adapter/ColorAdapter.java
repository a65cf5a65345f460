/*
 * Shows a fixed palette of colors in a RecyclerView and marks one entry as checked. Each inflated
 * row gets one click listener, which is stored as the row's tag, and every bind updates that
 * listener's position so a recycled row reports the item it currently shows. A click passes
 * through the inherited setChecked and then to the optional item-click listener with the clicked
 * color int. setColor moves the checked mark from outside by matching a color value against the
 * palette.
 */
package com.pelvovik.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.ui.ColorView;

/**
 * 颜色选择适配器
 */
public class ColorAdapter extends BaseRVAdapter<ColorAdapter.ItemHolder> {
    /**
     * The palette is parsed once per adapter instance, and an array index is the adapter position,
     * so getItem, getItemCount and binding all read this array directly. Each entry is a six-digit
     * hex string, so every parsed value is fully opaque.
     */
    private final int[] colorArr = {Color.parseColor("#ffffff"), Color.parseColor("#cccccc"),
            Color.parseColor("#999999"), Color.parseColor("#666666"), Color.parseColor("#000000"),

            Color.parseColor("#ffcdd2"), Color.parseColor("#ff8a80"), Color.parseColor("#fe5252"),
            Color.parseColor("#fe0000"), Color.parseColor("#ff1838"), Color.parseColor("#b61c1c"),

            Color.parseColor("#ffd9c6"), Color.parseColor("#ffb18b"), Color.parseColor("#fa864b"),
            Color.parseColor("#ff7101"), Color.parseColor("#ab4a37"), Color.parseColor("#f9f3c3"),

            Color.parseColor("#fff589"), Color.parseColor("#ffde00"), Color.parseColor("#ffbf17"),
            Color.parseColor("#ab7433"), Color.parseColor("#ffd9e8"), Color.parseColor("#ffaac1"),

            Color.parseColor("#ff619c"), Color.parseColor("#fb00ff"), Color.parseColor("#fe287e"),
            Color.parseColor("#8f1e4a"), Color.parseColor("#e7e2ff"), Color.parseColor("#c5c4fe"),

            Color.parseColor("#85808e"), Color.parseColor("#9055ff"), Color.parseColor("#42369a"),
            Color.parseColor("#b7dcf6"), Color.parseColor("#8fc2f4"), Color.parseColor("#479df4"),

            Color.parseColor("#047afe"), Color.parseColor("#0024ff"), Color.parseColor("#2d5094"),
            Color.parseColor("#c0f1f5"), Color.parseColor("#96e6ed"), Color.parseColor("#61dce4"),

            Color.parseColor("#00cce5"), Color.parseColor("#016f88"), Color.parseColor("#d3f1e9"),
            Color.parseColor("#b6f5cb"), Color.parseColor("#69f0ae"), Color.parseColor("#00e676"),

            Color.parseColor("#00ff55"), Color.parseColor("#19893f"), Color.parseColor("#e9eac8"),
            Color.parseColor("#c3cf47"), Color.parseColor("#899523"), Color.parseColor("#517933"),

            Color.parseColor("#3c5c37"), Color.parseColor("#dad0ce"), Color.parseColor("#b3a6a0"),
            Color.parseColor("#88776d"), Color.parseColor("#6b5a50"), Color.parseColor("#4a4138"),

            Color.parseColor("#efd2cc"), Color.parseColor("#d37971"), Color.parseColor("#a64f58"),
            Color.parseColor("#f0c195"), Color.parseColor("#dd9775"), Color.parseColor("#bb7d56"),

            Color.parseColor("#e9d8a4"), Color.parseColor("#edc654"), Color.parseColor("#c9a562"),
            Color.parseColor("#c0c37e"), Color.parseColor("#899b73"), Color.parseColor("#4f6f58"),

            Color.parseColor("#70a19d"), Color.parseColor("#009488"), Color.parseColor("#277f73"),
            Color.parseColor("#90c2cd"), Color.parseColor("#70bec2"), Color.parseColor("#177e9d"),

            Color.parseColor("#a4bdd3"), Color.parseColor("#6b8fc1"), Color.parseColor("#465773"),
            Color.parseColor("#ceb7c9"), Color.parseColor("#a9a3a8"), Color.parseColor("#7e526d")};

    public ColorAdapter() {
        // A new adapter starts with the first palette entry checked.
        this.lastCheck = 0;
    }

    /**
     * Does a linear search for an exact int match, and the first match wins. A color absent from
     * the palette, including one with alpha below fully opaque, leaves the selection and the
     * display unchanged.
     */
    public void setColor(final int color) {
        for (int ii = 0; ii < colorArr.length; ii++) {
            if (colorArr[ii] == color) {
                this.lastCheck = ii;
                // A full refresh redraws both the previously checked row and the newly checked
                // row.
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * The tag must be the listener set in onCreateViewHolder, or the cast fails. Updating its
     * position here is what keeps clicks correct after a holder is reused for another position.
     */
    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);

        holder.mColorView.setColor(colorArr[position]);
        // Only the row whose position equals lastCheck is drawn as checked, and every other row is
        // explicitly unchecked, which clears a stale state left on a recycled view.
        holder.mColorView.setChecked(lastCheck == position);
    }

    @Override
    @NonNull
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vemultitrack_item_color_layout, parent, false);

        // position is read at click time from the listener's field, set during the latest bind,
        // and not captured when the view was created.
        BaseItemClickListener clickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                setChecked(position);

                // The external listener is optional, so a click still updates the selection when
                // none is set.
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position, ColorAdapter.this.getItem(position));
            }
        };
        view.setOnClickListener(clickListener);
        view.setTag(clickListener);

        return new ItemHolder(view);
    }

    /**
     * There is no bounds check, so an out-of-range position throws ArrayIndexOutOfBoundsException.
     */
    public int getItem(int position) {
        return colorArr[position];
    }

    @Override
    public int getItemCount() {
        return colorArr.length;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ColorView mColorView;

        public ItemHolder(View itemView) {
            super(itemView);

            // The ColorView lookup is done once per holder instead of on every bind.
            mColorView = itemView.findViewById(R.id.ivColor);
        }
    }


}
