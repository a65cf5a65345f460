package com.bellelin.cut.base

/**
 * The id of a dubbing (recognition or synthesis) task the server created.
 */
data class ConfigDubbingTaskId(val taskId: String)
