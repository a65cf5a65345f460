/*
 * Thin wrappers that each send one named event to TalkingData, carrying a user id and one value,
 * through the application context from Utils.
 */
package com.bellelin.cut.reform

import com.bellelin.cut.utils.Utils
import com.tendcloud.tenddata.TalkingDataSDK

/** Reports a payment of the user (amount in yuan) to the analytics service. */
fun MountainSendPayEvent(userId: String, amount: Int) {
    // amount is sent exactly as given; no conversion from fen happens here.
    TalkingDataSDK.onEvent(Utils.getApp(), "pay", mapOf<String, Any>("userId" to userId, "amount" to amount))
}

/** Reports the id of the user who just logged in. */
fun MountaionInitLoginSetUserId(userId: Int) {
    // userId is an Int here, whereas the other events take a String.
    TalkingDataSDK.onEvent(Utils.getApp(), "login", mapOf<String, Any>("userId" to userId))
}

/** Reports a key action of the user (1 WeChat service link, 2 official account link). */
fun sendKeyBehaviorsEvent(userId: String, type: Int) {
    TalkingDataSDK.onEvent(Utils.getApp(), "keyBehavior", mapOf<String, Any>("userId" to userId, "type" to type))
}
