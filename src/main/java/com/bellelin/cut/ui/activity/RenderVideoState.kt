/*
 * Holds observable state for the render screen: a title, the video URL and three player control
 * flags.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.ViewModel
import com.bellelin.cut.reform.State

class RenderVideoState : ViewModel() {
    val title = State<String>("")
    val videoUrl = State<String>()
    val ijkStop = State<Boolean>()
    val ijkStart = State<Boolean>()
    val ijkDestory = State<Boolean>()
}
