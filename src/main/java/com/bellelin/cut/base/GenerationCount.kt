package com.bellelin.cut.base

/**
 * How many video generations the user has left.
 */
data class GenerationCount(val times: Int)
