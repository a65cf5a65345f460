/*
 * Builds an authorisation request for the user_info scope and returns the boolean from the SDK's
 * authorize. The answer arrives later in DouYinEntryActivity.
 */
package com.bellelin.cut.douyinapi

import android.app.Activity
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory

/**
 * Asks the Douyin app to authorise this app for the user's Douyin account.
 */
object DouyinManager {

    fun openDouyinApi(activity: Activity): Boolean {
        val request = Authorization.Request()
        request.scope = "user_info"
        return DouYinOpenApiFactory.create(activity).authorize(request)
    }
}
