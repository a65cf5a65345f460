/*
 * Wraps a SortModel data callback for filters. A delivered list is paired with the filter name
 * supplied at construction, so the caller knows which category it belongs to. A failure is logged
 * under the tag RenderGy and returned as a null result with a false status and the message, or an
 * empty string when the message is null.
 */
package com.bellelin.cut.request

import android.util.Log
import com.pelvovik.model.WebFilterInfo
import com.pelvovik.mvp.model.SortModel

class FilterTwoCallback(
    val result: RequestResult.ResultCallback<Pair<String, ArrayList<WebFilterInfo>>>,
    val filterName: String
) : SortModel.DataCallBack {
    override fun onData(list: MutableList<out Any?>, category: String) {
        result.onResult(
            RequestResult<Pair<String, ArrayList<WebFilterInfo>>>(
                Pair(
                    filterName,
                    list as ArrayList<WebFilterInfo>
                )
            )
        )
    }

    override fun onFailed(msg: String?) {
        Log.e("RenderGy", "qingqiu shibai  ${msg}")
        result.onResult(
            RequestResult<Pair<String, ArrayList<WebFilterInfo>>>(
                null,
                status = ResponseStatus(false, msg ?: "")
            )
        )
    }

}
