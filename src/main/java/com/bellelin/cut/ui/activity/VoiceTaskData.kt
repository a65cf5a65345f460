package com.bellelin.cut.ui.activity

/**
 * A dubbing task as the dubber screen sets it up: the dubber, the background music and its
 * volume, the text, speed, volume and pitch of the voice, and the emotion (-1 = none).
 */
data class VoiceTaskData(
    val dubberId: Int,
    val musicId: Int,
    val bgmVolume: Int,
    val text: String,
    val rate: Int,
    val volume: Int,
    val pitch: Int,
    val templateId: Int,
    val emotionId: Int
)
