/*
 * Builds the response handler on the main looper, so the base AsyncHttpResponseHandler is tied to
 * the main thread.
 */
package com.alvaza.base.net;

import android.os.Looper;

import com.alvaza.base.http.AsyncHttpResponseHandler;

/**
 * Receives the result of an asynchronous post made through {@link HttpClient}, on the main thread.
 */
public class HttpResHandler extends AsyncHttpResponseHandler {
    public HttpResHandler() {
        super(Looper.getMainLooper());
    }
}
