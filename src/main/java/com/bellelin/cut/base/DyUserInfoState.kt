package com.bellelin.cut.base

/**
 * The Douyin account bound to the user.
 */
data class DyUserInfoState(val openId: String, val nickname: String, val avatar: String)
