package com.bellelin.cut.base

/**
 * A friend in the team lists; friendId 0 is an empty slot.
 */
data class FriendsData(
    val nickname: String,
    val avatar: String,
    val phone: String?,
    val friendId: Int,
    val amount: Int,
    val createTime: String
)
