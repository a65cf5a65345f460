// Stand-in for GSYVideoPlayer (no registry serves it): dp to pixels.
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;

public final class CommonUtil {
    private CommonUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
