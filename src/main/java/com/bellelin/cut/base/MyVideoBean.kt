package com.bellelin.cut.base

/**
 * One video of a generation run as its result list shows it: downStatus 0 waiting, 1 exporting,
 * 2 done; progress in percent; cover and path once exported; playing while it plays.
 */
data class MyVideoBean(
    val id: Int,
    var cover: String,
    var path: String,
    var playing: Boolean,
    var downStatus: Int,
    var progress: Int
)
