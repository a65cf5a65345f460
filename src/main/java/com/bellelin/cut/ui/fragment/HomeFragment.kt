/*
 * Builds a home screen whose layout is bound to a fragment-scoped HomeRequest and to a ClickProxy
 * that handles clicks. When the view is created, it observes the classification result, packs that
 * list with a tab adapter into HomeFragmentData, and then starts three requests. onViewCreated
 * observes the activity-shared account overview and two ranking lists, and writes amounts
 * formatted from cents into the binding's text views. Each ClickProxy action opens LoginActivity
 * when the user is not logged in, and otherwise opens its own screen.
 */
package com.bellelin.cut.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.HomeFragmentTabAdapter
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseFragment
import com.bellelin.cut.databinding.FragmentHomeBinding
import com.bellelin.cut.reform.showToast
import com.bellelin.cut.ui.activity.CommissionRankActivity
import com.bellelin.cut.ui.activity.InvitationActivity
import com.bellelin.cut.ui.activity.LoginActivity
import com.bellelin.cut.ui.activity.MainAccountRequest
import com.bellelin.cut.ui.activity.MyTaskListActivity
import com.bellelin.cut.ui.activity.WxMoneyActivity
import java.text.DecimalFormat

class HomeFragment : BaseFragment() {
    /**
     * activityViewModels shares this instance with the host activity and its other fragments,
     * unlike homeRequest, which belongs to this fragment alone.
     */
    private val mainVM by activityViewModels<MainAccountRequest>()
    override fun getDataBindingConfig(): DataBindingConfig {
        // Each call creates a new ClickProxy for the clickBack binding variable.
        return DataBindingConfig(R.layout.fragment_home, BR.homeRequest, homeRequest)
            .addBindinParam(BR.clickBack, ClickProxy())
    }


    private val homeRequest by viewModels<HomeRequest>()

    override fun initViewModel() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // Tied to viewLifecycleOwner, so this observer is removed when the view is destroyed.
        homeRequest.classifition.observe(viewLifecycleOwner) {
            if (it.response.success) {
                homeRequest.homeFragmentData.postValue(HomeFragmentData(it.result, this,
                    HomeFragmentTabAdapter(it.result).apply {
                        // Tapping a tab posts its position to viewpagerIndex; the second lambda
                        // argument is not used.
                        clickItem = { pos, state ->
                            homeRequest.viewpagerIndex.postValue(pos)
                        }
                    }))
            } else {
                // On failure, the server's response content is shown as a toast.
                showToast(requireActivity(), it.response.content)
            }
        }
        // These three requests run on every view creation, including when the fragment's view is
        // rebuilt from the back stack.
        homeRequest.requestClassifition()
        homeRequest.requestDeliveryRanking()
        homeRequest.requestRechargesRanking()
        return v
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainVM.accountOverall.observe(viewLifecycleOwner) {
            if (it.response.success) {
                (binding as FragmentHomeBinding).tvTotalAmount.text =
                    "¥" + DecimalFormat("0.00").format(it.result.overview.totalAmount * 1.0 / 100)
            }
        }

        homeRequest.delivery.observe(this) {
            // The empty check matters because maxBy throws on an empty list.
            if (it.response.success && !it.result.isNullOrEmpty()) {
                (binding as FragmentHomeBinding).tvMaxDelivery.text =
                    "¥" + DecimalFormat("0.00").format(it.result.maxBy { it.totalAmount }.totalAmount * 1.0 / 100)
            }
        }

        homeRequest.recharges.observe(this) {
            if (it.response.success && !it.result.isNullOrEmpty()) {
                (binding as FragmentHomeBinding).tvMaxRecharge.text =
                    "¥" + DecimalFormat("0.00").format(it.result.maxBy { it.aSum }.aSum * 1.0 / 100)
            }
        }
    }

    inner class ClickProxy {


        fun goToCommerce() {
            // Every action below repeats this guard and returns before opening its target screen
            // when the user is logged out.
            if (isLogin().not()) {
                val intent = Intent(context, LoginActivity::class.java)
                intentValues(intent, emptyArray())
                startActivity(intent)
                return
            }
            val intent = Intent(context, CommissionRankActivity::class.java)
            intentValues(intent, emptyArray())
            startActivity(intent)
        }

        fun goToInviteFriends() {
            if (isLogin().not()) {
                val intent = Intent(context, LoginActivity::class.java)
                intentValues(intent, emptyArray())
                startActivity(intent)
                return
            }
            val intent = Intent(context, InvitationActivity::class.java)
            intentValues(intent, emptyArray())
            startActivity(intent)
        }

        fun goToMyTask() {
            if (isLogin().not()) {
                val intent = Intent(context, LoginActivity::class.java)
                intentValues(intent, emptyArray())
                startActivity(intent)
                return
            }
            val intent = Intent(context, MyTaskListActivity::class.java)
            intentValues(intent, emptyArray())
            startActivity(intent)
        }

        fun goToWithdrawal() {
            if (isLogin().not()) {
                val intent = Intent(context, LoginActivity::class.java)
                intentValues(intent, emptyArray())
                startActivity(intent)
                return
            }
            val intent = Intent(context, WxMoneyActivity::class.java)
            intentValues(intent, emptyArray())
            startActivity(intent)
        }

    }

}
