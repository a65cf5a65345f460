/*
 * Wraps the dubber screen's voice task data and turns it into a request block for the repository.
 */
package com.bellelin.cut.request

import com.bellelin.cut.base.ConfigDubbingTaskId
import com.bellelin.cut.ui.activity.VoiceTaskData

/**
 * A dubbing task as configured on the dubber screen, sent as a form by sendCreateDubberTask.
 */
data class ConfigDubberTaskData(val voiceTaskData: VoiceTaskData)

/**
 * Returns a suspend block that calls the repository only when invoked, passing through the result
 * callback it is given.
 */
fun createDubberTaskBlock(
    data: ConfigDubberTaskData,
    repository: DataRepository
): suspend (RequestResult.ResultCallback<ConfigDubbingTaskId>) -> Unit = {
    repository.sendCreateDubberTask(data.voiceTaskData, it)
}
