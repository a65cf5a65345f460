// Stand-in for the Douyin open SDK (no registry serves it): what the Douyin app answers a request with, carried
// in the extras of the intent that opens the app's callback activity.
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

public abstract class BaseResp {
    static final String TYPE = "douyin_response_type";
    private static final String ERROR_CODE = "douyin_error_code";
    private static final String ERROR_MSG = "douyin_error_msg";

    public int errorCode;
    public String errorMsg;

    /** The answer's kind, as the extras name it. */
    protected abstract String type();

    public void toBundle(Bundle bundle) {
        bundle.putString(TYPE, type());
        bundle.putInt(ERROR_CODE, errorCode);
        bundle.putString(ERROR_MSG, errorMsg);
    }

    public void fromBundle(Bundle bundle) {
        errorCode = bundle.getInt(ERROR_CODE);
        errorMsg = bundle.getString(ERROR_MSG);
    }

    /** Whether the extras hold an answer of this kind. */
    public boolean isIn(Bundle bundle) {
        return type().equals(bundle.getString(TYPE));
    }
}
