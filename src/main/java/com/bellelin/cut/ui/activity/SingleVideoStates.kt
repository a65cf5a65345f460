/*
 * Holds bindable state for a video screen: title, progress from 0, tip text and image URL.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.ViewModel
import com.bellelin.cut.reform.State

class SingleVideoStates : ViewModel() {
    val title = State("渲染中")
    val progress = State(0)
    val showtipList = State("")
    val imageUrl = State("")
}
