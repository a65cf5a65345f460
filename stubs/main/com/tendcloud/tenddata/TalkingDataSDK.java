// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata), which no registry serves and which
// reports to its vendor's servers: it keeps what it is told (the set-up and the page events) in memory and
// sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TalkingDataSDK {
    private static String sAppId;
    private static boolean sReportUncaughtExceptions;
    private static final List<String> sEvents = new ArrayList<>();

    private TalkingDataSDK() {
    }

    public static synchronized void init(Context context, String appId, String channelId, String custom) {
        sAppId = appId;
        sEvents.add("init " + appId + " " + channelId);
    }

    public static synchronized void setReportUncaughtExceptions(boolean enabled) {
        sReportUncaughtExceptions = enabled;
    }

    public static synchronized void onPageBegin(Context context, String pageName) {
        if (sAppId != null) sEvents.add("begin " + pageName);
    }

    public static synchronized void onPageEnd(Context context, String pageName) {
        if (sAppId != null) sEvents.add("end " + pageName);
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, Object> eventValue) {
        if (sAppId != null) sEvents.add("event " + eventId + " " + eventValue);
    }
}
