package com.bellelin.cut.base

/**
 * An Alipay order: payUrl is the order string handed to the Alipay SDK.
 */
data class AliPayBean(val payUrl: String, val tradeNo: String)
