/*
 * Course record whose newIncome trims the leading part of the income text.
 */
package com.bellelin.cut.base

data class CourseBean(
    val id: Int,
    val title: String,
    val desc: String,
    val url: String,
    val weight: Int,
    val available: Boolean,
    val income: String,
    val difficultyIndex: Int,
    val cover: String,
) {
    /**
     * Income shorter than three characters is returned unchanged; otherwise the first three
     * characters are dropped, so "abcdef" becomes "def".
     */
    val newIncome get() = if (income.length < 3) income else income.substring(3)
}
