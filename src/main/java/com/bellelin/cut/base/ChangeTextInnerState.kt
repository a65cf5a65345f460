/*
 * Groups a duration, a completion flag and the list of sentence entries.
 */
package com.bellelin.cut.base

data class ChangeTextInnerState(
    val duration: Int,
    val completed: Boolean,
    val sentences: List<ChangeTextInner2State>
)
