/*
 * Image entry with id, url, size and availability, compared field by field.
 */
package com.bellelin.cut.base

data class CanvasImage(val available: Boolean, val height: Int, val id: Int, val url: String, val width: Int)
