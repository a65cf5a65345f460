/*
 * Runs the launch flow, choosing between an intro video screen and a start image screen, then
 * moving on to VideoActivity, LoginActivity or MainActivity. FirstActivity asks
 * FirstVideoRequester for the video, commodities and user info, and reacts through observers that
 * write into FirstActivityState for the bound layout and into mmkv. ClickProxy is bound to the
 * layout as its click handlers, and its navigation depends on goodsList having been filled by the
 * commodities observer. FirstImageActivity waits two seconds, then opens MainActivity.
 */
package com.bellelin.cut.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.BaseDialog
import com.bellelin.cut.base.FirstVideoState
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.databinding.ActivityFirstBinding
import com.bellelin.cut.dialog.PrivacyDialog
import com.bellelin.cut.helperservice.ComplianceGuidelinesService
import com.bellelin.cut.helperservice.initPrivacy
import com.bellelin.cut.helperservice.setPrivacy
import com.bellelin.cut.reform.getChannel
import com.bellelin.cut.ve.VEinit
import com.tendcloud.tenddata.TalkingDataSDK
import douyin.SdkConfig
import douyin.SdkManager

class FirstActivity : BaseActivity() {

    private val mBinding by lazy { binding<ActivityFirstBinding>() }

    private val firstActivityStates by viewModels<FirstActivityState>()

    /**
     * Holds at most five commodities from the latest successful response; toCut passes a random
     * one as "homeTask".
     */
    private val goodsList = ArrayList<HomeTaskState>()

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_first, BR.firstActivityStates, firstActivityStates)
            .addBindinParam(BR.firstClick, ClickProxy())
    }

    inner class ClickProxy {
        /**
         * Skips straight to MainActivity and finishes, bypassing the login check in toCut.
         */
        fun go() {
            val intent = Intent(this@FirstActivity, MainActivity::class.java)
            intentValues(intent, emptyArray())
            startActivity(intent)
            finish()
        }

        fun toCut() {
            // The selected state of subtitleText works as the "don't show tips" choice; it is only
            // saved here, when the user proceeds through toCut.
            if (mBinding.subtitleText.isSelected)
                mmkv.putBoolean("noTips", true)
            if (isLogin()) {
                mmkv.putBoolean("firstJump", true)
                val intent = Intent(this@FirstActivity, VideoActivity::class.java)
                intentValues(intent, arrayOf("homeTask" to goodsList.random()))
                startActivity(intent)
                finish()
            } else {
                val intent = Intent(this@FirstActivity, LoginActivity::class.java)
                intentValues(intent, emptyArray())
                startActivity(intent)
            }
        }

        /**
         * Only flips the selection; nothing is persisted until toCut runs.
         */
        fun noTips() {
            mBinding.subtitleText.isSelected = !mBinding.subtitleText.isSelected
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns after finish(), so the compliance check, observers and requestMyInfo are
        // skipped for this instance.
        if (mmkv.getBoolean("noTips", false)) {
            val intent = Intent(this, FirstImageActivity::class.java)
            intentValues(intent, emptyArray())
            startActivity(intent)
            finish()
            return
        }
        // A VIP user in the first callback goes straight to FirstImageActivity; otherwise both
        // callbacks request the video and commodities. The second callback also shows
        // PrivacyDialog, whose first action initialises the SDKs and privacy settings and whose
        // second closes this screen.
        ComplianceGuidelinesService().guidellines({
            if (isVip()) {
                val intent = Intent(this@FirstActivity, FirstImageActivity::class.java)
                intentValues(intent, emptyArray())
                startActivity(intent)
                // Like the other jumps to FirstImageActivity, this VIP path finishes this
                // activity, so it does not stay on the back stack.
                finish()
                return@guidellines
            }
            requestFirstVideoRequester.requestFirstVideo()
            requestFirstVideoRequester.requestCommdities()
        }, {
            requestFirstVideoRequester.requestFirstVideo()
            requestFirstVideoRequester.requestCommdities()
            val BaseDialog: BaseDialog = PrivacyDialog({
                VEinit()
                val sdkConfig = SdkConfig("YOUR_SDK_APP_KEY")
                SdkManager.init(sdkConfig)
                TalkingDataSDK.init(
                    this@FirstActivity,
                    "YOUR_TALKINGDATA_APP_ID",
                    this@FirstActivity.getChannel(),
                    ""
                )
                TalkingDataSDK.setReportUncaughtExceptions(true)
                initPrivacy()
                setPrivacy(true)
            }, { finish() })
            BaseDialog.show(supportFragmentManager)
        })

        // A failed video request sends the user to the image screen instead. On success the URL is
        // set before ijkStart, so the layout has the URL when the start flag changes.
        requestFirstVideoRequester.videoUrlResult.observe(this) {
            if (!it.status.success) {
                val intent = Intent(this, FirstImageActivity::class.java)
                intentValues(intent, emptyArray())
                startActivity(intent)
                finish()
                return@observe
            }
            else firstActivityStates.videoUrl.set((it.result as FirstVideoState).url)
            firstActivityStates.ijkStart.set(true)
        }
        requestFirstVideoRequester.commiditiesData.observe(this) {
            // Empty or failed commodity data hides both text views.
            if (!it.status.success || it.result.data.isNullOrEmpty()) {
                mBinding.subtitleText.visibility = View.GONE
                mBinding.titleText.visibility = View.GONE
                return@observe
            }
            with(goodsList) {
                clear()
                // Caps the list at five, e.g. 8 items keep indices 0 to 4, while 3 items are all
                // kept.
                addAll(it.result.data.subList(0, if (it.result.data.size <= 5) it.result.data.size else 5))
                }
            mBinding.subtitleText.visibility = View.VISIBLE
            mBinding.titleText.visibility = View.VISIBLE
        }
        // A failed user request leaves the previously stored values in mmkv unchanged.
        requestFirstVideoRequester.requestUser.observe(this, {
            if (!it.status.success) {
                return@observe
            }
            mmkv.encode("userInfoBean", it.result)
            mmkv.putInt("userInfoLogin", it.result.userId)
            mmkv.putString("userPhone", it.result.phoneNum)
            mmkv.putInt("-1", it.result.vipGrade)
        })
        requestFirstVideoRequester.requestMyInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        firstActivityStates.ijkDestory.set(true)
    }

    /**
     * onPause and onResume toggle the stop and start flags so the layout can halt and resume with
     * the activity lifecycle.
     */
    override fun onPause() {
        super.onPause()
        firstActivityStates.ijkStop.set(true)
    }

    override fun onResume() {
        super.onResume()
        firstActivityStates.ijkStart.set(true)
    }

    /**
     * Declared last but created through the viewModels delegate, so it is available by the time
     * onCreate uses it.
     */
    private val requestFirstVideoRequester by viewModels<FirstVideoRequester>()
}

/**
 * The start image, shown instead of the intro video (tips turned off, a VIP user, or no video to play); it
 * leads on to MainActivity, since FirstActivity has finished.
 */
class FirstImageActivity : BaseActivity() {

    private val firstImageStates by viewModels<FirstImageStates>()

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_first_image, BR.firstImageState, firstImageStates)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Handler(Looper.getMainLooper()).postDelayed({
            // Skips navigation if the activity was already finishing during the two-second delay,
            // e.g. after the user pressed back.
            if (isFinishing) return@postDelayed
            val intent = Intent(this, MainActivity::class.java)
            intentValues(intent, emptyArray())
            startActivity(intent)
            finish()
        }, 2000)
    }
}
