/*
 * Holds the course page's state: the status bar height, used for top spacing, and the result of
 * the course list request.
 */
package com.bellelin.cut.ui.fragment

import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.CourseBean
import com.bellelin.cut.reform.State
import com.bellelin.cut.reform.getStatusBarHeight
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult

class CourseRequest : BaseViewModel() {
    /**
     * Read once, when the view model is constructed.
     */
    val topHeight = State(getStatusBarHeight())

    val courseStates = MutableResult<RequestResult<List<CourseBean>>>()

    fun getCourseList(){
        // The callback posts the result, so it can deliver from off the main thread.
        viewModelLaunch {
            DataRepository.getInstance().requestCourse {
                courseStates.postValue(it)
            }
        }
    }
}
