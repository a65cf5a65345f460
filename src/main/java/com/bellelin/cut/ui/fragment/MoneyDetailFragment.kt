/*
 * Shows one paged list of money details, chosen by an integer type passed in the fragment
 * arguments. Only 0, 3, 5 and 7 map to a list, and any other value loads nothing. onCreate copies
 * the type into both view models. onCreateView then waits briefly, subscribes to the matching
 * LiveData and fires the first request. Pull-to-refresh and load-more send further requests of the
 * same kind, and each successful page is handed to analysisData on the request view model.
 */
package com.bellelin.cut.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.DetailsMoneyAdapter
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseFragment
import com.bellelin.cut.base.PageBean
import com.bellelin.cut.reform.showToast

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class MoneyDetailFragment: BaseFragment() {

    private val moneyDetailStates: MoneyDetailFragmentStates by viewModels()
    private val moneyDetailRequest: MoneyDetailsRequest by viewModels()
    /**
     * Stays 0, the all-details list, when the fragment is created without arguments.
     */
    private var type: Int = 0
    companion object {

        /**
         * Create through here so the type is kept in the arguments bundle and read back in
         * onCreate.
         */
        fun getInstance(type: Int): Fragment {
            val fragment = MoneyDetailFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Refresh calls each request without a flag except the friend list, which passes true
     * explicitly.
     */
    private val moneyDetailsRefresh = OnRefreshListener {
        when(type){
            0 -> {
                moneyDetailRequest.requestAll()
            }
            3 -> {
                moneyDetailRequest.requestOne()
            }
            5 -> {
                moneyDetailRequest.requestTwo()
            }
            7 -> {
                moneyDetailRequest.requestFriendDetails(true)
            }
        }
    }
    /**
     * Load-more passes false for all four types and uses the same type mapping as refresh, so both
     * listeners must change together when a type is added.
     */
    private val moneyDetailsLoad = OnLoadMoreListener {
        when(type){
            0 -> {
                moneyDetailRequest.requestAll(false)
            }
            3 -> {
                moneyDetailRequest.requestOne(false)
            }
            5 -> {
                moneyDetailRequest.requestTwo(false)
            }
            7 -> {
                moneyDetailRequest.requestFriendDetails(false)
            }
        }
    }

    override fun getDataBindingConfig(): DataBindingConfig {

        // The layout receives the request view model, both listeners and a new adapter, so list
        // data and paging are wired through binding variables.
        return DataBindingConfig(R.layout.fragment_details_money, BR.moneyDetailsRequest, moneyDetailRequest)
            .addBindinParam(BR.detailsMoneyRefresh, moneyDetailsRefresh)
            .addBindinParam(BR.detailsMoneyLoadMore, moneyDetailsLoad)
            .addBindinParam(BR.moneyDetailsAdapter, DetailsMoneyAdapter(requireActivity()))
    }

    override fun initViewModel() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before onCreateView, so the coroutine there already sees the final type.
        // Without arguments, the states view model keeps its starting value of 1 while the field
        // stays 0.
        arguments?.let {
            type = it.getInt("type")
            moneyDetailStates.type.set(type)
            moneyDetailRequest.type.set(type)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Start loading the list for the selected type after a short delay
        viewLifecycleOwner.lifecycleScope.launch {
            delay(200)
            when(type){
                0 -> {

                    initAllMoney()
                }
                3 -> {
                    initOneMoney()
                }
                5 -> {
                    initTwoMoney()
                }
                7 -> {
                    initFriendsMoney()
                }
            }
        }
        return view
    }

    fun initAllMoney(){
        // Observers use viewLifecycleOwner, so they are removed with the view, and a recreated
        // view registers a fresh one.
        moneyDetailRequest.allMoneyDetailsData.observe(viewLifecycleOwner, Observer {

            // A failed response shows a toast and skips analysisData, leaving the current list as
            // it was.
            if (!it.response.success) {
                requireActivity().showToast("获取异常")
                return@Observer
            }
            val data = it.result as PageBean
            moneyDetailRequest.analysisData(data )
        })
        moneyDetailRequest.requestAll()
    }
    fun initFriendsMoney(){
        moneyDetailRequest.friendDetailsData.observe(viewLifecycleOwner, Observer {

            if (!it.response.success) {
                requireActivity().showToast("获取异常")
                return@Observer
            }
            val data = it.result as PageBean
            moneyDetailRequest.analysisData(data )
        })
        moneyDetailRequest.requestFriendDetails()
    }
    fun initOneMoney(){
        moneyDetailRequest.oneMoneyDetailsData.observe(viewLifecycleOwner, Observer {

            if (!it.response.success) {
                requireActivity().showToast("获取异常")
                return@Observer
            }
            val data = it.result as PageBean
            moneyDetailRequest.analysisData(data)
        })
        moneyDetailRequest.requestOne()
    }
    fun initTwoMoney(){
        moneyDetailRequest.twoMoneyDetailsData.observe(viewLifecycleOwner, Observer {

            if (!it.response.success) {
                requireActivity().showToast("获取异常")
                return@Observer
            }
            val data = it.result as PageBean
            moneyDetailRequest.analysisData(data)
        })
        moneyDetailRequest.requestTwo()
    }
}
