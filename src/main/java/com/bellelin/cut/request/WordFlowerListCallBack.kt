/*
 * Relays flower style data from SortModel to the caller. A non-null, non-empty list passes on as a
 * success. A failure becomes a null result with a false status and the message, or empty if null.
 * The sort step only writes a log line under the repository's TAG.
 */
package com.bellelin.cut.request

import android.util.Log
import com.pelvovik.model.ISortApi
import com.pelvovik.model.flower.Flower
import com.pelvovik.mvp.model.SortModel

class WordFlowerListCallBack(
    val result: RequestResult.ResultCallback<java.util.ArrayList<Flower>>,
    val repository: DataRepository
) : SortModel.SortAndDataCallBack<Flower> {
    override fun onData(list: MutableList<Flower>?, category: String?) {
        // A null or empty list sends no result at all.
        if (list != null && list.size > 0) {
            result.onResult(RequestResult<java.util.ArrayList<Flower>>(list as java.util.ArrayList<Flower>))
        }
    }

    override fun onFailed(msg: String?) {
        result.onResult(
            RequestResult<java.util.ArrayList<Flower>>(
                null,
                status = ResponseStatus(false, msg ?: "")
            )
        )
    }

    override fun onSort(sortApis: java.util.ArrayList<ISortApi>?) {
        Log.e(repository.TAG, "onSort: ")
    }

}
