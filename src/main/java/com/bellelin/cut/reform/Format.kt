/*
 * Text formatting for amounts in fen, for large counts, and for the countdown to the coming
 * midnight.
 */
package com.bellelin.cut.reform

import java.math.BigDecimal
import java.util.Calendar

/** An amount in fen as yuan with two places: 1990 gives "19.90". */
fun ChangeF2Y(fen: Int?): String {
    // Dividing by 100 always ends exactly, so divide cannot throw and setScale(2) only pads with
    // zeros. For example, 5 gives "0.05" and null gives "0.00".
    return BigDecimal(fen ?: 0).divide(BigDecimal(100)).setScale(2).toPlainString()
}

/** A count with the unit 万 from ten thousand on: "12345" gives "1.2万". */
fun String.numberWithUnit(): String {
    // Text that is not a whole number comes back unchanged.
    val n = toLongOrNull() ?: return this
    if (n < 10000) return this
    // ROUND_DOWN truncates instead of rounding: 19999 gives "1.9万", not "2.0万".
    return BigDecimal(n).divide(BigDecimal(10000)).setScale(1, BigDecimal.ROUND_DOWN).toPlainString() + "万"
}

/** The time left until midnight as "HH:MM:SS". */
fun getTodayLastTime(): String {
    val now = Calendar.getInstance()
    val midnight = (now.clone() as Calendar).apply {
        // Moving to the next day first and then zeroing the time gives the coming midnight; add
        // rolls the month and year over as needed.
        add(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    val left = (midnight.timeInMillis - now.timeInMillis) / 1000
    // For example, 3725 seconds left gives "01:02:05": 3725/3600 = 1, 125/60 = 2, remainder 5.
    return String.format("%02d:%02d:%02d", left / 3600, left % 3600 / 60, left % 60)
}
