/*
 * Passes a music category list on to the caller as a success only when it is non-null with at
 * least one entry; otherwise, and on failure, no callback follows.
 */
package com.bellelin.cut.request

import com.pelvovik.model.ISortApi
import com.pelvovik.mvp.model.SortModel

class MusicCategoriesSortCallBack(val result:RequestResult.ResultCallback<java.util.ArrayList<ISortApi>>) : SortModel.SortCallBack {
    override fun onFailed(msg: String?) {
    }

    override fun onSort(list: java.util.ArrayList<ISortApi>?) {
        if(list != null && list.size > 0){
           result.onResult(RequestResult<java.util.ArrayList<ISortApi>>(list))
        }
    }

}
