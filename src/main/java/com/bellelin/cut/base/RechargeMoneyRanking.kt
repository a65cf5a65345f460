package com.bellelin.cut.base

/**
 * A row of the ranking by recharges; aSum in fen.
 */
data class RechargeMoneyRanking(val id: Int, val avatar: String, val nickname: String, val aSum: Int, val createTime: String)
