package com.bellelin.cut.base

/**
 * One VIP package on sale. Prices are in fen; duration in days (365 is a year); rank is the grade
 * the package gives; remark holds the package's privileges separated by commas.
 */
data class GoodsDataState(
    val id: Int,
    val desc: String,
    val description: String,
    val duration: Int,
    val price: Int,
    val actualPrice: Int,
    val rank: Int,
    val remark: String,
    var select: Boolean
)
