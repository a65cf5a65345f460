/*
 * Bindable state for the dubbing set-up screen; setView fills it from a chosen dubber.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.ViewModel
import com.bellelin.cut.base.DubberListState
import com.bellelin.cut.base.DubberMoodList
import com.bellelin.cut.reform.State

/**
 * The dubbing set-up: the dubber and its text, its moods (the one in use gives emotionId), the
 * background music (-1: none) and the voice settings.
 */
class DubberConfigStates : ViewModel() {
    val bean = State<DubberListState>()
    val backMusicId = State(-1)
    val configVoiceBean = State(DubberConfigActivity.VoiceSettingBean())
    val emotionId = State(-1)
    val moodSubmit = State(arrayListOf<DubberMoodList>())
    val moodNotify = State(false)
    val clearText = State(false)
    /**
     * The counter text, starting from zero against a 5000-character limit.
     */
    val textEditContentCount = State("0/5000字")

    /** Shows dubber: its text and its moods, the first of them chosen. */
    fun setView(dubber: DubberListState) {
        bean.set(dubber)
        // Marks the first mood in use and all the others not, overwriting any flags left from an
        // earlier view of the same dubber object.
        dubber.emotions.forEachIndexed { index, mood -> mood.isUse = index == 0 }
        // Set after the flags change; State notifies even when the same list object is set again.
        moodSubmit.set(dubber.emotions)
        // A dubber with no moods gives emotionId -1.
        emotionId.set(dubber.emotions.firstOrNull()?.id ?: -1)
    }
}
