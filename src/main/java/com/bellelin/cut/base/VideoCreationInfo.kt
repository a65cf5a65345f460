/*
 * Plain value holder for a video's id, url, size and availability flag.
 */
package com.bellelin.cut.base

data class VideoCreationInfo(
    val available: Boolean,
    val height: Int,
    val id: Int,
    val url: String,
    val width: Int
)
