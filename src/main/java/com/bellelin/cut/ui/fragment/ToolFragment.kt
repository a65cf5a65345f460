/*
 * Shows the tool menu screen, inflating fragment_tool with ToolStates and a ClickProxy as binding
 * variables. Taps in the layout call ClickProxy methods, and each method starts one activity. Most
 * of them first check isLogin() and open LoginActivity instead when the user is signed out. After
 * the view is created, a breathing animation runs on the auto-cut entry. AutoSize scales the
 * layout by screen height.
 */
package com.bellelin.cut.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels

import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseFragment
import com.bellelin.cut.databinding.FragmentToolBinding
import com.bellelin.cut.ui.activity.CopyWritingActivity
import com.bellelin.cut.ui.activity.DubberActivity
import com.bellelin.cut.ui.activity.GuideLinkActivity
import com.bellelin.cut.ui.activity.ImageToTextActivity
import com.bellelin.cut.ui.activity.LoginActivity
import com.bellelin.cut.ui.activity.MainAccountRequest
import com.bellelin.cut.ui.activity.RenderVideoActivity
import com.bellelin.cut.ui.activity.VideoGenerationActivity
import com.bellelin.cut.ui.activity.VideoTuningActivity
import com.bellelin.cut.ui.activity.VipActivity
import com.bellelin.cut.utils.starBreathingAnim

import me.jessyan.autosize.internal.CustomAdapt

import kotlin.Pair

class ToolFragment : BaseFragment(), CustomAdapt {
    private val toolStates by viewModels<ToolStates>()
    /**
     * These are the layout's click handlers. Each login-gated one returns right after opening
     * LoginActivity, so the target screen opens only for signed-in users.
     */
    inner class ClickProxy{

        fun autoCut() {
            startActivity<VideoGenerationActivity>()
        }
        fun clearLogo() {
            if (!isLogin()) {
                startActivity<LoginActivity>()
                return
            }
            startActivity<GuideLinkActivity>()

        }
        fun cuxiao() {
            if (!isLogin()) {
                startActivity<LoginActivity>()
                return
            }
            startActivity<DubberActivity>()
        }
        fun wenan() {
            if (!isLogin()) {
                startActivity<LoginActivity>()
                return
            }
            startActivity<CopyWritingActivity>()
        }
        fun voiceChangeText(){
            if (!isLogin()) {
                startActivity<LoginActivity>()
                return
            }
            // ImageToTextActivity serves two modes, chosen by the "toTextStyle" extra: "audio"
            // here and "image" in imageChangeText.
            startActivity<ImageToTextActivity>(Pair("toTextStyle","audio"))
        }
        fun imageChangeText(){
            if (!isLogin()) {
                startActivity<LoginActivity>()
                return
            }
            startActivity<ImageToTextActivity>(Pair("toTextStyle","image"))
        }
        fun userCorces(){
            // This opens a fixed remote guide video with no login check.
            startActivity<RenderVideoActivity>(Pair("renderVideoPath","http://cdn.example/koc/video/guide/step.mp4"))
        }
        fun clipTest(){
            startActivity<VideoTuningActivity>()
        }
        fun openVip() {
            startActivity<VipActivity>()
        }
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // The layout reads toolStates as BR.toolStates and calls this ClickProxy through
        // BR.toolClick.
        return DataBindingConfig(R.layout.fragment_tool, BR.toolStates, toolStates)
            .addBindinParam(BR.toolClick,ClickProxy())
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as FragmentToolBinding).run {
            // Pulsing highlight on the auto-cut entry
            starBreathingAnim(tvAutoCut,1.1f)
        }
    }
    override fun initViewModel() {
        // This fetches the MainAccountRequest scoped to the host activity, so it is shared with
        // that activity. It must run before mainAccountRequest is read, because that property is
        // lateinit.
        mainAccountRequest = getActivityScopeViewModel(MainAccountRequest::class.java)
    }
     lateinit var  mainAccountRequest : MainAccountRequest
    /**
     * Since isBaseOnWidth returns false, AutoSize treats 812dp as the full screen height.
     */
    override fun getSizeInDp() = 812f
    override fun isBaseOnWidth() = false
}
