/*
 * Drives the account page: it binds the page's state holder, click proxy and item adapter to the
 * layout, and turns taps into either a login redirect or a request on myRequest. Results come back
 * through LiveData observers registered in onViewCreated, which update myFragmentStates, show
 * toasts or open the next dialog. Examples are invitationMe leading to InvitationCodeDialog, then
 * bindingInvitation and the bindInviation toast, or douyinShouquan leading to requestBindingDy and
 * then bindingDy. The mmkv keys "userInfoBean", "userInfoCode" and "userInfoLogin" are shared with
 * other screens. The dialog field links showVipCDK to the cdkResult observer, and initViewModel
 * must set mainAccountRequest before onViewCreated reads it.
 */
package com.bellelin.cut.ui.fragment

import android.content.ClipboardManager
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.MyAdapter
import com.bellelin.cut.app.Constants
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseFragment
import com.bellelin.cut.base.UserInfoState
import com.bellelin.cut.databinding.DialogCdkBinding
import com.bellelin.cut.dialog.InvitationCodeDialog
import com.bellelin.cut.dialog.WxChatAccountDialog
import com.bellelin.cut.dialog.WxChatGroupDialog
import com.bellelin.cut.douyinapi.DouyinManager
import com.bellelin.cut.reform.SetKFUserInfo
import com.bellelin.cut.reform.showToast
import com.bellelin.cut.reform.toKFString
import com.bellelin.cut.ui.activity.InvitationActivity
import com.bellelin.cut.ui.activity.LoginActivity
import com.bellelin.cut.ui.activity.MainAccountRequest
import com.bellelin.cut.ui.activity.MoneyDetailsActivity
import com.bellelin.cut.ui.activity.MyTaskListActivity
import com.bellelin.cut.ui.activity.SettingActivity
import com.bellelin.cut.ui.activity.UserDetailActivity
import com.bellelin.cut.ui.activity.VipActivity
import com.bellelin.cut.ui.activity.WxMoneyActivity
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFUserInfo
import me.jessyan.autosize.utils.ScreenUtils

class MyFragment : BaseFragment() {

    /**
     * lateinit, so any access before initViewModel runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainAccountRequest: MainAccountRequest
    /**
     * Scoped to this fragment, so the page state and requests are dropped with it, unlike the
     * activity-scoped MainAccountRequest handles.
     */
    val myFragmentStates: MyFragmentStates by viewModels()
    val myRequest: MyFragmentRequest by viewModels()

    /**
     * Read only for accountOverall, to get the team total passed on to UserDetailActivity.
     */
    private val mainVM: MainAccountRequest by activityViewModels()

    /**
     * Fills the lateinit handle that every observer on notifyUserInfo, douyinShouquan and
     * changePageIndex goes through.
     */
    override fun initViewModel() {
        mainAccountRequest = getActivityScopeViewModel(MainAccountRequest::class.java)
    }

    /**
     * Layout variables are keyed by generated BR ids, so each name must match a variable declared
     * in fragment_my. A new MyAdapter is built on each call and needs the fragment attached
     * because of requireActivity().
     */
    override fun getDataBindingConfig() = DataBindingConfig(R.layout.fragment_my, BR.myFragmentStates, myFragmentStates)
        .addBindinParam(BR.myFragmentClick, ClickProxy())
        .addBindinParam(BR.adapter, MyAdapter(requireActivity()).also {
            // Every list tap goes to the title-based dispatcher returned by
            // setOnClickMyAdapterItem.
            it.setOnItemClickListener(setOnClickMyAdapterItem())
        })

