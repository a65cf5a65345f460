/*
 * Base callback for AsyncHttpClient, with empty default hooks that subclasses override; post,
 * which the client calls for every hook, decides the thread they run on.
 */
package com.alvaza.base.http;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Response;

/**
 * Receives the result of an asynchronous request. With a looper the callbacks of
 * {@link AsyncHttpClient} run on it; without one they run on the network thread.
 */
public class AsyncHttpResponseHandler {
    private final Handler handler;

    public AsyncHttpResponseHandler() {
        this(null);
    }

    public AsyncHttpResponseHandler(Looper looper) {
        // A null looper leaves handler null, and post then runs each callback inline on whichever
        // thread calls it.
        handler = looper != null ? new Handler(looper) : null;
    }

    /** Runs the task on the handler's looper, or at once without one. */
    void post(Runnable task) {
        if (handler != null) {
            handler.post(task);
        } else {
            task.run();
        }
    }

    /** The request is about to be sent. */
    public void onStart() {
    }

    /** The request succeeded with this reply text. */
    public void onSuccess(String content, Response response) {
    }

    /** The request failed. */
    public void onFailure(Throwable error, String content) {
    }
}
