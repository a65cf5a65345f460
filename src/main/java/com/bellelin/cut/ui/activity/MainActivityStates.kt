/*
 * Observable state for the main screen: the current pager index and a center flag starting true.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.ViewModel
import com.bellelin.cut.reform.State

class MainActivityStates:ViewModel() {
    val pagerIndex=State<Int>()
    val center=State(true)
}
