package com.bellelin.cut.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The video a parsed share link points at: its title, the address of the video without watermark
 * and its cover images.
 */
@Parcelize
data class InnerMaterial(
    val title: String,
    val videoUrl: String,
    val poster: String,
    val posters: List<String>
) : Parcelable
