/*
 * Holds the tool screen's top height, starting at the status bar height.
 */
package com.bellelin.cut.ui.fragment

import androidx.lifecycle.ViewModel

import com.bellelin.cut.reform.State
import com.bellelin.cut.reform.getStatusBarHeight

class ToolStates : ViewModel() {
    val topHeight = State(getStatusBarHeight())

}
