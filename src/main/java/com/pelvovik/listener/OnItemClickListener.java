/*
 * Generic row click that passes the row's position and its item of type T.
 */
package com.pelvovik.listener;

public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
}
