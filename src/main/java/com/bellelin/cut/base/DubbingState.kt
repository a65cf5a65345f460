/*
 * Carries one task's id, type, status code, media and text locations, and creation time as text.
 */
package com.bellelin.cut.base

data class DubbingState(
    val taskId : String,
    val media:String,
    val status:Int,
    val mediaAddress:String,
    val textSummary:String,
    val textAddress:String,
    val taskType:String,
    val createTime:String


)
