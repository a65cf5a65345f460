/*
 * Shows a paged list of first- or second-level friends, chosen by the "type" argument, with
 * pull-to-refresh and load-more. getInstance packs type and an optional inviterId into the
 * arguments. getDataBindingConfig reads them before binding, copies type into both view models,
 * and wires refresh, load-more and an adapter whose name taps open friend details. Shortly after
 * the view is created, a coroutine registers the matching LiveData observer and sends the first
 * request. Each successful result goes to analysisData and toggles the invite prompt when the page
 * is empty.
 */
package com.bellelin.cut.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.DetailsFriendsAdapter
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseFragment
import com.bellelin.cut.base.FriendsData
import com.bellelin.cut.base.PageBean
import com.bellelin.cut.databinding.FragmentDetailsFriendsBinding
import com.bellelin.cut.reform.showToast
import com.bellelin.cut.ui.activity.FriendDetailsActivity
import com.bellelin.cut.ui.activity.InvitationActivity
import com.bellelin.cut.ui.activity.UserDetailActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * 一级好友 二级好友
 */
class UserDetailFriendsFragment : BaseFragment() {

    /**
     * Cast from the base class's binding on first access, so it is read only from view callbacks,
     * after the binding exists.
     */
    private val mBinding by lazy { binding as FragmentDetailsFriendsBinding }

    /**
     * 1 selects first-level friends and 2 second-level. Any other value starts no initial load,
     * but refresh and load-more then fall through to second-level requests.
     */
    private var type = 0

    /**
     * 0 means no inviter was supplied. getInstance leaves the key out in that case, and the
     * adapter's flag is then true.
     */
    private var mInviterId = 0

    private val userDetailFriendsStates: UserDetailFriendsFragmentStates by viewModels()

    private val userDetailFriendsRequest: UserDetailsFriendsRequest by viewModels()


    /**
     * Runs before the layout is bound, which is why type and mInviterId are read here. Without
     * arguments both stay 0 and no list is loaded.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        arguments?.let {
            type = it.getInt("type")
            mInviterId = it.getInt("inviterId", 0)
            // 赋值 状态
            userDetailFriendsStates.type.set(type)
            userDetailFriendsRequest.type.set(type)
        }
        return DataBindingConfig(R.layout.fragment_details_friends, BR.userDetailsFriendsRequest, userDetailFriendsRequest)
            .addBindinParam(BR.detailsFriendsRefresh, detailsRefresh)
            .addBindinParam(BR.detailsFriendsLoadMore, detailsLoad)
            .addBindinParam(
                BR.detailsFriendsAdapter,
                DetailsFriendsAdapter(
                    requireActivity(),
                    mInviterId == 0
                ).apply {
                    // Registering the name view as a child click id routes its taps to the
                    // listener from setItemClidListener.
                    addChildClickViewIds(R.id.tv_that_name)
                    setOnItemClidListener(setItemClidListener())
                })
    }

    /**
     * 初始化一级好友
     */
    fun initOneFriends() {
        // Bound to viewLifecycleOwner, so the observer is removed with the view. Calling this
        // method twice for one view would register a second observer.
        userDetailFriendsRequest.oneFriendsData.observe(viewLifecycleOwner) { result ->
            if (result.response().success) {
                // Only a hosting UserDetailActivity receives a count, and that count is the size
                // of this result's data list, so a page of 20 items reports 20.
                mActivity?.let {
                    when (it) {
                        is UserDetailActivity -> {
                            // 一级好友数量
                            var sizeBean =
                                (result.result() as PageBean<ArrayList<FriendsData>>).data as ArrayList<FriendsData?>
                            it.setMyLevel(sizeBean.size)
                        }
                        else -> {}
                    }
                }


                userDetailFriendsRequest.analysisData(result.result() as PageBean<ArrayList<FriendsData>>)

                // The invite prompt shows when the returned data is null or empty and hides
                // otherwise. This is checked on every response this observer receives.
                mBinding.tvInvite.visibility =
                    if ((result.result() as PageBean<ArrayList<FriendsData>>).data == null || (result.result() as PageBean<ArrayList<FriendsData>>).data.isEmpty()) View.VISIBLE else View.GONE
            } else {
                // On failure only a toast appears, and the list and invite prompt keep their
                // previous state.
                showToast(requireActivity(), "一级好友获取异常")
                return@observe
            }
        }
        // 请求一级好友
        userDetailFriendsRequest.requestOne(mInviterId = mInviterId)
    }

