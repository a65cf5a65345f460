/*
 * Defines the handle that asynchronous matting returns: chained listener registration plus the
 * stored result or exception.
 */
package com.alvaza.matting.tasks;

public abstract class MattingTask<TResult> {
    public MattingTask() {
    }

    public abstract MattingTask<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract MattingTask<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Exception getException();

    public abstract TResult getResult();
}
