/*
 * Records a task by id through the shared repository inside viewModelLaunch, and the repository's
 * callback hands each response to result through postValue.
 */
package com.bellelin.cut.ui.activity

import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult

class TaskDetailsViewModel : BaseViewModel() {

    var result = MutableResult<RequestResult<Any>>()

    fun recordTask(id: Int) {
        viewModelLaunch {
            DataRepository.getInstance().recordTask(id, result::postValue)
        }
    }
}
