package com.bellelin.cut.base

/**
 * The signed fields a WeChat Pay request needs.
 */
data class InWxPay(val appid: String, val noncestr: String, val timestamp: Long, val sign: String)
