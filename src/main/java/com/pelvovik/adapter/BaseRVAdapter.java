/*
 * Holds the state shared by the single-choice list adapters: the checked position, the item click
 * listener and whether a tap on the checked row is reported again. Subclasses compare lastCheck
 * with the tapped position in their click handlers and with the bound position in
 * onBindViewHolder. setChecked redraws every row, so both the old and the new checked row update.
 */
package com.pelvovik.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.listener.OnItemClickListener;

/**
 * Base of the single-choice lists: the checked row and the row click listener.
 */
public abstract class BaseRVAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected String TAG = getClass().getSimpleName();
    /**
     * -1 means no row is checked, because it never equals a bound position and so no row draws as
     * checked.
     */
    protected int lastCheck = -1;
    @SuppressWarnings("rawtypes")
    protected OnItemClickListener mOnItemClickListener;
    /**
     * A tap on the checked row is passed on again only when this is set.
     */
    protected boolean enableRepeatClick = false;

    @SuppressWarnings("rawtypes")
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setEnableRepeatClick(boolean enableRepeatClick) {
        this.enableRepeatClick = enableRepeatClick;
    }

    public void setChecked(int checked) {
        lastCheck = checked;
        notifyDataSetChanged();
    }

    public int getChecked() {
        return lastCheck;
    }

    /**
     * The result is cast to whatever type the caller assigns it to; a wrong type fails with
     * ClassCastException at that assignment.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(View view, int id) {
        return (T) view.findViewById(id);
    }
}
