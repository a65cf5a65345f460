/*
 * Parses JSON text that may carry leading junk: checkJsonStringStart drops everything before the
 * first { or [, and the constructor hands the rest to JSONObject.
 */
package com.alvaza.base.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONObjectEx extends JSONObject {

    public JSONObjectEx(String json) throws JSONException {
        super(checkJsonStringStart(json));
    }

    /**
     * For example, ok:{"a":1} becomes {"a":1}. Text with no brace or bracket yields an empty
     * string; null or empty input is returned unchanged.
     */
    public static String checkJsonStringStart(String result) {
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        int startPos = 0;
        for (int i = 0; i < result.length(); i++) {
            if (result.charAt(i) == '{' || result.charAt(i) == '[') {
                break;
            }
            startPos++;
        }
        if (startPos > 0) {
            return result.substring(startPos);
        }
        return result;
    }
}
