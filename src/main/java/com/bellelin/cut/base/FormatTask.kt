package com.bellelin.cut.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One output of a synthesis task: its id and the address of the file.
 */
@Parcelize
data class FormatTask(val id: String?, val url: String?) : Parcelable
