/*
 * Stores the privacy answer and the time of agreement in MMKV's default store, under the two keys
 * in the companion.
 */
package com.bellelin.cut.helperservice

import com.tencent.mmkv.MMKV

/**
 * Tells whether the user has already agreed to the privacy policy (the flag the privacy dialog's agree sets
 * through setPrivacy(true)), and runs the matching callback.
 */
class ComplianceGuidelinesService {

    fun guidellines(onConsented: () -> Unit, onNeedConsent: () -> Unit) {
        // A missing key reads as false, so a first start always asks for consent.
        if (MMKV.defaultMMKV().decodeBool(KEY_PRIVACY, false)) onConsented() else onNeedConsent()
    }

    companion object {
        const val KEY_PRIVACY = "privacy"
        const val KEY_PRIVACY_TIME = "privacyTime"
    }
}

/**
 * Records the user's answer to the privacy policy; ComplianceGuidelinesService reads it on the next start.
 */
fun setPrivacy(agreed: Boolean) {
    // Storing false makes the next start ask again.
    MMKV.defaultMMKV().encode(ComplianceGuidelinesService.KEY_PRIVACY, agreed)
}

/**
 * Records when the user agreed to the privacy policy.
 */
fun initPrivacy() {
    // Stored as milliseconds since the epoch.
    MMKV.defaultMMKV().encode(ComplianceGuidelinesService.KEY_PRIVACY_TIME, System.currentTimeMillis())
}
