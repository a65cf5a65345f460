package com.bellelin.cut.base

/** One sample (template) of a dubber: its title and audio; play marks the one playing. */
data class ClassificationIdList(
    val id: Int,
    val title: String,
    val audio: String,
    var play: Boolean
)