    /**
     * Methods are called from the layout through BR.myFragmentClick; most of them send a
     * logged-out user to LoginActivity before doing anything.
     */
    inner class ClickProxy {
        fun back() {

        }

        fun copyCode() {
            val copyContent = myFragmentStates.userCode.get()
            // A null or empty code returns before the clipboard is touched, so no empty text
            // replaces what the user had copied.
            if (copyContent.isNullOrEmpty()) return
            val cm = requireContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.text = copyContent
            showToast(requireActivity(), "已复制到粘贴板")
        }

        fun goLogin() {
            if (!isLogin()) startActivity<LoginActivity>()
        }

        fun goVip() {
            if (!isLogin()) startActivity<LoginActivity>()
            else startActivity<VipActivity>()
        }

        // Team total falls back to 0 when the overview has not loaded. The friend and commission
        // figures use !!, so userMoney must already be set by configUserMoney or this throws.
        fun goUserTeam() {
            if (!isLogin()) {
                startActivity<LoginActivity>()
            } else {
                val teamMoney = mainVM.accountOverall.value?.result?.group?.totalAmount ?: 0
                Log.e("goUserTeam", "goUserTeam: ${myFragmentStates.userMoney.value!!.friendsTotal}")
                startActivity<UserDetailActivity>(
                    "teamMoney" to teamMoney,
                    "friendsMoney" to myFragmentStates.userMoney.value!!.friendsTotal,
                    "commissionMoney" to myFragmentStates.userMoney.value!!.commissionTotal
                )
            }

        }

        fun gotoAccount() {
            if (!isLogin()) startActivity<LoginActivity>()
            else startActivity<MoneyDetailsActivity>()
        }

        fun gotoMoney() {
            if (!isLogin()) startActivity<LoginActivity>()
            else startActivity<WxMoneyActivity>()
        }

        fun invitationFriends() {
            if (!isLogin()) startActivity<LoginActivity>()
            else startActivity<InvitationActivity>()
        }

        // Only asks whether the user already has an inviter; the invitationMe observer decides
        // whether the code dialog opens.
        fun writeCode() {
            if (!isLogin()) {
                startActivity<LoginActivity>()
            } else {
                myRequest.requestInviationMe()
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the money figures are reloaded each time the page returns; the
        // overview observer applies them only on success.
        myRequest.getOverview()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (mmkv.decodeString("userInfoCode") ?: "0").run {
            myFragmentStates.userCode.set(this) //设置我的邀请码
        }
        mainAccountRequest.notifyUserInfo.observe(viewLifecycleOwner) {
            // Falls back to Constants.unLoginState when no user is stored, so the binding never
            // receives null.
            val userInfo = mmkv.decodeParcelable("userInfoBean", UserInfoState::class.java) ?: Constants.unLoginState
            myFragmentStates.userInfo.set(userInfo)
            (mmkv.decodeString("userInfoCode") ?: "").also { userCode ->
                myFragmentStates.userCode.set(userCode) //设置我的邀请码
                // Copies the current items into a new list and calls set(datas), so submit's
                // observers get a new list rather than the same one.
                val datas = mutableListOf<MyFragment.Companion.MyViewState>()
                datas.addAll(myFragmentStates.submit.notN)
                (datas[4]).content = userCode //我的邀请码
                myFragmentStates.submit.set(datas)
            }
            myFragmentStates.refreshCode.set(true)
            // A false event clears the money figures through configUserMoney(null), while true, as
            // posted after a CDK activation, keeps them.
            if (!it) myFragmentStates.configUserMoney(null)
        }
        myRequest.overview.observe(viewLifecycleOwner) {
            if (it.status.success) {
                myFragmentStates.configUserMoney(it.result)
            }
        }
        // Gets the result of the code entered in InvitationCodeDialog. A failure shows the
        // server's status.content and a success shows a fixed message.
        myRequest.bindInviation.observe(viewLifecycleOwner) {
            if (!it.status.success) {
                showToast(requireActivity(), it.status.content)
            } else {
                showToast(requireActivity(), "绑定成功")
            }
        }

        // Any failed status shows a generic retry toast. When hasInviter is set, a toast says a
        // code has already been entered and no dialog opens.
        myRequest.invitationMe.observe(viewLifecycleOwner) {
            if (!it.status.success) {
                showToast(requireActivity(), "请稍后重试")
            } else {
                val info = it.result
                if (info.hasInviter) showToast(requireActivity(), "已填写")
                else {
                    // The dialog callback sends the typed code to bindingInvitation; its result
                    // lands in the bindInviation observer above.
                    val dlg = InvitationCodeDialog { code ->
                        myRequest.bindingInvitation(code)
                    }
                    dlg.show(childFragmentManager)
                }
            }
        }

        myRequest.vipInfo.observe(viewLifecycleOwner) {
            // Closes the loading indicator that both list items leading to requestVipInfo open.
            hideLoading()
            if (!it.status.success) {
                showToast(requireActivity(), it.status.content)
            } else {
                val userInfo = mmkv.decodeParcelable("userInfoBean", UserInfoState::class.java)
                // The user id the login screens keep; a zero result stops the customer-service setup.
                val userId = mmkv.decodeInt("userInfoLogin", 0)
                // Customer-service identity needs both the stored user object and a non-zero id.
                // If either is missing, the user is asked to log in again.
                if(userInfo==null||userId==0) {
                    showToast(requireActivity(),"当前本人信息发生错误,请重新登录再试一次")
                }else{
                    val uci = YSFUserInfo()
                    uci.userId = userId.toString()
                    uci.authToken = "auth-token-from-user-server"
                    uci.data = toKFString(it.result,userInfo)  // 用户信息的扩展字段，可以自定义数据，自定义字段为JSONArray格式的字符串
                    // Hands the built user info to Unicorn, with SetKFUserInfo(unLogin = true,
                    // context) as the callback object.
                    Unicorn.setUserInfo(uci, SetKFUserInfo(unLogin = true,requireContext()))
                }
            }

        }

        myRequest.bindingDy.observe(viewLifecycleOwner) {
            // Shows the completion toast whatever the result holds, since the value is not
            // inspected.
            hideLoading()
            showToast(requireActivity(), "抖音绑定完成")
        }

        //抖音授权结果
        mainAccountRequest.douyinShouquan.observe(viewLifecycleOwner) {
            hideLoading()
            // errorCode 0 goes on to bind with authCode; -2 shows the cancelled message; -1 and
            // every other code show the same unknown-error toast.
            when (it.errorCode) {
                0 -> {
                    // Loading is shown again because hideLoading ran above; bindingDy's observer
                    // closes it.
                    showLoading()
                    myRequest.requestBindingDy(it.authCode)
                }
                -1 -> {
                    showToast(requireActivity(), "未知错误")
                }
                -2 -> {
                    showToast(requireActivity(), "您已取消授权")
                }
                else -> {
                    showToast(requireActivity(), "未知错误")
                }
            }
        }
        // Observed with the view lifecycle as owner, like the other observers here.
        myRequest.cdkResult.observe(viewLifecycleOwner, Observer {
            // Both the transport status and result.result == "success" are needed; anything else
            // shows status.content and leaves the dialog open for another try.
            if(it.status.success&&it.result.result=="success") {
                dialog?.dismiss()
                val ui = mmkv.decodeParcelable("userInfoBean", UserInfoState::class.java)
                // If nothing is stored, ui stays null and the grade change is skipped.
                ui?.vipGrade = 1
                mmkv.encode("userInfoBean",ui)
                // Posting true makes the notifyUserInfo observer reload "userInfoBean" and rebuild
                // the list without clearing money, and requestMyInfo then asks for fresh account
                // data.
                mainAccountRequest.notifyUserInfo.postValue(true)
                mainAccountRequest.requestMyInfo()
            }else{
                showToast(mActivity,it.status.content)
            }
        })
    }

    /**
     * Shared between showVipCDK and the cdkResult observer. Each call replaces it, so only the
     * most recently shown dialog is dismissed on success.
     */
    private var dialog: androidx.appcompat.app.AlertDialog? = null
    fun showVipCDK() {
        dialog = AlertDialog.Builder(mActivity).create()
        val inflater = LayoutInflater.from(mActivity)
        val binding = DataBindingUtil.inflate<DialogCdkBinding>(inflater, R.layout.dialog_cdk, null, false)
        // Texts and listeners are set only when inflation returned a binding; setView below still
        // dereferences it with !!.
        binding?.let { p ->
            p.titleView.text="填写激活码"
            p.codeInput.hint="请输入6位激活码"
            p.confirmButton.text="确认激活"
            p.confirmButton.setOnClickListener {
                Log.e("vip", "showVipCDK: 点击了" )
                // Only empty input is rejected here; length and content are left to requestCDK and
                // its result.
                if(p.codeInput.text.toString().isEmpty()) showToast(mActivity,"请输入激活码")
                else myRequest.requestCDK(p.codeInput.text.toString())
            }
            p.closeButton.setOnClickListener {
                dialog?.dismiss()
            }
        }
        dialog?.setView(binding!!.root)
        dialog?.setCancelable(true)
        dialog?.show()

        // Window attributes are changed after show(), once the dialog's window is laid out. The
        // width is 80% of the screen, for example 1080 px becomes 864 px, and a transparent,
        // unpadded decor lets the layout draw its own background.
        val window = dialog?.window!!
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = (ScreenUtils.getScreenSize(mActivity)[0] * 0.8).toInt()
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        dialog?.window!!.attributes = layoutParams
        dialog?.window!!.decorView.setPadding(0, 0, 0, 0)
        dialog?.window!!.decorView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
    }

    /**
     * Dispatch compares bean.title with literal strings, so an item whose title is not matched
     * exactly falls into the empty else branch and does nothing.
     */
    private fun setOnClickMyAdapterItem(): (view: View, bean: MyViewState, pos: Int) -> Unit {
        return { view: View, bean: MyViewState, pos: Int ->
            when (bean.title) {
                "开通抖音1000粉丝" -> {
                    if (!isLogin()) {
                        startActivity<LoginActivity>()
                    } else {
                        showLoading()
                        // Same path as the online-service item; the customer-service setup happens
                        // in the vipInfo observer once the result arrives.
                        myRequest.requestVipInfo()
                    }
                }
                "填写激活码" -> { //激活码开通VIP
                    if (!isLogin()) {
                        startActivity<LoginActivity>()
                    } else {
                       showVipCDK()
                    }
                }
                "我的团队" -> {
                    if (!isLogin()) {
                        startActivity<LoginActivity>()
                    } else {
                            // Same extras as goUserTeam, and the same need for userMoney to be set
                            // before the !! reads.
                            startActivity<UserDetailActivity>(
                            "teamMoney" to (mainVM.accountOverall.value?.result?.group?.totalAmount ?: 0),
                            "friendsMoney" to myFragmentStates.userMoney.value!!.friendsTotal,
                            "commissionMoney" to myFragmentStates.userMoney.value!!.commissionTotal
                        )
                    }
                }
                "分享好友" -> {
                    if (!isLogin()) {
                        startActivity<LoginActivity>()
                    } else {
                        startActivity<InvitationActivity>()
                    }
                }
                "微信群" -> {
                    if (!isLogin()) {
                        startActivity<LoginActivity>()
                    } else {
                        val dlg = WxChatGroupDialog()
                        dlg.show(childFragmentManager)
                    }
                }
                "老师微信号" -> {//微信群
                    if (!isLogin()) {
                        startActivity<LoginActivity>()
                    } else {
                        val dlg = WxChatGroupDialog()
                        dlg.show(childFragmentManager)
                    }

                }
                "在线客服" -> {
                    if (!isLogin()) {
                        startActivity<LoginActivity>()
                    } else {
                        showLoading()
                        myRequest.requestVipInfo()

                    }
                }
                "我的带货" -> {
                    if (!isLogin()) {
                        startActivity<LoginActivity>()
                    } else {
                        startActivity<MyTaskListActivity>()
                    }
                }
                "我的邀请码" -> {
                    // Opens with no login check and passes codeSave = true to InvitationActivity.
                    startActivity<InvitationActivity>("codeSave" to true)
                }
                "使用教程" -> {
                    // Switches pages by posting index 3 to the activity-scoped changePageIndex
                    // rather than starting an activity.
                    mainAccountRequest.changePageIndex.postValue(3)
                }
                "设置" -> {
                    startActivity<SettingActivity>()
                }
                "我的抖音号" -> {
                    if (!isLogin()) {
                        startActivity<LoginActivity>()
                    } else {
                        // The authorization result comes back through
                        // mainAccountRequest.douyinShouquan, observed in onViewCreated.
                        DouyinManager.openDouyinApi(requireActivity())
                    }

                }
                "公众号" -> {
                    if (!isLogin()) {
                        startActivity<LoginActivity>()
                    } else {
                        val dlg = WxChatAccountDialog()
                        dlg.show(childFragmentManager)
                    }

                }

                else -> {

                }
            }
        }

    }

    companion object {
        /**
         * content is a var so the notifyUserInfo observer can update an item's text in place; img
         * must be a drawable resource id.
         */
        data class MyViewState(@DrawableRes val img: Int, val title: String, var content: String)
    }
}
