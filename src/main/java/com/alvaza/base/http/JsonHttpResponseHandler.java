/*
 * Parses a successful reply's text as JSON before handing it to onSuccess(Object); a parse error
 * turns into onFailure on the same thread.
 */
package com.alvaza.base.http;

import android.os.Looper;

import org.json.JSONException;
import org.json.JSONTokener;

import okhttp3.Response;

/**
 * A response handler that parses the reply as JSON before handing it on.
 */
public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

    public JsonHttpResponseHandler() {
        super();
    }

    public JsonHttpResponseHandler(Looper looper) {
        super(looper);
    }

    /**
     * Turns the reply text into a JSONObject, a JSONArray or another JSON value.
     */
    public Object parseResponse(String responseBody) throws JSONException {
        // Only the first JSON value is read; text after it is ignored.
        return new JSONTokener(responseBody.trim()).nextValue();
    }

    @Override
    public void onSuccess(String content, Response response) {
        try {
            onSuccess(parseResponse(content));
        } catch (JSONException e) {
            // An empty or malformed reply arrives here with the raw text as content.
            onFailure(e, content);
        }
    }

    /** The reply, parsed. */
    public void onSuccess(Object json) {
    }
}
