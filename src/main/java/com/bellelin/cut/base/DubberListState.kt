package com.bellelin.cut.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A dubber in the lists; rate is the voice's speaking rate, emotions the moods it speaks in;
 * player marks the dubber whose sample is playing.
 */
@Parcelize
data class DubberListState(
    val id: Int,
    val nickname: String,
    val intro: String,
    val avatar: String,
    val demoText: String,
    val demoAudio: String,
    val rate: Int,
    val isCollection: Boolean,
    val emotions: ArrayList<DubberMoodList>,
    var player: Boolean = false
) : Parcelable
