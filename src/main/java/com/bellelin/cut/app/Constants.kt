/*
 * Holds the MMKV key of the user's invitation code and the placeholder user shown while nobody is
 * logged in.
 */
package com.bellelin.cut.app

import com.bellelin.cut.base.UserInfoState

object Constants {
    /** MMKV key of the user's invitation code (MainActivity stores it on login). */
    const val MMKV_USERCODE = "userInfoCode"

    /** The user shown while nobody is logged in: no id, no VIP. */
    @JvmField
    val unLoginState = UserInfoState(
        -1, "未登录", "", null, "", "", "", null, "", "", 0, 0L, 0
    )
}
