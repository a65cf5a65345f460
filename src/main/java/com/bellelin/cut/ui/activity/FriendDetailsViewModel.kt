/*
 * Loads a list of WxSubmitRecordState for an id from DataRepository inside a view-model coroutine
 * and exposes the wrapped result through the result LiveData.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.MutableLiveData
import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.WxSubmitRecordState
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult
import java.util.ArrayList

class FriendDetailsViewModel : BaseViewModel() {

    val result = MutableLiveData<RequestResult<ArrayList<WxSubmitRecordState>>>()

    fun getFriendDetails(id: Int) {
        viewModelLaunch {
            DataRepository.instance.getFriendDetails(
                id,
                result = RequestResult.ResultCallback {
                    // postValue works from any thread, so the callback does not have to run on the
                    // main thread.
                    result.postValue(it)
                })
        }
    }
}
