package com.bellelin.cut.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A detail image of a commodity.
 */
@Parcelize
data class HomeTaskImageStates(val url: String) : Parcelable
