package com.bellelin.cut.base

/** An invitation shared through the clipboard: the inviter's code, and whether it was used. */
data class ShareCode(
    val kocCommonCode: String,
    var isUse: Boolean = false
)
