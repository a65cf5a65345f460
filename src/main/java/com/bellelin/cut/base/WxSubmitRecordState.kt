/*
 * Holds one submitted record and turns its amount and review progress into display text.
 */
package com.bellelin.cut.base

import java.text.DecimalFormat

data class WxSubmitRecordState(
    val title: String,
    val amount: Int,
    val progress: Int,
    val tradeNo: String,
    val createTime: String
) {
    /**
     * Treats amount as hundredths and keeps two decimals: 1234 becomes 12.34 and 5 becomes 0.05.
     */
    fun getFormatAmount(): String {
        // 保留2位小数
        return DecimalFormat("0.00").format(amount * 1.0 / 100)
    }

    /**
     * Progress 0, 1 and -1 map to the pending, success and failure labels; any other value gives
     * the unknown-error label.
     */
    val progressState: String
        get() = when (progress) {
            0 -> {
                "审核状态:待审核"
            }
            1 -> {
                "审核状态:成功"
            }
            -1 -> {
                "审核状态:失败"
            }
            else -> {
                "审核状态:未知异常"
            }
        }
}
