package com.bellelin.cut.base

/**
 * A task's details.
 */
data class TaskUltimateDetailsState(val id: Int, val title: String)
