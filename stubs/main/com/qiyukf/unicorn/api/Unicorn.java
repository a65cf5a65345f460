// Stand-in for the Qiyu customer-service SDK (no registry serves it; the service is its vendor's): it holds the
// user the app hands it, in memory, and answers at once; logout forgets the user and closes the chat. Opening the chat keeps its
// title (there is no chat screen here). Nothing is sent anywhere.
package com.qiyukf.unicorn.api;

import android.content.Context;

public final class Unicorn {
    private static YSFUserInfo sUserInfo;
    private static String sOpenedTitle;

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

    public static synchronized void openServiceActivity(Context context, String title, ConsultSource source) {
        sOpenedTitle = title;
    }

    /** The title of the chat last opened, or null. */
    public static synchronized String openedTitle() {
        return sOpenedTitle;
    }

    /** The user the chat is for, or null. */
    public static synchronized YSFUserInfo userInfo() {
        return sUserInfo;
    }

    public static synchronized void logout() {
        sUserInfo = null;
        sOpenedTitle = null;
    }
}
