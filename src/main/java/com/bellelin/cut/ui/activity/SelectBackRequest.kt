/*
 * Loads the background-music categories through DataRepository inside viewModelLaunch and posts
 * the result for the activity to observe.
 */
package com.bellelin.cut.ui.activity

import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.ClassState
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult

class SelectBackRequest : BaseViewModel() {
    /**
     * Holds either data or a failure status, which the activity checks through status.success.
     */
    val classifition = MutableResult<RequestResult<ArrayList<ClassState>>>()

    fun requestBackTitle() {
        viewModelLaunch {
            DataRepository.getInstance().apply {
                requestBackMusicTitle {
                    // Uses postValue because the callback may run off the main thread.
                    classifition.postValue(it)
                }
            }
        }
    }
}
