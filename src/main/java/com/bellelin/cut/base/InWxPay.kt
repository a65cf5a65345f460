package com.bellelin.cut.base

/** The signed part of a WeChat prepay answer, as PayReq takes it. */
data class InWxPay(
    val appid: String,
    val noncestr: String,
    val timestamp: Long,
    val sign: String
)
