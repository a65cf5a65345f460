// Stand-in for the Qiyu customer-service SDK (no registry serves it; the service is its vendor's): it holds the
// user the app hands it, in memory, and answers at once; logout forgets the user. Nothing is sent anywhere.
package com.qiyukf.unicorn.api;

public final class Unicorn {
    private static YSFUserInfo sUserInfo;

    private Unicorn() {
    }

    public static synchronized void setUserInfo(YSFUserInfo userInfo, RequestCallback<Void> callback) {
        if (userInfo == null || userInfo.userId == null || userInfo.userId.isEmpty()) {
            if (callback != null) callback.onFailed(400);
            return;
        }
        sUserInfo = userInfo;
        if (callback != null) callback.onSuccess(null);
    }

    public static synchronized void logout() {
        sUserInfo = null;
    }
}
