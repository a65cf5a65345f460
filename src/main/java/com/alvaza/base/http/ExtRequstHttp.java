/*
 * Builds a POST from an ExtUriRequest, a JSON body when it has JSON text and a form of its fields
 * otherwise, adds the given headers and runs it with execute on the calling thread, so callers
 * keep it off Android's main thread.
 */
package com.alvaza.base.http;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs a POST request synchronously and gives back the reply text.
 */
public class ExtRequstHttp {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Sends the request with the given headers.
     *
     * @param context   unused, may be null
     * @param client    the client to send with
     * @param headers   headers added to the request (null values are left out)
     * @param request   url and body
     * @param charset   unused, may be null (the reply is read as its declared charset)
     * @return the reply body, or "" when the reply has no body
     * @throws IOException when the request fails or the reply is not a success
     */
    public static String doMake(Context context, OkHttpClient client, List<NameValuePair> headers,
                                ExtUriRequest request, String charset) throws IOException {
        RequestBody body;
        // JSON takes precedence; a request built with null JSON and no fields posts an empty form.
        if (request.getJson() != null) {
            body = RequestBody.create(JSON, request.getJson());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            NameValuePair[] fields = request.getFields();
            if (fields != null) {
                for (NameValuePair field : fields) {
                    if (field != null && field.getKey() != null) {
                        // Same field rules as AsyncHttpClient: null entries and keys dropped, null
                        // values sent as empty strings.
                        form.add(field.getKey(), field.getValue() != null ? field.getValue() : "");
                    }
                }
            }
            body = form.build();
        }
        Request.Builder builder = new Request.Builder().url(request.getUrl()).post(body);
        // Only these headers are sent; unlike AsyncHttpClient there are no shared headers.
        if (headers != null) {
            for (NameValuePair header : headers) {
                if (header != null && header.getKey() != null && header.getValue() != null) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
        }
        // try-with-resources closes the response on every path, including the throw for a
        // non-success status, whose body is discarded.
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + request.getUrl());
            }
            ResponseBody responseBody = response.body();
            return responseBody != null ? responseBody.string() : "";
        }
    }
}
