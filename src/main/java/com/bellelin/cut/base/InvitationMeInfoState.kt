package com.bellelin.cut.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.text.DecimalFormat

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
    val friends: Int,
    /** The inviter's team earnings in fen (MyInviterActivity). */
    val totalAmount: Int = 0
) : Parcelable {
    /** Fen as yuan with two decimals: 12345 gives "123.45". */
    fun formatMoney(money: Int): String = DecimalFormat("0.00").format(money * 1.0 / 100)
}
