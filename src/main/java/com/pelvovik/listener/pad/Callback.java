/*
 * Exposes the shared drag handler and a refresh hook for one list position.
 */
package com.pelvovik.listener.pad;

import com.pelvovik.handler.edit.EditDragHandler;

public interface Callback {


    EditDragHandler getDragHandler();

    void updateItem(int position);
}
