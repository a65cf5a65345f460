/*
 * Holds the video URL and the ijk flags that FirstActivity sets to drive its bound layout.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.ViewModel
import com.bellelin.cut.reform.State

class FirstActivityState : ViewModel() {
    val videoUrl = State<String>()
    val ijkStop = State<Boolean>()
    val ijkStart = State<Boolean>()
    val ijkDestory = State<Boolean>()
}
