/*
 * Callback given the exception of a failed task.
 */
package com.alvaza.matting.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
