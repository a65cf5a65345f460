/*
 * Two requests, each posting its repository result to a MutableResult that the details screen
 * observes. Nothing is cached here, so every call sends a new request.
 */
package com.bellelin.cut.ui.activity

import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.DubberSystemCollection
import com.bellelin.cut.base.DubbingDetailsState
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult
import com.kunminx.architecture.domain.message.MutableResult

/**
 * A dubber's details, and the toggle of the dubber in the user's collection.
 */
class DubberDetailsRequest : BaseViewModel() {

    val dubberDetails = MutableResult<RequestResult<DubbingDetailsState>>()

    val dubberChangeCollection = MutableResult<RequestResult<DubberSystemCollection>>()

    fun queryDetails(id: Int) {
        viewModelLaunch {
            DataRepository.getInstance().requestDubberDetails(id) {
                // Posted as it arrives; failure is carried in the result's status, not thrown.
                dubberDetails.postValue(it)
            }
        }
    }

    /**
     * Each call sends one toggle request, so two quick taps send two toggles.
     */
    fun changeCollection(id: Int) {
        viewModelLaunch {
            DataRepository.getInstance().requestChangeDubberCollection(id) {
                dubberChangeCollection.postValue(it)
            }
        }
    }
}
