/*
 * Holds the observable fields the details layout binds to; taskDetails and submit start empty
 * until TaskDetailsActivity.onCreate fills them.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.ViewModel
import com.bellelin.cut.base.HomeTaskImageStates
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.reform.State

class TaskDetailsStates: ViewModel() {
    val isGoodsDetails = State(false)
    val title = State("带货任务详情")
    val taskDetails = State<HomeTaskState>()
    val submit = State<MutableList<HomeTaskImageStates>>()
}
