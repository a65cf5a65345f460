/*
 * A Parcelable holder of integer money totals, with a helper that turns an integer amount into a
 * two-decimal string.
 */
package com.bellelin.cut.ui.fragment

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.text.DecimalFormat

@Parcelize
data class OverFramentData(
    val totalMoney:Int,
    val userAllMoney:Int,
    val canWithdrawAmount:Int,
    val withdrewAmount:Int,
    val freezeAmount:Int,
    val friendsTotal:Int,
    val commissionTotal:Int
):Parcelable{
    fun getFormatMoney(money:Int):String{
        var decimalFormat = DecimalFormat("0.00");
        // Divides by 100 as a double, so 12345 formats as "123.45" and 5 as "0.05".
        var formatAMoney = money * 1.0 /100
        return decimalFormat.format(formatAMoney)!!
    }
}
