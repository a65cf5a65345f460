/*
 * Starts synthesis for an existing dubbing task by sending its id and media type to the fixed
 * synthesis path through the repository's send.
 */
package com.bellelin.cut.request

import com.bellelin.cut.base.ConfigDubbingTaskId

suspend fun DataRepository.sendPushDubberTask(
    taskId: String,
    taskType: String,
    result: RequestResult.ResultCallback<ConfigDubbingTaskId>
) {
    val map = HashMap<String, String>().apply {
        this["taskId"] = taskId
        this["media"] = taskType
    }
    send(apiService.pushVoiceTask("v1/dubbing/voice/synthesis", map), result)
}
