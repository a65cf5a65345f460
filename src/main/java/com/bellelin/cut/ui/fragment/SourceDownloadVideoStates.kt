/*
 * Per-video playback state: URL and title have no initial value, while the pause, destroy and
 * start flags all start false.
 */
package com.bellelin.cut.ui.fragment

import androidx.lifecycle.ViewModel

import com.bellelin.cut.reform.State

class SourceDownloadVideoStates: ViewModel() {
    val videoUrl= State<String>()
    val videoTitle=State<String>()
    val videoPause=State<Boolean>(false)
    val videoDestory=State<Boolean>(false)
    val videoStart=State<Boolean>(false)


}
