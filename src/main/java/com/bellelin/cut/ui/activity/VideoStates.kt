/*
 * Observable fields read by VideoActivity's layout: the cover, the product task, and three flags
 * the activity sets to start, stop or release the player.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.ViewModel
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.reform.State

/**
 * VideoActivity's state: the cover shown before the edit panel, the product task whose video plays,
 * and the player's start / stop / release flags.
 */
class VideoStates : ViewModel() {
    val cover = State<String>()
    val videoNeedData = State<HomeTaskState>()
    val ijkStart = State<Boolean>()
    val ijkStop = State<Boolean>()
    val ijkDestory = State<Boolean>()
}
