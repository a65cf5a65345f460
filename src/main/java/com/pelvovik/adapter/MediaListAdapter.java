/*
 * Holds only the two callback interfaces of the media grid. ClickListener carries row events by
 * position, while IAdapterListener carries the same events as ImageItem values together with the
 * state the grid reads from its host.
 */
package com.pelvovik.adapter;

import android.view.MotionEvent;

import com.pelvovik.model.ImageItem;

/**
 * Callbacks of the media grid ({@link MediaListAdapters}): what the grid asks of its host, and
 * what it reports on a tap, add or long press.
 */
public class MediaListAdapter {

    /**
     * Row events by position.
     */
    public interface ClickListener {
        /**
         * @param add true when the add button was tapped, false for the item itself
         */
        void onAdd(int position, boolean add);

        /**
         * @param location the item's place on screen
         */
        void onLongView(int position, MotionEvent event, int[] location);
    }

    /**
     * The host of the grid.
     */
    public interface IAdapterListener {
        void onAdd(ImageItem item, boolean isEdit);

        /**
         * @return how many media are chosen
         */
        int getNum();

        /**
         * @return whether media are added to an existing selection (shows the text-picture cell)
         */
        boolean isAppend();

        /**
         * Tells the grid whether to show its add button.
         */
        boolean isShowAddBtn();

        void onLongView(ImageItem item, MotionEvent event, int[] location);

        /**
         * Asks the host to edit the media at this position.
         */
        void onEdit(int position);
    }
}
