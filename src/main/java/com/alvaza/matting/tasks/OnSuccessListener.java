/*
 * Callback given the result of a successful task.
 */
package com.alvaza.matting.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
