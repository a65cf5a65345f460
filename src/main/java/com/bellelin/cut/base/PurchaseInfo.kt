package com.bellelin.cut.base

/**
 * An order of the user; paid says whether it was paid.
 */
data class PurchaseInfo(val tradeNo: String, val goodId: Int, val title: String, val amount: Int, val paid: Boolean)
