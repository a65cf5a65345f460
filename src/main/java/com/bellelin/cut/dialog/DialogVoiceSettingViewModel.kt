/*
 * Each setting is a State that the dialog's sliders write while dragged; speed and pitch start
 * centred at 0, and both volumes start at 50.
 */
package com.bellelin.cut.dialog

import androidx.lifecycle.ViewModel
import com.bellelin.cut.reform.State

/**
 * The voice settings a DubbingVoiceSettingDialog shows and changes: speed (yusu) and pitch
 * (yudiao) from -50 to 50, voice volume (yinliang) and music volume (yinyue) from 0 to 100.
 */
class DialogVoiceSettingViewModel : ViewModel() {
    val yusu = State(0)
    val yinliang = State(50)
    val yudiao = State(0)
    val yinyue = State(50)
}
