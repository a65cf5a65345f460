/*
 * Completes a filter download by storing the downloaded file's path on the WebFilterInfo and
 * writing that record to FilterData, then reports it as a success; progress and cancel events do
 * nothing.
 */
package com.bellelin.cut.request

import com.pelvovik.database.FilterData
import com.pelvovik.model.WebFilterInfo
import com.alvaza.base.downfile.utils.IDownFileListener

class DownLoadFliterFileListener(
    val webFilterInfo: WebFilterInfo,
    val result: RequestResult.ResultCallback<WebFilterInfo>
) :
    IDownFileListener {
    override fun Finished(mid: Long, localPath: String?) {
        webFilterInfo.localPath = localPath
        FilterData.getInstance().replace(webFilterInfo)
        result.onResult(RequestResult<WebFilterInfo>(webFilterInfo))
    }

    override fun onProgress(mid: Long, progress: Int) {
    }

    override fun Canceled(mid: Long) {
    }

}
