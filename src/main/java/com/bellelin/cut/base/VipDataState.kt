package com.bellelin.cut.base

/**
 * VIP及商品信息
 *
 */
data class VipDataState(
    val goods: ArrayList<GoodsDataState>
)
