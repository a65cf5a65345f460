/*
 * Bindable fields for the finished-dubbing screen: every format starts without a file, and
 * playback starts stopped at zero.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.ViewModel
import com.bellelin.cut.base.FormatTask
import com.bellelin.cut.reform.State

/**
 * The finished dubbing: its files per format (a format not made yet has a null id), whether the
 * mp3 plays, and the play position against the length, in milliseconds.
 */
class DubberTaskSuccessStates : ViewModel() {
    val mp3Task = State(FormatTask(null, null))
    val mp4Task = State(FormatTask(null, null))
    val wavTask = State(FormatTask(null, null))
    /**
     * false means the mp3 is not playing.
     */
    val musicPlayerState = State(false)
    /**
     * progress and progresMax share a unit, so their ratio gives the fraction already played.
     */
    val progress = State(0)
    val progresMax = State(0)
}
