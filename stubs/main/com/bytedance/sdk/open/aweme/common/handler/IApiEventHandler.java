// Stand-in for the Douyin open SDK (no registry serves it): the callback activity's handler of the Douyin app's answers.
package com.bytedance.sdk.open.aweme.common.handler;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public interface IApiEventHandler {
    void onResp(BaseResp resp);

    /** The intent holds no answer. */
    void onErrorIntent(Intent intent);
}
