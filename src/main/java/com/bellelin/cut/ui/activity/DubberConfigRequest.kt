/*
 * Each step posts its repository result to its own MutableResult, and the screen observes these to
 * start the next step. checkStatusIsSuccess drives the polling itself by requesting the next
 * query.
 */
package com.bellelin.cut.ui.activity

import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.ConfigDubbingTaskId
import com.bellelin.cut.base.QueryPhshVoiceDataState
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult
import com.kunminx.architecture.domain.message.MutableResult
import kotlinx.coroutines.delay

/**
 * A dubbing task in three steps: create it, push it to synthesis, then query it until it is
 * done (status 2) or failed (-1).
 */
class DubberConfigRequest : BaseViewModel() {

    /**
     * Posted by createDubberTask and carries the created task's id.
     */
    val dubberTaskId = MutableResult<RequestResult<ConfigDubbingTaskId>>()

    val dubberPushTaskId = MutableResult<RequestResult<ConfigDubbingTaskId>>()

    val dubberQueryTaskId = MutableResult<RequestResult<QueryPhshVoiceDataState>>()

    fun createDubberTask(data: VoiceTaskData) {
        viewModelLaunch {
            DataRepository.getInstance().requestCreateDubberTask(data) {
                // postValue delivers the result to observers on the main thread, whatever thread
                // the callback runs on.
                dubberTaskId.postValue(it)
            }
        }
    }

    fun pushVoiceTask(taskId: String) {
        viewModelLaunch {
            // No format is passed, so the repository's default parameter applies, unlike in
            // DubberTaskSuccessRequest.
            DataRepository.getInstance().requestPushDubberTask(taskId, {
                dubberPushTaskId.postValue(it)
            })
        }
    }

    fun queryVoiceFunction(taskId: String) {
        viewModelLaunch {
            DataRepository.getInstance().requestQueryDubberTask(taskId) {
                dubberQueryTaskId.postValue(it)
            }
        }
    }

    /**
     * Hands block the task's status: 2 done, -1 failed; any other status means the synthesis is
     * still running, and the task is queried again a second later.
     */
    fun checkStatusIsSuccess(state: QueryPhshVoiceDataState, block: (Int) -> Unit) {
        // For example, status 0 or 1 queries again after 1000 ms, while 2 or -1 stops the polling.
        if (state.status != 2 && state.status != -1) {
            viewModelLaunch {
                // delay suspends only the launched coroutine, so block below still runs straight
                // away.
                delay(1000)
                queryVoiceFunction(state.taskId)
            }
        }
        // block runs for every status, running ones included, so callers must look for 2 and -1
        // themselves. Each query result produces one call.
        block(state.status)
    }
}
