package com.alvaza.base.net;

import android.os.Looper;

import com.alvaza.base.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONTokener;

public class JsonHttpResHandler extends JsonHttpResponseHandler {

    public JsonHttpResHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public Object parseResponse(String responseBody) throws JSONException {
        Object result = null;
        //trim the string and skip anything before the JSON start; if it is not JSON the plain string is returned
        String plainBody = responseBody.trim();
        responseBody = JSONObjectEx.checkJsonStringStart(plainBody);
        if (responseBody.startsWith("{") || responseBody.startsWith("[")) {
            result = new JSONTokener(responseBody).nextValue();
        }
        if (result == null) {
            result = plainBody;
        }
        return result;
    }
}
