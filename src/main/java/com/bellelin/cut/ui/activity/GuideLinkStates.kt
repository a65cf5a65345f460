package com.bellelin.cut.ui.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bellelin.cut.reform.State

/**
 * Bound state for the link screen: a title, the entered link text, and a clear flag that clearLink
 * sets true.
 */
class GuideLinkStates : ViewModel() {
    val title = State("一键去水印")
    val linkeEditText = MutableLiveData("")
    val clearEditText = State(false)
}
