/*
 * Holds one emotion's details and an optional audioUrl; reassigning emotionCover or isPlayer
 * changes equals and hashCode.
 */
package com.bellelin.cut.base

data class DubbingDetailsAudiosState(
    val emotionId: Int,
    val emotionTitle:String,
    val hasAudio: Boolean,
    val audioTitle: String,
    val audioText: String,
    val audioUrl: String?,
    var emotionCover: String,
    var isPlayer:Boolean
)
