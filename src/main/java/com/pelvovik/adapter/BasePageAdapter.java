/*
 * Holds the paging footer's state for list adapters whose last row is a footer; subclasses draw
 * that row from mLoadingStatue, and setLoadingStatue refreshes only that row.
 */
package com.pelvovik.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the paged lists: the last row is a footer telling whether more can be loaded, is
 * loading, or the end is reached.
 */
public abstract class BasePageAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Starts as LOADING, which TemplateAdapter's footer shows as the load-more prompt.
     */
    protected FootLoading mLoadingStatue = FootLoading.LOADING;

    /**
     * Sets the footer's state and redraws the footer row.
     */
    public void setLoadingStatue(FootLoading statue) {
        mLoadingStatue = statue;
        // With no rows, getItemCount() - 1 would be -1, so nothing is notified.
        if (getItemCount() > 0) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public enum FootLoading {
        LOADING,
        LOADING_ING,
        LOADING_NO
    }
}
