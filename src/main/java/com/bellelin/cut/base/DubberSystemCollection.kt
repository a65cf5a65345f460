package com.bellelin.cut.base

/**
 * Whether the dubber is now in the user's collection, after the toggle.
 */
data class DubberSystemCollection(val dubberId: Int, val isCollect: Boolean)
