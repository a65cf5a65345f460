package com.bellelin.cut.request

/**
 * A piece of the recognised text with the time it is spoken (ms).
 */
data class TextEffectList(val text: String, val start: Int, val end: Int)
