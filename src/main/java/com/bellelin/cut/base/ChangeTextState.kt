package com.bellelin.cut.base

/**
 * Status is a Long, and the whole type is usable wherever a Marker is expected.
 */
data class ChangeTextState(
    val task_id: String,
    val result: String,
    val status: Long,
    val message: String,
    val flash_result: ChangeTextInnerState
) : Marker
