/*
 * RecycItemTouchHelperCallback calls onItemMove per drag step, onItemMoveUp once on drop with the
 * first and last positions, onItemRemove on swipe, and clearView at the gesture's end.
 */
package com.pelvovik.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose items can be dragged to another place or swiped away.
 */
public interface RecyclerMoveListener {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemMoveUp(int fromPosition, int toPosition);

    boolean onItemRemove(int position);

    boolean isItemViewSwipeEnabled();

    boolean isLongPressDragEnabled();

    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);

    void clearView(RecyclerView.ViewHolder viewHolder);
}
