/*
 * ItemTouchHelper calls this class during drags and swipes, and it hands each event to a
 * RecyclerMoveListener. It chooses the drag and swipe directions from the layout manager and the
 * constructor flags. It forwards each drag step to onItemMove while remembering where the drag
 * began and where it last landed. On drop it reports the whole move once through onItemMoveUp,
 * before clearView.
 */
package com.pelvovik.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Drag and swipe of a list's items, handed to its adapter.
 */
public class RecycItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final RecyclerMoveListener mListener;
    private final boolean mDragAllDirections;
    private final boolean mSwipe;
    private int mFromPosition = -1;
    private int mToPosition = -1;

    /**
     * @param dragAllDirections drag in every direction (a grid); else along the list's orientation
     * @param swipe             swipe an item across the list to remove it
     */
    public RecycItemTouchHelperCallback(RecyclerMoveListener listener, boolean dragAllDirections, boolean swipe) {
        mListener = listener;
        mDragAllDirections = dragAllDirections;
        mSwipe = swipe;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int dragFlags;
        int swipeFlags = 0;
        // The grid check must stay before the LinearLayoutManager check, because GridLayoutManager
        // extends it. When dragging in every direction, swipeFlags stays 0, so swipe is off even
        // when mSwipe is set.
        if (mDragAllDirections || manager instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = mSwipe ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = mSwipe ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Only a drag's first step sets mFromPosition. Example: dragging from 2 to 5 calls
        // onItemMove(2,3), (3,4) and (4,5), and leaves from 2 and to 5 for clearView.
        if (mFromPosition < 0) {
            mFromPosition = from;
        }
        mToPosition = to;
        return mListener.onItemMove(from, to);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        mListener.onItemRemove(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return mListener.isLongPressDragEnabled();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swiping needs both the constructor flag and the adapter's consent.
        return mSwipe && mListener.isItemViewSwipeEnabled();
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The idle state at a gesture's end is reported through clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            mListener.onSelectedChanged(viewHolder, actionState);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Both values are set only when onMove ran, so a swipe or a release without moving sends
        // no onItemMoveUp. Resetting them to -1 lets the next drag start fresh.
        if (mFromPosition >= 0 && mToPosition >= 0) {
            mListener.onItemMoveUp(mFromPosition, mToPosition);
        }
        mFromPosition = -1;
        mToPosition = -1;
        mListener.clearView(viewHolder);
    }
}
