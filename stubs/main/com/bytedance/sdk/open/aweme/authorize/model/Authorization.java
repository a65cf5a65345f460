// Stand-in for the Douyin open SDK (no registry serves it): a sign-in (authorisation) request and its answer.
package com.bytedance.sdk.open.aweme.authorize.model;

public final class Authorization {
    private Authorization() {
    }

    public static class Request {
        public String scope;
        public String state;
    }

    public static class Response {
        public int errorCode;
        public String errorMsg;
        public String authCode;
    }
}
