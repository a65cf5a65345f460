/*
 * Selectable amount option whose check flag can change after creation.
 */
package com.bellelin.cut.base

data class WxMoneySelectState(
    val id: Int,
    val amount: Int,//分
    val grade: Int,//收益等级
    val description: String,//收益描述
    var check: Boolean = false
){
    /**
     * Integer division drops the fraction: amount 150 gives "1".
     */
    fun getAmountMoney(): String = (amount / 100).toString()
}
