/*
 * Hosts five tab fragments in a pager driven by a bottom bar, and requires login and a bound phone
 * number before tabs 2 to 4 can open. On creation it fetches the user profile and invitation code
 * and caches them in MMKV. It also relays refresh signals from the application-scope AppViewModel
 * into the activity-scope MainAccountRequest. On each resume it refreshes the account overview,
 * then either scans the clipboard for a share payload containing kocCommonCode or binds a payload
 * already found. The back key needs two presses within two seconds to leave the app.
 */
package com.bellelin.cut.ui.activity

import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.MainButtomAdapter
import com.bellelin.cut.adapter.config.MainPagerAdapter
import com.bellelin.cut.app.AppViewModel
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.ShareCode
import com.bellelin.cut.reform.showToast
import com.bellelin.cut.ui.fragment.DistributionFragment
import com.bellelin.cut.ui.fragment.HomeFragment
import com.bellelin.cut.ui.fragment.MyFragment
import com.bellelin.cut.ui.fragment.TeamFragment
import com.bellelin.cut.ui.fragment.ToolFragment
import com.bellelin.cut.utils.clearClipboard
import com.bellelin.cut.ve.mainInitVE
import kotlin.system.exitProcess

class MainActivity : BaseActivity() {
    private val mainActivityStates: MainActivityStates by viewModels()
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_main, BR.mainActivityStates, mainActivityStates)
            .addBindinParam(
                BR.mainAdapter, MainPagerAdapter(
                    supportFragmentManager,
                    arrayListOf<Fragment>(
                        HomeFragment(),
                        ToolFragment(),
                        DistributionFragment(),
                        TeamFragment(),
                        MyFragment()
                    )
                )
            ).addBindinParam(BR.mainBmAdapter, MainButtomAdapter().apply {
                // Positions 0 and 1, and any index of 5 or more, switch the pager at once, while
                // 2, 3 and 4 need login. For example, tapping 3 while logged out opens
                // LoginActivity and leaves pagerIndex unchanged. Tapping 3 while logged in but
                // without a bound phone opens PhoneLoginActivity instead.
                clickitem = { position ->
                    if (position < 2 || position >= 5) {
                        //不需要登录，直接设置
                        mainActivityStates.pagerIndex.set(position)
                    } else {
                        //需要登录
                        if (isLogin()) {
                            if (!isBindPhone()) {
                                //没有绑定手机号
                                val intent = Intent(this@MainActivity, PhoneLoginActivity::class.java)
                                intentValues(intent)
                                startActivity(intent)
                            } else {
                                mainActivityStates.pagerIndex.set(position)
                            }
                        } else {
                            //登录
                            val intent = Intent(this@MainActivity, LoginActivity::class.java)
                            intentValues(intent)
                            startActivity(intent)
                        }
                    }
                }
            })
    }

    /**
     * Both fields are lateinit and onCreate reads mainAccountRequest right after super.onCreate,
     * so this must have run by then or the access throws.
     */
    override fun initViewModel() {
        appViewModel= getApplicatiionScopeViewModel(AppViewModel::class.java)
        mainAccountRequest =getActivityScopeViewModel(MainAccountRequest::class.java)
    }

    lateinit var appViewModel: AppViewModel
    lateinit var mainAccountRequest: MainAccountRequest
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainInitVE()
        mmkv.encode("firstJump",false)
        // Assigned here so it is ready before onResume, which runs after onCreate, calls
        // checkClipboard.
        mClipManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Only successful responses are cached, each field under its own MMKV key, and then
        // notifyUserInfo tells listeners to reload.
        mainAccountRequest.requestUser.observe(this) {
            if (!it.status.success) return@observe
            mmkv.encode("userInfoBean", it.result)
            mmkv.encode("userInfoLogin", it.result.userId)
            mmkv.encode("userPhone", it.result.phoneNum)
            mmkv.encode("-1", it.result.vipGrade)

            mainAccountRequest.notifyUserInfo.postValue(true)
        }
        mainAccountRequest.requestInviation.observe(this){
            if(!it.status.success)return@observe
            mmkv.encode("userInfoCode",it.result.code)
            mainAccountRequest.notifyUserInfo.postValue(true)
        }

        // Sent once per creation; later refreshes arrive through appViewModel.notifyUserInfo,
        // which re-requests only the invitation code.
        mainAccountRequest.requestMyInfo()
        mainAccountRequest.requestInvitaion()
        appViewModel.exitUserSuccess.observe(this) {
            mainAccountRequest.notifyUserInfo.postValue(it)

        }
        appViewModel.notifyUserInfo.observe(this){
            mainAccountRequest.requestInvitaion()
            mainAccountRequest.notifyUserInfo.postValue(it)
        }

        // Only 0..4 are accepted, matching the five fragments given to the pager; other values are
        // ignored.
        mainAccountRequest.changePageIndex.observe(this) {
            if (it in 0..4) {
                mainActivityStates.pagerIndex.set(it)
            }
        }
        appViewModel.dyshouquan.observe(this) {
            mainAccountRequest.douyinShouquan.postValue(it)
        }
        // Whatever the outcome, the payload is marked used and the clipboard cleared, so a later
        // onResume neither binds it again nor re-reads the same text.
        mainAccountRequest.bindInviation.observe(this) {
            if (it.status.success) {
                mShareBean?.isUse = true
            } else mShareBean?.isUse = true
            mClipManager.clearClipboard()
        }

    }

    /**
     * Payload parsed from the clipboard; it stays null until checkClipboard finds one and is kept
     * across resumes so binding can happen after login.
     */
    private var mShareBean: ShareCode? = null

    /**
     * Epoch milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show it.
     */
    private var exitTime: Long = 0
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms sets exitTime. A second press at 11500 ms sends the
            // user home and ends the process, while one at 12500 ms only shows the toast again.
            return if (System.currentTimeMillis() - exitTime > 2000) {
                showToast("再按一次退出程序")
                exitTime = System.currentTimeMillis()
                true
            } else {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_HOME)
                startActivity(intent)
                exitProcess(0)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent?.apply {
            // Only the moreGoods type is handled, switching to the first tab; any other or missing
            // type leaves the page unchanged.
            when (getStringExtra("type")) {
                "moreGoods" -> {
                    mainActivityStates.pagerIndex.set(0)
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        mainAccountRequest.requestAccountOverall()
        // For example, text copied while logged out is parsed and kept in mShareBean. The resume
        // after returning from login then binds its code without reading the clipboard again.
        if (mShareBean == null || !isLogin()) {
            checkClipboard()
        } else {
            mShareBean?.apply {
                if (!isUse) {
                    mainAccountRequest.bindingInvitation(kocCommonCode)
                }
            }
        }
    }


    private lateinit var mClipManager: ClipboardManager


    /**
     * 检查系统剪切板的内容是否包含kocCommonCode 有则调用接口
     */
    fun checkClipboard() {
        try {
            // The read waits 500 ms. The outer try block only covers scheduling; parse errors
            // inside the delayed block are caught where the text is parsed.
            Handler().postDelayed({
                val clip = mClipManager.primaryClip
                if (clip != null && clip.itemCount > 0) {
                    val item = clip.getItemAt(0)
                    val text = item.coerceToText(this@MainActivity)
                    if (text.toString().isEmpty()) {
                    } else {
                        // The substring check keeps unrelated clipboard text away from Gson. Text
                        // that contains the key but is not valid ShareCode JSON is logged, and the
                        // delayed task ends.
                        if (text.contains("kocCommonCode")) {
                            mShareBean = try {
                                Gson().fromJson(text.toString(), ShareCode::class.java)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                return@postDelayed
                            }
                            val shareBean = mShareBean
                            // When logged out the parsed payload is only stored, and onResume
                            // binds it once the user has logged in.
                            if (isLogin() && shareBean != null) {
                                mainAccountRequest.bindingInvitation(shareBean.kocCommonCode)
                            }
                        }
                    }

                }

            }, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
