package com.bellelin.cut.base

/**
 * A sample video for a commodity.
 */
data class GoodsVideoExamplesBean(val id: Int, val title: String, val cover: String, val video: String,
    val promotionValue: String? = null, val promotionTitle: String? = null)
