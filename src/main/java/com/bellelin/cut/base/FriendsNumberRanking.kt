package com.bellelin.cut.base

/**
 * A row of the ranking by number of friends.
 */
data class FriendsNumberRanking(val id: Int, val avatar: String, val nickname: String, val number: Int, val createTime: String)
