/*
 * Hosts the distribution screen, binding DistrbutionStates, a click proxy and tab data to
 * fragment_distribution. Tapping a tab posts its value to viewpagerIndex. Each notifyUserInfo
 * event from the activity-scoped MainAccountRequest rereads user info and user code from mmkv.
 * Missing values fall back to the logged-out state and an empty code.
 */
package com.bellelin.cut.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.DistributionFragmentTabAdapter
import com.bellelin.cut.app.Constants
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseFragment
import com.bellelin.cut.base.UserInfoState
import com.bellelin.cut.ui.activity.InvitationActivity
import com.bellelin.cut.ui.activity.LoginActivity
import com.bellelin.cut.ui.activity.MainAccountRequest

class DistributionFragment : BaseFragment() {
    lateinit var mainAccountRequest: MainAccountRequest
    private val distrbutionStates by viewModels<DistrbutionStates>()

    override fun getDataBindingConfig(): DataBindingConfig {

        return DataBindingConfig(R.layout.fragment_distribution, BR.distrbutionStates, distrbutionStates)
            .addBindinParam(BR.distrClick, ClickProxy())
            .addBindinParam(
                BR.distrFragmentData,
                DistributionFragmentData(
                    arrayListOf(0, 1, 2),
                    this,
                    DistributionFragmentTabAdapter().apply {
                        clickItem = { data, _ ->
                            distrbutionStates.viewpagerIndex.postValue(data)
                        }
                    }
                )
            )


    }

    override fun initViewModel() {
        // The view model is shared at activity scope. This must run before onCreateView reads the
        // lateinit property, or that read throws.
        mainAccountRequest = getActivityScopeViewModel(MainAccountRequest::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        mainAccountRequest.notifyUserInfo.observe(viewLifecycleOwner){
            distrbutionStates.userInfo.set(mmkv.decodeParcelable("userInfoBean",UserInfoState::class.java) ?:Constants.unLoginState)
            distrbutionStates.userCode.set(mmkv.decodeString(Constants.MMKV_USERCODE) ?: "")
        }
        // Sets the code once right away so it shows before any notifyUserInfo event; userInfo
        // keeps its default until such an event arrives.
        distrbutionStates.userCode.set(mmkv.decodeString(Constants.MMKV_USERCODE) ?: "")
        return root
    }

    inner class ClickProxy {
        fun goInvitation() {
            // Logged-in users go to the invitation page, others to login.
            if (isLogin())
                startActivity<InvitationActivity>()
            else
                startActivity<LoginActivity>()
        }

    }
}
