// Stand-in for the Douyin open SDK (no registry serves it): share to and sign in through the Douyin app.
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;

public interface DouYinOpenApi {
    boolean isAppInstalled();

    boolean share(Share.Request request);

    boolean authorize(Authorization.Request request);

    /** Hands the Douyin app's answer in the intent to the handler; false when it holds none. */
    boolean handleIntent(Intent intent, IApiEventHandler handler);
}
