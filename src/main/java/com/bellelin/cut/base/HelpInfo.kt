package com.bellelin.cut.base

/**
 * Where users get help: the official site, the service phone, the WeChat QR code and link.
 */
data class HelpInfo(
    val officeUrl: String,
    val phone: String,
    val wxQRCode: String,
    val wxUrl: String,
    val wxAccount: String,
    val email: String
)
