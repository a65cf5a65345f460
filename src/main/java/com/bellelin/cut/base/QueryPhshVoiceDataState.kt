package com.bellelin.cut.base

/**
 * A synthesis task and its results per format; a format not yet made has a null id.
 */
data class QueryPhshVoiceDataState(
    val taskId: String,
    val status: Int,
    val mp3Task: FormatTask,
    val mp4Task: FormatTask,
    val wavTask: FormatTask
)
