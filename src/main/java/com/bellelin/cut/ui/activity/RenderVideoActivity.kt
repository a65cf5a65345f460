/*
 * Plays a rendered video and offers a next step that depends on how the screen was opened: either
 * a share to Douyin, or a jump to task details carrying the task, title and video path. onCreate
 * reads the path and optional extras, chooses what the title text does, and pushes the path into
 * the bound RenderVideoState. It also starts observing share results from the application-scoped
 * AppViewModel, turning error and sub codes into a toast. Pause, resume and destroy only flip
 * player flags on that state, while ClickProxy holds the click handlers.
 */
package com.bellelin.cut.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.ShareParam
import com.bytedance.sdk.open.aweme.base.TitleObject
import com.bytedance.sdk.open.aweme.base.VideoObject
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.AppViewModel
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.base.MyVideoInfo
import com.bellelin.cut.databinding.ActivityRenderVideoBinding
import com.bellelin.cut.reform.setStatusBarLightMode
import com.bellelin.cut.reform.showToast
import com.alvaza.models.MediaObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import douyin.ShareRequest
import douyin.SdkManager

class RenderVideoActivity : BaseActivity() {

    /**
     * State holder bound into the layout under BR.renderVideoState; this activity writes videoUrl
     * and the player flags into it.
     */
    private val renderVideoStates: RenderVideoState by viewModels()
    /**
     * Video location from the launching intent; it stays empty until onCreate reads it, and is
     * used both for playback and for sharing.
     */
    private var path: String = ""
    /**
     * Assigned only when the intent carries renderVideoDetails, and the click wiring in onCreate
     * connects go() to the title only in that same case.
     */
    private lateinit var goodsDetails: HomeTaskState


    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_render_video, BR.renderVideoState, renderVideoStates)
            .addBindinParam(BR.renderVideoClick, ClickProxy())
    }

    private lateinit var appViewModel: AppViewModel
    /**
     * Optional metadata; toDY, go and shareToDYPublish read its title, subtitle and path with
     * non-null assertions.
     */
    var mVideoInfo: MyVideoInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarLightMode(false)
        // Without this extra onCreate returns early, so no title action, no video URL and no share
        // observer are set up.
        path = intent.getStringExtra("renderVideoPath") ?: return
        intent.getParcelableExtra<MyVideoInfo?>("mVideoInfo")?.let {
            mVideoInfo = it
        }
        (binding as ActivityRenderVideoBinding).apply {
            // With no task details, one fixed guide path leaves the title untouched, and any other
            // path shows a title that starts the Douyin share flow.
            if (intent.getParcelableExtra<HomeTaskState>("renderVideoDetails") == null) {
                if ("http://cdn.example/koc/video/guide/step.mp4" == path) {
                } else {
                    titleText.visibility = View.VISIBLE
                    titleText.text = "前往抖音上传视频"
                    titleText.setOnClickListener {
                        ClickProxy().toDY()
                    }
                }
            } else {
                // With task details present, the title opens TaskDetailsActivity instead.
                intent.getParcelableExtra<HomeTaskState>("renderVideoDetails")?.let {
                    goodsDetails = it
                    titleText.visibility = View.VISIBLE
                    titleText.setOnClickListener {
                        ClickProxy().go()
                    }
                }
            }
        }
        renderVideoStates.videoUrl.set(path)
        // The application scope lets a share result produced outside this activity reach the
        // observer below.
        appViewModel = getApplicatiionScopeViewModel(AppViewModel::class.java)
        //抖音分享结果提示
        appViewModel.dyShare.observe(this) {

            // Maps errorCode to a base message; any code other than 0 and -1 to -5 gives an empty
            // string.
            when (it.errorCode) {
                0 -> {
                    "分享成功"
                }

                -1 -> {
                    "未知错误，"
                }

                -3 -> {
                    "发送失败，"
                }

                -4 -> {
                    "第三方未获取分享权限或获取权限失败，"
                }

                -2 -> {
                    "用户手动取消，"
                }

                -5 -> {
                    "文件解析错误，"
                }

                else -> {
                    ""
                }
            }.let { result ->
                showToast(
                    this@RenderVideoActivity,
                    if (it.errorCode == 0) {
                        result
                    } else {
                        // On failure the subCode text is appended, so errorCode -3 with subCode
                        // 20012 yields the send-failed text followed by the mp4 format text;
                        // unknown subCodes add nothing.
                        result + when (it.subCode) {
                            20002 -> {
                                "无效请求参数"
                            }

                            20003 -> {
                                "授权失败/无权限 或者应用包名与官网填写不对应"
                            }

                            20008 -> {
                                "分享图文不支持"
                            }

                            20010 -> {
                                "解析媒体资源失败，包含图片,视频 或者正在发布另一次分享"
                            }

                            20007 -> {
                                "视频不支持"
                            }

                            20017 -> {
                                "无效的链接"
                            }

                            20018 -> {
                                "无效的用户"
                            }

                            22001 -> {
                                "不支持的分辨率 android 独有"
                            }

                            20012 -> {
                                "视频格式不支持（要求mp4）"
                            }

                            20015 -> {
                                "用户存为草稿"
                            }

                            20005 -> {
                                "用户未授权使用相册"
                            }

                            20006 -> {
                                "请求授权时网络出错"
                            }

                            20011 -> {
                                "视频尺寸或比例不支持"
                            }

                            20004 -> {
                                "用户手动取消登录"
                            }

                            20013 -> {
                                "用户手动取消发布"
                            }

                            else -> {
                                ""
                            }
                        }
                    }
                )
            }
        }
    }

    override fun initViewModel() {
        super.initViewModel()
    }

    override fun onDestroy() {
        // Each lifecycle callback only sets one flag to true; what playback does with it is left
        // to whatever observes RenderVideoState.
        renderVideoStates.ijkDestory.set(true)
        super.onDestroy()
    }

    override fun onPause() {
        renderVideoStates.ijkStop.set(true)
        super.onPause()

    }

    override fun onResume() {
        super.onResume()
        renderVideoStates.ijkStart.set(true)

    }

    inner class ClickProxy {
        fun toDY() {
            // The package scan runs on Dispatchers.IO, so shareToDYPublish is also called from
            // this background coroutine.
            lifecycleScope.launch(Dispatchers.IO) {
                //查找已安装的抖音或抖音极速版
                val packageNames = packageManager.getInstalledPackages(0).findLast { pkg ->
                    pkg.packageName == "com.ss.android.ugc.aweme" || pkg.packageName == "com.ss.android.ugc.aweme.lite"
                }
                if (packageNames != null) {
                    // If the video path is missing, the code just opens the found app in a new
                    // task; the coroutine returns whether or not a launch intent exists.
                    if (mVideoInfo!!.path.isNullOrEmpty()) {
                        showToast(this@RenderVideoActivity, "视频信息有误")
                        val launchIntentForPackage =
                            packageManager.getLaunchIntentForPackage(packageNames.packageName)
                        launchIntentForPackage?.apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(this)
                            return@launch
                        }
                        return@launch

                    }
                    shareToDYPublish()

                } else {
                    // The toast is posted to the main thread because this branch runs on the IO
                    // dispatcher.
                    runOnUiThread {
                        showToast(this@RenderVideoActivity, "未检测到该应用,请手动打开抖音")
                    }

                }
            }
        }

        fun back() {
            finish()
        }

        fun go() {
            // Overwrites the task's cover with the media path resolved from the rendered video
            // before handing the task over; the title joins title and subtitle with two spaces.
            startActivity<TaskDetailsActivity>(
                "homeTaskStates" to (goodsDetails
                    .apply {
                        cover = MediaObject(
                            this@RenderVideoActivity,
                            this@RenderVideoActivity.path
                        ).mediaPath
                    }),
                "dyTitle" to
                        mVideoInfo!!.title + "  " + mVideoInfo!!.subtitle,
                "dyVideoPath" to path
            )
        }
    }

    override fun setFloatingViewClick() {
        // When firstJump is stored as true in mmkv, the floating view opens the help center marked
        // as home; otherwise the base behaviour runs.
        if (mmkv.decodeBool("firstJump", false)) {
            startActivity(Intent(this, HelpCenterActivity::class.java).apply {
                putExtra("isHome", true)
            })
        } else {
            super.setFloatingViewClick()
        }
    }

    fun shareToDYPublish() {
        // Builds one ShareRequest with an optional title made from title plus subtitle (no
        // separator) and a video object listing only this activity's path.
        val api: SdkManager.ShareApi = SdkManager.createShareApi(this)
        val request = ShareRequest()
        request.apply {
            (mVideoInfo!!.title + mVideoInfo!!.subtitle).let {
                // An empty combined title leaves hasTitle false and param unset.
                if (it != "") {
                    hasTitle = true
                    param = ShareParam().apply {
                        titleObject = TitleObject().apply {
                            //分享标题
                            title = it
                        }
                    }
                }
            }
            //分享内容
            content = MediaContent().apply {
                mMediaObject = VideoObject().apply {
                    //视频路径
                    mVideoPaths = arrayListOf(path)
                }
            }
            if(api.isDouyinInstalled()){
                // shareToDouyin is only set when the API reports the app installed.
                shareToDouyin = true
            }
        }
        // The request is sent even when the API reports Douyin missing; in that case this code
        // never sets shareToDouyin.
        api.share(request)
    }
}
