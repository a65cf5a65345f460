package com.bellelin.cut.request

/**
 * The newest version of the app and where to get it.
 */
data class UpdateInfoState(val versionCode: Int, val versionName: String, val url: String)
