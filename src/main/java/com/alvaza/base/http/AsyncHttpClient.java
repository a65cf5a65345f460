/*
 * Posts form or JSON bodies with OkHttp's enqueue, so calls return at once and results arrive
 * through the handler's post. Each request carries the client-wide headers followed by its own,
 * and is tagged with the caller's context so cancelRequests can find it among the dispatcher's
 * queued and running calls. Every AsyncPost overload and AsyncPostJson funnels into send, which
 * fires onStart, enqueues the call, reads the body on the network thread and then reports
 * onSuccess or onFailure.
 */
package com.alvaza.base.http;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends POST requests in the background and reports to an {@link AsyncHttpResponseHandler}.
 * Requests are tagged with their context so they can be cancelled together.
 */
public class AsyncHttpClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();
    /**
     * Guarded by this instance's lock; send copies them into each request while holding it, so
     * setHeader may run on another thread.
     */
    private final List<NameValuePair> headers = new ArrayList<>();

    /** Headers sent with every request, besides the ones given per request. */
    public synchronized void setHeader(ArrayList<NameValuePair> list) {
        headers.clear();
        if (list != null) {
            headers.addAll(list);
        }
    }

    public void AsyncPost(Context context, String url, AsyncHttpResponseHandler handler,
                          ArrayList<NameValuePair> heads, NameValuePair... fields) {
        FormBody.Builder form = new FormBody.Builder();
        // A null array or no fields posts an empty form; null entries and null keys are dropped
        // and null values sent as empty strings.
        if (fields != null) {
            for (NameValuePair field : fields) {
                addField(form, field);
            }
        }
        send(context, url, form.build(), heads, handler);
    }

    public void AsyncPost(Context context, String url, AsyncHttpResponseHandler handler,
                          ArrayList<NameValuePair> heads, ArrayList<NameValuePair> fields) {
        FormBody.Builder form = new FormBody.Builder();
        if (fields != null) {
            for (NameValuePair field : fields) {
                addField(form, field);
            }
        }
        send(context, url, form.build(), heads, handler);
    }

    public void AsyncPost(Context context, String url, AsyncHttpResponseHandler handler,
                          ArrayList<NameValuePair> heads, HashMap<String, String> fields) {
        FormBody.Builder form = new FormBody.Builder();
        if (fields != null) {
            // Fields follow the HashMap's iteration order, not the order they were put.
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                addField(form, new NameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        send(context, url, form.build(), heads, handler);
    }

    public void AsyncPostJson(Context context, String url, ArrayList<NameValuePair> heads,
                              AsyncHttpResponseHandler handler, String json) {
        // Unlike AsyncPost, headers come before the handler in the arguments; a null body is sent
        // as "{}".
        send(context, url, RequestBody.create(JSON, json != null ? json : "{}"), heads, handler);
    }

    /** Cancels the requests sent with this context (all of them when mayInterrupt). */
    public void cancelRequests(Activity context, boolean mayInterrupt) {
        for (Call call : client.dispatcher().queuedCalls()) {
            // Tags are compared by identity, so only calls sent with this very context object
            // match; a cancelled call is then reported by OkHttp through onFailure.
            if (mayInterrupt || call.request().tag() == context) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (mayInterrupt || call.request().tag() == context) call.cancel();
        }
    }

    /** Cancels every request and stops the worker threads. */
    public void shutdown() {
        client.dispatcher().cancelAll();
        // Ends this client's worker pool for good; nothing here recreates it.
        client.dispatcher().executorService().shutdown();
    }

    private static void addField(FormBody.Builder form, NameValuePair field) {
        if (field != null && field.getKey() != null) {
            form.add(field.getKey(), field.getValue() != null ? field.getValue() : "");
        }
    }

    private void send(Context context, String url, RequestBody body, List<NameValuePair> heads,
                      final AsyncHttpResponseHandler handler) {
        Request.Builder builder = new Request.Builder().url(url).post(body).tag(context);
        synchronized (this) {
            for (NameValuePair header : headers) {
                addHeader(builder, header);
            }
        }
        if (heads != null) {
            for (NameValuePair header : heads) {
                // Per-request headers come after the shared ones and are added, not set, so a name
                // present in both is sent twice.
                addHeader(builder, header);
            }
        }
        if (handler != null) {
            // onStart is handed to the handler before the call is enqueued, so on a looper it is
            // queued ahead of the result callback, and without one it runs on the calling thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onStart();
                }
            });
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(e, e.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                ResponseBody responseBody = response.body();
                final String text;
                try {
                    // The body is read here on the network thread, so the looper never blocks on
                    // I/O; a read error is reported through the same onFailure path as a transport
                    // failure.
                    text = responseBody != null ? responseBody.string() : "";
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            handler.onSuccess(text, response);
                        } else {
                            // A non-2xx reply still goes to onFailure: a 404 with body "gone"
                            // gives IOException "HTTP 404" and content "gone".
                            handler.onFailure(new IOException("HTTP " + response.code()), text);
                        }
                    }
                });
            }
        });
    }

    private static void addHeader(Request.Builder builder, NameValuePair header) {
        // Unlike form fields, a header with a null value is dropped rather than sent empty.
        if (header != null && header.getKey() != null && header.getValue() != null) {
            builder.addHeader(header.getKey(), header.getValue());
        }
    }
}
