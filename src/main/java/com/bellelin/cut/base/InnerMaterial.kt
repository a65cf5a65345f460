package com.bellelin.cut.base

/**
 * The video a parsed share link points at: its title, the address of the video without watermark
 * and its cover images.
 */
data class InnerMaterial(
    val title: String,
    val videoUrl: String,
    val poster: String,
    val posters: List<String>
)
