package com.bellelin.cut.base

/** One mood (emotion) a dubber can speak in; isUse marks the chosen one. */
data class DubberMoodList(
    val id: Int,
    val title: String,
    val cover: String,
    var isUse: Boolean
)
