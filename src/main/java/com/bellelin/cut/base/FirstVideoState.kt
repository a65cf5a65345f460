package com.bellelin.cut.base

/**
 * The video shown on the first screen.
 */
data class FirstVideoState(val url: String)
