/*
 * Gives code that has no Context of its own the running Application.
 */
package com.bellelin.cut.utils

import android.app.Application
import android.content.Context

object Utils {
    /** The running application, for code that has no context of its own. */
    @JvmStatic
    fun getApp(): Context {
        // Reaches the framework's hidden ActivityThread class by reflection and calls its static
        // currentApplication, which is why invoke is given null.
        val activityThread = Class.forName("android.app.ActivityThread")
        return activityThread.getMethod("currentApplication").invoke(null) as Application
    }
}
