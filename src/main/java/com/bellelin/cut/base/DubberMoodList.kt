package com.bellelin.cut.base

/**
 * An emotion a dubber can speak in; use marks the chosen one.
 */
data class DubberMoodList(val id: Int, val title: String, val cover: String, var use: Boolean)
