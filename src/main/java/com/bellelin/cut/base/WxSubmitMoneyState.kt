/*
 * Wraps a single description string as a data class value.
 */
package com.bellelin.cut.base

data class WxSubmitMoneyState(
    val desc: String
)
