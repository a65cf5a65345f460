package com.bellelin.cut.base

/**
 * Text recognised in an image.
 */
data class ImageChangeTextState(val text: String) : Marker
