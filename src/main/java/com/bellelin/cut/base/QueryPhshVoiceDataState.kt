package com.bellelin.cut.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A synthesis task and its results per format; a format not yet made has a null id.
 */
@Parcelize
data class QueryPhshVoiceDataState(
    val taskId: String,
    val status: Int,
    val mp3Task: FormatTask,
    val mp4Task: FormatTask,
    val wavTask: FormatTask
) : Parcelable
