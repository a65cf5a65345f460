/*
 * Holds the three countdown fields, each starting at "00".
 */
package com.bellelin.cut.dialog

import androidx.lifecycle.ViewModel
import com.bellelin.cut.reform.State

class VipStates : ViewModel() {
    val hourTime = State("00")
    val minuteTime = State("00")
    val secondTime = State("00")
}
