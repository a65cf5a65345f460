package com.bellelin.cut.base

/**
 * A sample (template) of a dubber; play marks the one playing.
 */
data class ClassificationIdList(val id: Int, val title: String, val audioUrl: String, var play: Boolean)
