/*
 * One text sentence with begin and end times and a channel id.
 */
package com.bellelin.cut.base

data class ChangeTextInner2State(
    val text: String,
    val begin_time: Int,
    val end_time: Int,
    val channel_id: Int
)
