package com.bellelin.cut.base

/**
 * A VIP package on sale; prices in fen, select marks the chosen one.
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
