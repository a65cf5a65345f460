// Stand-in for the Douyin open SDK (no registry serves it): a sign-in (authorisation) request and its answer.
package com.bytedance.sdk.open.aweme.authorize.model;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public final class Authorization {
    private Authorization() {
    }

    public static class Request {
        public String scope;
        public String state;
    }

    public static class Response extends BaseResp {
        private static final String AUTH_CODE = "douyin_auth_code";

        public String authCode;

        @Override
        protected String type() {
            return "authorize";
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(AUTH_CODE, authCode);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            authCode = bundle.getString(AUTH_CODE);
        }
    }
}
