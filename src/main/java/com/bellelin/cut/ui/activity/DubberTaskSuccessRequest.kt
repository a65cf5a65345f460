/*
 * The push and query results are posted for the screen to observe. Unlike the set-up's check,
 * checkStatusIsSuccess calls block only once the task stops. It keeps polling while status is 2
 * but the format's file id is still null.
 */
package com.bellelin.cut.ui.activity

import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.ConfigDubbingTaskId
import com.bellelin.cut.base.FormatTask
import com.bellelin.cut.base.QueryPhshVoiceDataState
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult
import com.kunminx.architecture.domain.message.MutableResult
import kotlinx.coroutines.delay

/**
 * Makes one more format ("mp3", "mp4" or "wav") of a finished dubbing: pushes the task with that
 * format, then queries it until the format's file is there or the task failed.
 */
class DubberTaskSuccessRequest : BaseViewModel() {

    val dubberPushTaskId = MutableResult<RequestResult<ConfigDubbingTaskId>>()

    val dubberQueryTaskId = MutableResult<RequestResult<QueryPhshVoiceDataState>>()

    fun pushVoiceTask(taskId: String, type: String) {
        viewModelLaunch {
            // type goes to the repository as the format to make.
            DataRepository.getInstance().requestPushDubberTask(taskId, {
                dubberPushTaskId.postValue(it)
            }, type)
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
     * Hands block 2 once the task is done and has the file of type, -1 when it failed; otherwise
     * the file is still being made and the task is queried again a second later.
     */
    fun checkStatusIsSuccess(state: QueryPhshVoiceDataState, type: String, block: (Int) -> Unit) {
        // Any type other than "mp4" or "wav" reads mp3Task.
        val task: FormatTask = when (type) {
            "mp4" -> state.mp4Task
            "wav" -> state.wavTask
            else -> state.mp3Task
        }
        // Status 2 alone is not enough, since the task can be done before this format's file
        // exists. For example, "wav" with status 2 and a null wavTask.id polls again, while -1
        // stops regardless of the file.
        if (state.status == -1 || (state.status == 2 && task.id != null)) {
            block(state.status)
            return
        }
        // Each unfinished result schedules exactly one more query, so a single polling chain
        // continues.
        viewModelLaunch {
            delay(1000)
            queryVoiceFunction(state.taskId)
        }
    }
}
