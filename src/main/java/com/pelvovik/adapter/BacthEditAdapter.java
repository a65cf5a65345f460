/*
 * A RecyclerView adapter that builds each caption row in code: time span, text, a check box and a
 * delete icon. Checked state is kept as caption ids in mCbNum rather than as row positions, so it
 * survives addAll when the ids are still listed. Row and icon taps go to OnBacthEditListener with
 * the row's current position. Check-box changes update mCbNum and report whether any id remains.
 * Selection mode, the playing row and the edited row only change how onBindViewHolder draws a row.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.DateTimeUtils;

import java.util.ArrayList;

/**
 * Rows of the recognised captions for batch editing: time span, text and a delete button. The
 * caption playing now and the one being edited are highlighted. In selection mode each row gets
 * a check box; the host hears whether any row is checked and reads the checked captions' ids.
 */
public class BacthEditAdapter extends RecyclerView.Adapter<BacthEditAdapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<WordInfoExt> mList = new ArrayList<>();
    /**
     * Ids, not positions; the order follows the order in which captions were checked.
     */
    private final ArrayList<Integer> mCbNum = new ArrayList<>();
    private boolean mSelectMode = false;
    /**
     * Index of the caption under the playhead, -1 when none covers the time.
     */
    private int mCurrentPosition = -1;
    private int mEditPosition = -1;
    private OnBacthEditListener mListener;

    public BacthEditAdapter(Context context) {
        mContext = context;
    }

    public void setOnBacthEditListener(OnBacthEditListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the whole list and keeps only the checked ids that still belong to a listed
     * caption.
     */
    public void addAll(ArrayList<WordInfoExt> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // ids of captions no longer listed are dropped from the checked ones
        ArrayList<Integer> kept = new ArrayList<>();
        for (WordInfoExt info : mList) {
            if (mCbNum.contains(info.getId())) {
                kept.add(info.getId());
            }
        }
        mCbNum.clear();
        mCbNum.addAll(kept);
        notifyDataSetChanged();
    }

    /**
     * @return ids of the checked captions
     */
    public ArrayList<Integer> getCbNum() {
        // A copy, so the caller cannot change the selection through it.
        return new ArrayList<>(mCbNum);
    }

    /**
     * Enters selection mode with every row checked (true) or none (false).
     */
    public void setSelectAll(boolean selectAll) {
        mSelectMode = true;
        mCbNum.clear();
        if (selectAll) {
            for (WordInfoExt info : mList) {
                mCbNum.add(info.getId());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Leaves selection mode; nothing stays checked.
     */
    public void onBackground() {
        // Selection mode ends here and the check boxes are hidden again at the next bind.
        mSelectMode = false;
        mCbNum.clear();
        notifyDataSetChanged();
    }

    /**
     * Highlights the caption shown at this time (ms).
     */
    public void setCurrentPosition(int ms) {
        int current = -1;
        for (int i = 0; i < mList.size(); i++) {
            // Start inclusive, end exclusive: for captions 1000–2500 and 2500–4000, time 2500
            // picks the second. With overlapping captions the first listed one wins.
            if (mList.get(i).getStart() <= ms && ms < mList.get(i).getEnd()) {
                current = i;
                break;
            }
        }
        // Redraws only when the highlighted row changes, since this is called with every new
        // playback time.
        if (current != mCurrentPosition) {
            mCurrentPosition = current;
            notifyDataSetChanged();
        }
    }

    /**
     * @param position row being edited, -1 for none
     */
    public void setEditPosition(int position) {
        mEditPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Redraws the row of this caption (its text changed).
     */
    public void updaInfo(WordInfoExt info) {
        // Found by indexOf, so the row is redrawn only if the list holds an element equal to info.
        int index = mList.indexOf(info);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 8 dp in pixels, truncated; at density 2.75 this gives 22.
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CheckBox checkBox = new CheckBox(mContext);
        row.addView(checkBox);
        LinearLayout texts = new LinearLayout(mContext);
        texts.setOrientation(LinearLayout.VERTICAL);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView time = new TextView(mContext);
        time.setTextSize(11);
        time.setTextColor(0xFF9E9E9E);
        texts.addView(time);
        TextView text = new TextView(mContext);
        text.setTextSize(14);
        texts.addView(text);
        ImageView delete = new ImageView(mContext);
        delete.setImageResource(R.drawable.ic_symbol_delete);
        delete.setPadding(padding, 0, 0, 0);
        row.addView(delete);
        ViewHolder holder = new ViewHolder(row, checkBox, time, text, delete);
        row.setOnClickListener(v -> {
            // NO_POSITION appears while the row is being removed or rebound, and then the tap is
            // ignored.
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (mSelectMode) {
                // performClick toggles the box and runs its click listener, so a row tap and a box
                // tap take the same path.
                checkBox.performClick();
            } else if (mListener != null) {
                mListener.onEdit(position);
            }
        });
        checkBox.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Kept as an Integer so that remove below removes by value, not by index.
            Integer id = mList.get(position).getId();
            if (checkBox.isChecked()) {
                if (!mCbNum.contains(id)) {
                    mCbNum.add(id);
                }
            } else {
                mCbNum.remove(id);
            }
            if (mListener != null) {
                // Reported after every toggle, including unchecking the last box.
                mListener.onCb(!mCbNum.isEmpty());
            }
        });
        delete.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && mListener != null) {
                mListener.onDelete(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WordInfoExt info = mList.get(position);
        holder.mTvTime.setText(DateTimeUtils.stringForTime(info.getStart()) + " - " + DateTimeUtils.stringForTime(info.getEnd()));
        holder.mTvText.setText(TextUtils.isEmpty(info.getText()) ? "" : info.getText());
        // The edited row and the playing row share one highlight colour; all other rows are white.
        holder.mTvText.setTextColor(position == mEditPosition || position == mCurrentPosition ? 0xFFFF8A00 : 0xFFFFFFFF);
        holder.mCheckBox.setVisibility(mSelectMode ? View.VISIBLE : View.GONE);
        // The checked state is always rebuilt from the ids, so recycled rows never keep a stale
        // check.
        holder.mCheckBox.setChecked(mCbNum.contains(info.getId()));
        holder.mIvDelete.setVisibility(mSelectMode ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox mCheckBox;
        final TextView mTvTime;
        final TextView mTvText;
        final ImageView mIvDelete;

        ViewHolder(View itemView, CheckBox checkBox, TextView time, TextView text, ImageView delete) {
            super(itemView);
            mCheckBox = checkBox;
            mTvTime = time;
            mTvText = text;
            mIvDelete = delete;
        }
    }

    public interface OnBacthEditListener {
        void onEdit(int position);

        void onDelete(int position);

        /**
         * @param anyChecked whether any row is checked
         */
        void onCb(boolean anyChecked);
    }
}
