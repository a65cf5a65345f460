package com.bellelin.cut.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the user asked a generation run for: the source type and path, the title and subtitle
 * texts, whether to show the title, add comments and add music, how many videos to make, and the
 * picture scale chosen.
 */
@Parcelize
data class MyVideoInfo(
    var type: Int,
    var path: String,
    val title: String,
    val subtitle: String,
    val isShowTitle: Boolean,
    val isComment: Boolean,
    val isMusic: Boolean,
    val count: Int,
    var scale: Int = 0
) : Parcelable
