/*
 * Runs one matting job on the shared pool and reports the outcome to listeners on the main thread.
 * execute hands the task to MattingThreadPool, and run calls the matter's synchronized processSync
 * on a worker thread. run then stores either the result or an exception and posts one callback to
 * the main looper, which walks the success list or the failure list. Listeners sit in plain lists
 * that the posted callback reads, so they need to be added before that callback runs.
 */
package com.alvaza.matting.internal;

import android.os.Handler;
import android.os.Looper;

import com.alvaza.exception.InvalidStateException;
import com.alvaza.matting.InputImage;
import com.alvaza.matting.MattingResult;
import com.alvaza.matting.tasks.MattingTask;
import com.alvaza.matting.tasks.OnFailureListener;
import com.alvaza.matting.tasks.OnSuccessListener;

import java.util.LinkedList;

public class MattingTaskBitmap extends MattingTask<MattingResult> implements Runnable {
    /**
     * Set only on the failure path of run; it stays null after a success.
     */
    private Exception e;
    private MattingResult result;
    private MattingerImpl mattingerImpl;
    private InputImage inputImage;
    private Handler handler;
    private LinkedList<OnSuccessListener<? super MattingResult>> successListeners;
    private LinkedList<OnFailureListener> failureListeners;
    public MattingTaskBitmap(InputImage inputImage,MattingerImpl mattingerImpl){
        this.inputImage=inputImage;
        this.successListeners = new LinkedList<>();
        this.failureListeners = new LinkedList<>();
        this.mattingerImpl=mattingerImpl;
        // Bound to the main looper, so every listener call happens on the UI thread whichever pool
        // thread ran the job.
        handler = new Handler(Looper.getMainLooper());

    }
    @Override
    public MattingTask<MattingResult> addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    @Override
    public MattingTask<MattingResult> addOnSuccessListener(OnSuccessListener<? super MattingResult> listener) {
        successListeners.add(listener);
        return this;
    }

    @Override
    public Exception getException() {
        return e;
    }

    @Override
    public MattingResult getResult() {
        return result;
    }
    @Override
    public void run(){
        Exception failure = null;
        try {
            result = mattingerImpl.processSync(inputImage);
        } catch (Throwable t) {
            result = null;
            // Errors and other throwables that are not Exceptions are wrapped, so getException can
            // still return them.
            failure = t instanceof Exception ? (Exception) t : new Exception(t);
        }
        if (result != null) {
            handler.post(new Runnable() {
                public void run() {
                    for (OnSuccessListener<? super MattingResult> stringOnSuccessListener : successListeners) {
                        stringOnSuccessListener.onSuccess(result);
                    }
                }
            });
        } else {
            // A null result with nothing thrown, as when the matter's handle is already zero, is
            // reported as an InvalidStateException.
            e = failure != null ? failure : new InvalidStateException("Matting failed.");
            handler.post(new Runnable() {
                public void run() {
                    for (OnFailureListener FailureListener : failureListeners) {
                        FailureListener.onFailure(e);
                    }
                }
            });
        }

    }
    /**
     * Returns this task, so listeners can be chained onto the value that MattingerImpl.process
     * returns.
     */
    public MattingTask<MattingResult> execute() {
        MattingThreadPool.instance().execute(this);
        return this;
    }
}
