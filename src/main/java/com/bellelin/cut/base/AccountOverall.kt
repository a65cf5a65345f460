/*
 * Decodes the account overview answer: four groups of money, each split into total, withdrawable,
 * already withdrawn and frozen amounts.
 */
package com.bellelin.cut.base

/**
 * The user's money in fen: the whole account (overview) and what came from commission, recharges
 * and the group.
 */
data class AccountOverall(
    val overview: AccountAmount,
    val commission: AccountAmount,
    val recharge: AccountAmount,
    val group: AccountAmount
)

data class AccountAmount(
    val totalAmount: Int,
    val canWithdrawAmount: Int,
    val withdrewAmount: Int,
    val freezeAmount: Int
)
