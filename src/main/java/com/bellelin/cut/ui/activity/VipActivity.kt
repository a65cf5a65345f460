/*
 * Shows the membership purchase screen. It loads goods into a selectable list, shows the chosen
 * plan's price and income shares, and starts WeChat Pay or Alipay, or redeems an activation code.
 * onCreate sets up LiveData observers on VipStates and AppViewModel and then fires the goods and
 * count requests; the results come back through those observers. The cached user record in MMKV
 * under "userInfoBean" is shared state: payment success, code redemption and testVip all set
 * vipGrade to 1 there and post notifyUserInfo. After a successful payment or redemption,
 * requestMyInfo refreshes the user, and the requestUser observer saves it and closes the screen.
 */
package com.bellelin.cut.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.MemberPrivilegeAdapter
import com.bellelin.cut.app.AppViewModel
import com.bellelin.cut.app.Constants
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.GoodsDataState
import com.bellelin.cut.base.UserInfoState
import com.bellelin.cut.databinding.ActivityVipBinding
import com.bellelin.cut.databinding.DialogCdkBinding
import com.bellelin.cut.reform.MountainSendPayEvent
import com.bellelin.cut.reform.showToast
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.jessyan.autosize.internal.CustomAdapt
import me.jessyan.autosize.utils.ScreenUtils
import pay.PayResult
import java.text.DecimalFormat

/**
 * Implements CustomAdapt so AndroidAutoSize scales this screen by height against an 812dp design
 * height rather than by width.
 */
class VipActivity : BaseActivity(), CustomAdapt {
    private lateinit var mAdapter: MemberPrivilegeAdapter
    /**
     * Index of the currently selected goods item. It starts at 0 because the goods observer
     * preselects the first item, and the click handler uses it to clear the previous selection.
     */
    private var mSelectIndex: Int = 0

    /**
     * Application-scoped ViewModel, assigned in onCreate, used to broadcast user-info changes and
     * to receive WeChat payment results.
     */
    lateinit var appViewModel: AppViewModel

    private lateinit var userInfo: UserInfoState

    private val vipStates: VipStates by viewModels()

    override fun getSizeInDp(): Float {
        return 812f
    }

    override fun isBaseOnWidth(): Boolean {
        return false
    }

    /**
     * Binds vipStates and a ClickProxy to the layout variables vipStates and vipClick, so the
     * layout's click handlers call into ClickProxy.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_vip, BR.vipStates, vipStates)
            .addBindinParam(BR.vipClick, ClickProxy())
    }

    inner class ClickProxy {
        fun back() {
            finish()
        }

        /**
         * Marks the cached user as VIP locally without any payment or server call, notifies
         * observers, closes the screen and returns true.
         */
        fun testVip():Boolean{
            showToast("调试测试ViP")

            val userInfoBean = mmkv.decodeParcelable("userInfoBean", UserInfoState::class.java)
            userInfoBean?.vipGrade = 1
            mmkv.encode("userInfoBean", userInfoBean)
            appViewModel.notifyUserInfo.postValue(true)

            finish()
            return true
        }

        fun cdk() {
            showVipCDK()
        }

