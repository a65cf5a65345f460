/*
 * Holds the fixed lists the editing screens pick from, and starts the AlvaZa video SDK. VEinit
 * calls the SDK's initialize and turns an InitializeException into a log line, so the app keeps
 * running without the SDK. mainInitVE calls VEinit only while the SDK reports itself
 * uninitialised, so it can run on every start of the main screen.
 */
@file:JvmName("VE")

package com.bellelin.cut.ve

import android.content.Context
import android.util.Log
import com.alvaza.AlvaZa
import com.alvaza.exception.InitializeException

private const val TAG = "VE"

/**
 * Effects RenderActivity may pick: (the effect's name, the name of its category in the material catalogue).
 */
val allEffect: List<Pair<String, String>> = listOf(
    "闪白" to "动感",
    "抖动" to "动感",
    "星光" to "梦幻"
)

/**
 * Filters RenderActivity may pick: (the filter's name, the name of its category in the material catalogue).
 */
val allFliter: List<Pair<String, String>> = listOf(
    "白皙" to "人像",
    "暖阳" to "人像",
    "青空" to "风景"
)

/**
 * Tips shown, one at random, in front of the progress text while a video is made.
 */
val showTips: List<String> = listOf(
    "小提示：生成过程中请不要退出，",
    "小提示：标题和字幕会自动加到视频里，",
    "小提示：每次生成的画布和音乐都不一样，"
)

/**
 * Starts the video SDK, once the user has agreed to the privacy policy. The app key is the placeholder the
 * code carries; the SDK's licence check decides what it then allows.
 */
fun Context.VEinit() {
    try {
        AlvaZa.initialize(this, "YOUR_APP_KEY", "", null, null, false)
    } catch (e: InitializeException) {
        Log.e(TAG, "video SDK not started: " + e.message)
    }
}

/**
 * Starts the video SDK when the main screen opens, unless it already runs.
 */
fun Context.mainInitVE() {
    if (!AlvaZa.isInitialized()) VEinit()
}
