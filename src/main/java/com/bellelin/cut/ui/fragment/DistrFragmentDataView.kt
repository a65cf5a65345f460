/*
 * Shows one of three ranking lists, picked by the integer passed to getInstance and stored under
 * the "Id" argument. onCreate copies that value into rankingStyle and posts it to the
 * fragment-scoped DistrFragmentDataRequest. After each onResume and a 200 ms wait, one request
 * method observes its result LiveData and starts the matching ranking request. Successful results
 * are wrapped in a DistrDataStates value and posted to submit on the same view model, which the
 * layout is bound to.
 */
package com.bellelin.cut.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.DistriViewDataAdapter
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DistrFragmentDataView : BaseFragment() {
    /**
     * Chooses the branch in onResume: 0 is delivery, 1 is recharges, 2 is friends, and any other
     * value makes the resumed coroutine throw.
     */
    private var rankingStyle = 0;
    private val distrFragmentDataRequest: DistrFragmentDataRequest by viewModels()

    private fun requestDelivery() {
        distrFragmentDataRequest.delivery.observe(this.viewLifecycleOwner) {
            // Only successful responses reach submit; a failed response is dropped without any
            // state change.
            if (it.responseStatus.success) {
                distrFragmentDataRequest.submit.postValue(DistrDataStates.deliveryChange(it.result))
            }
        }
        distrFragmentDataRequest.requestDeliveryRanking()
    }

    private fun requestFriends() {
        distrFragmentDataRequest.friends.observe(this.viewLifecycleOwner) {
            if (it.responseStatus.success) {
                distrFragmentDataRequest.submit.postValue(DistrDataStates.friendsChange(it.result))
            }
        }
        distrFragmentDataRequest.requestFriendsRanking()
    }

    private fun requestRecharges() {
        distrFragmentDataRequest.recharges.observe(this.viewLifecycleOwner) {
            if (it.responseStatus.success) {
                distrFragmentDataRequest.submit.postValue(DistrDataStates.RechargesChange(it.result))
            }
        }
        distrFragmentDataRequest.requestRechargesRanking()
    }


    companion object {
        @JvmStatic
        fun getInstance(id: Int): DistrFragmentDataView {
            // The id travels in arguments, so it survives fragment recreation and is read back in
            // onCreate.
            return DistrFragmentDataView().apply {
                arguments = Bundle().apply {
                    putInt("Id", id)
                }
            }
        }
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // Binds the request view model and a new DistriViewDataAdapter; requireContext throws if
        // the fragment is not attached when this runs.
        return DataBindingConfig(R.layout.fragment_distr_data, BR.distrFragmentDataRequest, distrFragmentDataRequest)
            .addBindinParam(BR.distriViewDataAdapter,DistriViewDataAdapter(requireContext()))
    }

    override fun initViewModel() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            rankingStyle = it.getInt("Id")
            // postValue hands the value to the main thread later, so id is not yet updated when
            // onCreate returns.
            distrFragmentDataRequest.id.postValue(it.getInt("Id"))
        }

    }

    override fun onResume() {
        super.onResume()
        viewLifecycleOwner.lifecycleScope.launch {
            // Requests start 200 ms after every resume. The coroutine runs in the view's
            // lifecycleScope, so it is cancelled if the view is destroyed first.
            delay(200)
            when (rankingStyle) {
                //目前仅有三个界面,'带货佣金排行','邀请佣金排行','邀请人排行'
                0 -> requestDelivery()
                1 -> requestRecharges()
                2 -> requestFriends()
                else -> throw IllegalArgumentException("目前仅有三个界面,\'带货佣金排行\',\'邀请佣金排行\',\'邀请人排行\'")
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Adds nothing beyond the BaseFragment implementation.
        return super.onCreateView(inflater, container, savedInstanceState)
    }


}
