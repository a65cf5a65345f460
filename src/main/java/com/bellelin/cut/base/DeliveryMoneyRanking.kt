/*
 * Ranking entry whose amounts are held in fen and are shown as yuan text.
 */
package com.bellelin.cut.base

import java.text.DecimalFormat

//推广收益数据类
//money(分): totalAmount withdrawAmount
data class DeliveryMoneyRanking(
    val id:Int,
    val avatar:String,                      //头像
    val nickname:String,//昵称
    val withdrawAmount:Int,                 //提现金额
    val totalAmount:Int,                   //总余额
) {
    /**
     * Divides by 100 and keeps two decimals, so 12345 becomes "123.45" and 5 becomes "0.05".
     */
    val strTotal: String get()=DecimalFormat("0.00").format(totalAmount * 1.0 / 100)
    val strWithdraw: String get()=DecimalFormat("0.00").format(withdrawAmount * 1.0 / 100)
}