    /**
     * 初始化二级好友
     */
    fun initTwoFriends() {
        // Same flow as initOneFriends, except that no count is passed to the activity.
        userDetailFriendsRequest.twoFriendsData.observe(viewLifecycleOwner) {
            if (it.response().success) {
                userDetailFriendsRequest.analysisData(it.result() as PageBean<ArrayList<FriendsData>>)
                mBinding.tvInvite.visibility =
                    if ((it.result() as PageBean<ArrayList<FriendsData>>).data == null || (it.result() as PageBean<ArrayList<FriendsData>>).data.isEmpty()) View.VISIBLE else View.GONE
            } else {
                showToast(requireActivity(), "二级好友获取异常")
                return@observe
            }
        }
        // 请求二级好友
        userDetailFriendsRequest.requestTwo(mInviterId = mInviterId)
    }

    /**
     * 刷新
     */
    private val detailsRefresh = OnRefreshListener { refreshLayout ->
        when (type) {
            1 -> {
                userDetailFriendsRequest.requestOne(mInviterId = mInviterId)
            }
            2 -> {
                userDetailFriendsRequest.requestTwo(mInviterId = mInviterId)
            }
            else -> {
                // Here type 0 still sends a second-level request, although no observer was
                // registered for it in onCreateView.
                userDetailFriendsRequest.requestTwo(mInviterId = mInviterId)
            }
        }
    }


    /**
     * 加载更多
     */
    private val detailsLoad = OnLoadMoreListener { refreshLayout ->
        when (type) {
            1 -> {
                // Passes false as the first argument, where refresh relies on the parameter's
                // default.
                userDetailFriendsRequest.requestOne(false, mInviterId)
            }
            2 -> {
                userDetailFriendsRequest.requestTwo(false, mInviterId)
            }
            else -> {
                userDetailFriendsRequest.requestTwo(false, mInviterId)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The invite prompt opens InvitationActivity.
        mBinding.tvInvite.setOnClickListener {
            startActivity<InvitationActivity>()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates and binds the layout, so mBinding is usable once this returns.
        val onCreateView = super.onCreateView(inflater, container, savedInstanceState)
        // Observers and the first request start 200 ms after the view is created, in the view's
        // lifecycleScope, so they are dropped if the view goes first. Type 0 starts neither.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(200)
            // 根据类型请求
            when (type) {
                1 -> initOneFriends()
                2 -> initTwoFriends()
                else -> {

                }
            }
        }
        return onCreateView
    }

    /**
     * 单条点击
     */
    private fun setItemClidListener() =
        { itemView: View, view: View, item: FriendsData, position: Int ->
            when (view.id) {
                // Only taps on the registered name view open FriendDetailsActivity with the item's
                // friendId. Other view ids are ignored.
                R.id.tv_that_name ->
                    startActivity<FriendDetailsActivity>(
                        "friendId" to item.friendId
                    )
            }
        }


    companion object {

        /**
         * 获取实例
         */
        fun getInstance(type: Int, inviterId: Int = 0): Fragment =
            UserDetailFriendsFragment().apply {
                val bundle = Bundle()
                bundle.putInt("type", type)
                // A zero inviterId is omitted, and reading the key back defaults to 0, so the two
                // cases behave the same.
                if (inviterId != 0) {
                    bundle.putInt("inviterId", inviterId)
                }
                arguments = bundle

            }
    }

    override fun initViewModel() {

    }

    fun initActivation() {

    }


}