        /**
         * Sends users who are not logged in to LoginActivity instead of starting payment.
         */
        fun openVip() {
            if (!isLogin()) {
                startActivity<LoginActivity>()
                return
            }
            vipStates.payFunction()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appViewModel = getApplicatiionScopeViewModel(AppViewModel::class.java)

        // Falls back to Constants.unLoginState when nothing is cached, so userInfo is never null
        // for the adapter rank and the count visibility below.
        userInfo = mmkv.decodeParcelable("userInfoBean", UserInfoState::class.java)?: Constants.unLoginState

        val vipBinding = binding as ActivityVipBinding
        vipStates.userInfo.set(userInfo)

        mAdapter =
            MemberPrivilegeAdapter(this, userInfo.rank)
        mAdapter.setOnItemClickListener(object : MemberPrivilegeAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, goodsBean: GoodsDataState) {
                // Clicks on the already selected item do nothing. Otherwise the new item is marked
                // first and the previous index is cleared, each with the "vip" payload for a
                // partial rebind; e.g. moving from 0 to 2 sets item 2, clears item 0 and stores 2.
                if (!goodsBean.select) {
                    goodsBean.select = true
                    mAdapter.notifyItemChanged(position, "vip")
                    changeVipInfo(goodsBean)
                    val totalCount: Int = mAdapter.itemCount
                    if (mSelectIndex in 0 until totalCount) {
                        mAdapter.list!![mSelectIndex].select = false
                        mAdapter.notifyItemChanged(mSelectIndex, "vip")
                    }
                    mSelectIndex = position
                }
            }
        })
        vipBinding.rvVipGoods.adapter = mAdapter

        // Handles WeChat payment results delivered through the application ViewModel. It resets
        // the free-trial counter, marks the cached user VIP, reports the purchase, then asks the
        // server for fresh user info, whose observer finishes the activity.
        appViewModel.wxPaySuccess.observe(this) {
            if (it.status.success) {
                showToast("购买成功")
                // 充值成功，重置试用次数
                mmkv.encode("freeTimes", 0)
                val userInfoBean = mmkv.decodeParcelable("userInfoBean", UserInfoState::class.java)
                userInfoBean?.vipGrade = 1
                mmkv.encode("userInfoBean", userInfoBean)
                appViewModel.notifyUserInfo.postValue(true)
                // paySuccess reads selGoods, so it relies on the plan chosen before payment still
                // being selected.
                paySuccess()
                vipStates.requestMyInfo()
            }
        }

        vipStates.vipGoods.observe(this) {
            if (it.status.success) {
                // Preselects the first goods item to match mSelectIndex = 0; an empty goods list
                // would throw here.
                it.bean.goods[0].select = true
                val goodsBean = it.bean.goods[0]
                changeVipInfo(goodsBean)
                mAdapter.refreshList(it.bean.goods)
            }
        }

        vipStates.getGoodsDatas()

        // Builds a WeChat Pay request from the server-signed order fields. packageValue is the
        // fixed value the SDK expects, and the timestamp is sent as a string.
        vipStates.wxPay.observe(this){
            val api: IWXAPI = WXAPIFactory.createWXAPI(this@VipActivity, "YOUR_WECHAT_APP_ID", true)
            api.registerApp("YOUR_WECHAT_APP_ID")
            val req = PayReq()
            req.appId = it.bean.signature.appid
            req.partnerId = it.bean.partnerId
            req.prepayId = it.bean.prepayId
            req.packageValue = "Sign=WXPay"
            req.nonceStr = it.bean.signature.noncestr
            req.timeStamp = it.bean.signature.timestamp.toString()
            req.sign = it.bean.signature.sign
            api.sendReq(req)
        }

        vipStates.aliPay.observe(this) {
            // payV2 blocks until the Alipay flow returns, so it runs on the IO dispatcher and the
            // toasts are posted back to the main thread.
            lifecycleScope.launch(Dispatchers.IO) {
                val alipay = PayTask(this@VipActivity)
                val result = alipay.payV2(it.bean.payUrl, true)
                val payResult = PayResult(result)
                payResult.parseResult()
                val resultStatus: String = payResult.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (resultStatus != "9000") {
                    // Only status 4000 and 6001 show a message; other non-9000 statuses pass
                    // silently, and 9000 does nothing in this block.
                    runOnUiThread {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        if (resultStatus == "4000") {
                            Toast.makeText(this@VipActivity, "参数错误", Toast.LENGTH_SHORT).show()
                        }
                        if (resultStatus == "6001") {
                            Toast.makeText(this@VipActivity, "退出付款", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }


        // Stores the refreshed user record, id, phone and vipGrade in MMKV, notifies other screens
        // and closes this one. This is the end of both the payment flow and the activation-code
        // flow.
        vipStates.requestUser.observe(this) {
            if (it.status.success) {
                mmkv.encode("userInfoBean", it.bean)
                val userInfo = it.bean

                mmkv.encode("userInfoLogin", userInfo.userId)
                mmkv.putString("userPhone", userInfo.phoneNum)
                mmkv.encode("-1", userInfo.vipGrade)

                appViewModel.notifyUserInfo.postValue(true)
                finish()
            }
        }

        vipStates.countResult.observe(this){
            if (it.status.success) {
                val countBinding = binding as ActivityVipBinding
                // Visibility uses the userInfo read in onCreate, so a VIP grade gained during this
                // visit is not reflected here.
                countBinding.tvRemainingCount.visibility = if(userInfo.vipGrade>0) View.VISIBLE else View.GONE
                countBinding.tvRemainingCount.text = "视频剩余：${it.bean.times}"
            }
        }

        vipStates.requestGenerationCount()

        vipStates.cdkResult.observe(this){
            // Counts as redeemed only when the request succeeded and the body's result is
            // "success"; any other case shows the status message.
            if(it.status.success && it.bean.result == "success"){
                val userInfoBean = mmkv.decodeParcelable("userInfoBean", UserInfoState::class.java)
                userInfoBean?.vipGrade = 1
                mmkv.encode("userInfoBean", userInfoBean)
                appViewModel.notifyUserInfo.postValue(true)
                vipStates.requestMyInfo()
            }else{
                showToast(it.status.content)
            }
        }
    }

    /**
     * Shows the chosen plan. The price is in cents and formatted with two decimals, and the unit
     * is per year only when duration is 365, otherwise per month; e.g. price 19900 with duration
     * 365 gives "¥199.00/年". The income rows are shown or hidden by the plan's desc text.
     */
    private fun changeVipInfo(goodsBean: GoodsDataState) {
        vipStates.selGoods.set(goodsBean)
        val vipBinding = binding as ActivityVipBinding
        vipBinding.tvPayPrice.text = "¥${DecimalFormat("0.00").format(goodsBean.price * 1.0 / 100)}/${if(goodsBean.duration == 365) "年" else "月"} 开通${goodsBean.desc}"
        vipBinding.tvSecondFriend.visibility = if(goodsBean.desc=="城市代理" ) View.VISIBLE else View.GONE
        vipBinding.tvTeamIncome.visibility = if(goodsBean.desc!="白银会员" && goodsBean.desc!="黄金会员" ) View.VISIBLE else View.INVISIBLE
        vipBinding.teamIncomeView.visibility = if(goodsBean.desc!="白银会员" && goodsBean.desc!="黄金会员" ) View.VISIBLE else View.INVISIBLE

        // remark must hold at least three comma-separated percentages, for first-level,
        // second-level and team income. For example, "10,5,2" gives 10, 5 and 2, and fewer parts
        // throw on split[1] or split[2].
        val split = goodsBean.remark.split(",")
        vipBinding.tvFirstFriend.text = "1级好友" + split[0] + "%收益"
        vipBinding.tvSecondFriend.text = "2级好友" + split[1] + "%收益"
        vipBinding.tvTeamIncome.text = "团队" + split[2] + "%收益"
    }


    /**
     * Reports the purchase with the user id read as an int under "userInfoLogin" and the selected
     * goods' actualPrice divided by 100.
     */
    fun paySuccess() {

        val toInt = vipStates.selGoods.notN.actualPrice / 100
        val userId = mmkv.decodeInt("userInfoLogin").toString()

        MountainSendPayEvent(userId, toInt)
    }


    /**
     * Builds the activation-code dialog from a data-binding layout. Confirm rejects empty input;
     * otherwise it dismisses the dialog and sends the code, whose result arrives through
     * cdkResult.
     */
    fun showVipCDK() {
        val builder = AlertDialog.Builder(this)
        val ad: AlertDialog = builder.create()

        val bind =
            DataBindingUtil.inflate<DialogCdkBinding>(LayoutInflater.from(this), R.layout.dialog_cdk, null, false)
        bind?.let {
            it.titleView.text = "填写激活码"
            it.codeInput.hint = "请输入6位激活码"
            it.confirmButton.text = "确认激活"

            it.confirmButton.setOnClickListener { v ->
                Log.e("vip", "showVipCDK: 点击了")
                val code = it.codeInput.text.toString()
                if (code.isEmpty()){
                    showToast("请输入激活码")
                    return@setOnClickListener
                }
                ad.dismiss()
                vipStates.requestCDK(it.codeInput.text.toString())
            }
            it.closeButton.setOnClickListener {
                ad.dismiss()
            }

        }
        ad.setView(bind.root)

        ad.setCancelable(true)
        ad.show()
        // Window attributes are changed after show() so the dialog's default window layout does
        // not replace them. The width is 80% of the screen width, e.g. 864px on a 1080px screen.
        val lp: WindowManager.LayoutParams = ad.window!!.attributes
        lp.gravity = Gravity.CENTER
        lp.width = (ScreenUtils.getScreenSize(this)[0]  * 0.8).toInt()
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        ad.window!!.attributes = lp
        ad.window!!.decorView.setPadding(0, 0, 0, 0)
        // Zero padding and a transparent background leave only the inflated layout's own
        // background visible.
        ad.window!!.decorView.setBackgroundColor(Color.TRANSPARENT)
    }

}
