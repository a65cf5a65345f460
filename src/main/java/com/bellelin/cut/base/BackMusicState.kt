package com.bellelin.cut.base

/**
 * A background music; play and use are the list's own marks for the item playing and the one
 * chosen.
 */
data class BackMusicState(
    val id: Int,
    val title: String,
    val cover: String,
    val url: String,
    val durationTime: Int,
    var play: Boolean,
    var use: Boolean
)
