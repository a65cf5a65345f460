package com.bellelin.cut.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One detail image of a home task. */
@Parcelize
data class HomeTaskImageStates(
    val url: String
) : Parcelable
