/*
 * Adapts SortModel's category callback for filters: the sort list passes through as a success, and
 * a failure becomes a null result with a false status carrying the message, or empty if null.
 */
package com.bellelin.cut.request

import com.pelvovik.model.ISortApi
import com.pelvovik.mvp.model.SortModel

class FilterOneListCallBack(val result: RequestResult.ResultCallback<java.util.ArrayList<ISortApi>>) : SortModel.SortCallBack {
    override fun onFailed(msg: String?) {
        result.onResult(RequestResult<java.util.ArrayList<ISortApi>>(null, status = ResponseStatus(false, msg ?: "")))
    }

    override fun onSort(sortApis: java.util.ArrayList<ISortApi>?) {
        result.onResult(RequestResult<java.util.ArrayList<ISortApi>>(sortApis))
    }

}
