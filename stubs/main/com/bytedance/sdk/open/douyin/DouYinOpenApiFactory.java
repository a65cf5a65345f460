// Stand-in for the Douyin open SDK (no registry serves it; sharing and sign-in go through the Douyin app). The
// api asks the package manager whether the Douyin app is installed; it never is here, so share and authorize
// send nothing and answer false (not installed, not signed in). init keeps the client key. handleIntent reads the
// answer the Douyin app puts in the callback activity's intent (BaseResp.toBundle).
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public final class DouYinOpenApiFactory {
    private static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    private static DouYinOpenConfig sConfig;

    private DouYinOpenApiFactory() {
    }

    public static synchronized boolean init(DouYinOpenConfig config) {
        if (config == null || config.clientKey == null || config.clientKey.isEmpty()) return false;
        sConfig = config;
        return true;
    }

    public static synchronized DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi() {
            @Override
            public boolean isAppInstalled() {
                try {
                    activity.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean share(Share.Request request) {
                return request != null && request.mMediaContent != null && isAppInstalled();
            }

            @Override
            public boolean authorize(Authorization.Request request) {
                return request != null && isAppInstalled();
            }

            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                for (BaseResp resp : new BaseResp[]{new Share.Response(), new Authorization.Response()}) {
                    if (extras != null && resp.isIn(extras)) {
                        resp.fromBundle(extras);
                        handler.onResp(resp);
                        return true;
                    }
                }
                handler.onErrorIntent(intent);
                return false;
            }
        };
    }
}
