/*
 * Builds the request body for a new dubbing voice task from a VoiceTaskData and hands the API call
 * on the fixed task path, with the caller's callback, to the repository's send.
 */
package com.bellelin.cut.request

import com.bellelin.cut.base.ConfigDubbingTaskId
import com.bellelin.cut.ui.activity.VoiceTaskData

suspend fun DataRepository.sendCreateDubberTask(
    createData: VoiceTaskData,
    result: RequestResult.ResultCallback<ConfigDubbingTaskId>
) {
    val map = HashMap<String, Any>().apply {
        this["dubberId"] = createData.dubberId
        // musicId and emotionId use -1 for "none"; in that case the key is left out of the body
        // rather than sent as -1.
        if (createData.musicId != -1) {
            this["musicId"] = createData.musicId
        }
        this["bgmVolume"] = createData.bgmVolume
        this["text"] = createData.text
        this["rate"] = createData.rate
        this["pitch"] = createData.pitch
        this["volume"] = createData.volume.toInt()
        if (createData.emotionId != -1) {
            this["emotionId"] = createData.emotionId
        }
    }
    send(
        apiService.createDubberTask("v1/dubbing/voice/task", map),
        result
    )
}
