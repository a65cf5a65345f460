/*
 * Plain bindable fields for the dubber details screen with no logic of their own; their values are
 * set from outside.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.ViewModel
import com.bellelin.cut.base.ClassificationIdList
import com.bellelin.cut.base.DubberListState
import com.bellelin.cut.base.DubbingDetailsAudiosState
import com.bellelin.cut.reform.State

/**
 * The dubber details screen: the dubber, whether it is collected, its mood samples (submit) and
 * its template samples (footSubmit); the notify flags redraw a list whose items changed in place.
 */
class DubberDetailsStates : ViewModel() {
    /**
     * A fixed initial title.
     */
    val title = State("配音员详情")
    val bean = State<DubberListState>()
    val collection = State(false)
    val submit = State(arrayListOf<DubbingDetailsAudiosState>())
    val footSubmit = State(arrayListOf<ClassificationIdList>())
    /**
     * notifyRecycler belongs to submit and notifyFootRecycler to footSubmit.
     */
    val notifyRecycler = State(false)
    val notifyFootRecycler = State(false)
}
