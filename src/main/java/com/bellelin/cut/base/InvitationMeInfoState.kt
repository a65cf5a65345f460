package com.bellelin.cut.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Who invited the user, if anyone.
 */
@Parcelize
data class InvitationMeInfoState(
    val hasInviter: Boolean,
    val avatar: String,
    val nickname: String,
    val userId: Int,
    val rank: Int,
    val vipGrade: Int,
    val phone: String,
    val code: String,
    val friends: Int
) : Parcelable
