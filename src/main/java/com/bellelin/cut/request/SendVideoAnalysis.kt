/*
 * Sends a shared link as the shareUrl query to the watermark parse path and delivers the parsed
 * material through the callback.
 */
package com.bellelin.cut.request

import com.bellelin.cut.base.InnerMaterial

suspend fun DataRepository.sendVideoAnalysis(
    link: String,
    result: RequestResult.ResultCallback<InnerMaterial>
) {
    val query = HashMap<String, String>().apply {
        this["shareUrl"] = link
    }
    send(apiService.getMaterialStates("v1/watermark/unifiedparse/", query), result)
}
