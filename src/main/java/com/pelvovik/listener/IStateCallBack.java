package com.pelvovik.listener;

/**
 * State of the album's host.
 */
public interface IStateCallBack {

    /**
     * Whether the "text picture" cell is hidden.
     */
    boolean isHideText();
}
