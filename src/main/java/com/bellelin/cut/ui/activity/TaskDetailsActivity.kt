/*
 * Shows one task's details taken from the Intent extras. It lets the user copy the task's title or
 * link, open the sharing app, or push a local video into that app's publish screen. onCreate must
 * run first: it fills TaskDetailsStates for the layout, records the task through
 * TaskDetailsViewModel and observes the application-scoped share result to toast it. The firstJump
 * flag, read once from mmkv, is shared by the back handling, the floating view and gotoTikTok, and
 * it sends them to MainActivity or the help center instead. mVideoPath and dyTitle also come from
 * the extras and feed shareToDYPublish.
 */
package com.bellelin.cut.ui.activity

import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.ShareParam
import com.bytedance.sdk.open.aweme.base.TitleObject
import com.bytedance.sdk.open.aweme.base.VideoObject
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.TaskDetailsImageAdapter
import com.bellelin.cut.app.AppViewModel
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.databinding.ActivityTaskDetailsBinding
import com.bellelin.cut.reform.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import douyin.ShareRequest
import douyin.SdkManager

class TaskDetailsActivity: BaseActivity() {

    /**
     * Bound to the layout as BR.taskDetailsStates in getDataBindingConfig.
     */
    private val taskDeailsStates: TaskDetailsStates by viewModels()
    private val taskVM: TaskDetailsViewModel  by viewModels()
    private lateinit var appViewModel: AppViewModel
    /**
     * When true, back reopens MainActivity and the main button opens the help center instead of
     * sharing.
     */
    private var firstJump = false
    private var isGoodsDetails = false
    /**
     * Local video path given to the share request; when it is empty, gotoTikTok only launches the
     * app.
     */
    var mVideoPath = ""
    private var dyTitle = ""
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_task_details, BR.taskDetailsStates, taskDeailsStates)
            .addBindinParam(BR.taskDetailsClick, ClickProxy())
            .addBindinParam(BR.taskDetailsAdapter, TaskDetailsImageAdapter(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the homeTaskStates extra onCreate stops here, so the states stay unset and no
        // share observer is registered.
        val task = intent.getParcelableExtra<HomeTaskState>("homeTaskStates") ?: return
        mVideoPath = intent.getStringExtra("dyVideoPath") ?: ""
        dyTitle = intent.getStringExtra("dyTitle") ?: ""
        // A non-empty dyTitle replaces the displayed task title and is reused later as the share
        // title.
        if (dyTitle.isNotEmpty()) {
            task.title = dyTitle
        }
        firstJump = mmkv.getBoolean("firstJump", false)

        // The button text is changed through the generated binding, so binding must already be
        // created by super.onCreate.
        if (firstJump) {
            (binding as ActivityTaskDetailsBinding).tvGotoTikTok.text = "查看一键剪辑带货方法"
        }
        taskDeailsStates.isGoodsDetails.set(intent.getBooleanExtra("isGoodsDetails", false))
        taskDeailsStates.taskDetails.set(task)
        // detailImages is copied into a new mutable list for TaskDetailsImageAdapter.
        taskDeailsStates.submit.set(task.detailImages.toMutableList())
        taskVM.recordTask(task.id)
        appViewModel = getApplicatiionScopeViewModel(AppViewModel::class.java)
        appViewModel.dyShare.observe(this) {
            // The errorCode chooses a prefix, and any code outside -5..0 gives an empty prefix.
            var toastMsg = when {
                it.errorCode == -5 -> {
                    "文件解析错误，"
                }
                it.errorCode == -4 -> {
                    "第三方未获取分享权限或获取权限失败，"
                }
                it.errorCode == -3 -> {
                    "发送失败，"
                }
                it.errorCode == -2 -> {
                    "用户手动取消，"
                }
                it.errorCode == -1 -> {
                    "未知错误，"
                }
                it.errorCode == 0 -> {
                    "分享成功"
                }
                else -> ""
            }
            // Only on failure is the subCode text appended. For example, errorCode -2 with subCode
            // 20013 joins both messages, while success shows only its own text.
            if (it.errorCode != 0) {
                toastMsg += when (it.subCode) {
                    20015 -> {
                        "用户存为草稿"
                    }
                    22001 -> {
                        "不支持的分辨率 android 独有"
                    }
                    20017 -> {
                        "无效的链接"
                    }
                    20018 -> {
                        "无效的用户"
                    }
                    20002 -> {
                        "无效请求参数"
                    }
                    20003 -> {
                        "授权失败/无权限 或者应用包名与官网填写不对应"
                    }
                    20004 -> {
                        "用户手动取消登录"
                    }
                    20005 -> {
                        "用户未授权使用相册"
                    }
                    20006 -> {
                        "请求授权时网络出错"
                    }
                    20007 -> {
                        "视频不支持"
                    }
                    20008 -> {
                        "分享图文不支持"
                    }
                    20010 -> {
                        "解析媒体资源失败，包含图片,视频 或者正在发布另一次分享"
                    }
                    20011 -> {
                        "视频尺寸或比例不支持"
                    }
                    20012 -> {
                        "视频格式不支持（要求mp4）"
                    }
                    20013 -> {
                        "用户手动取消发布"
                    }
                    else -> ""
                }
            }
            showToast(toastMsg)
        }
    }


    /**
     * Back key-down is consumed here so the firstJump redirect also applies to the hardware back
     * button; other keys fall through to the base class.
     */
    override fun    onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val action = event.action
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            if (firstJump) {
                startActivity<MainActivity>()
            }
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * In firstJump mode the floating view opens the help center with isHome set; otherwise the
     * base behaviour runs.
     */
    override fun setFloatingViewClick() {
        if (firstJump) {
            startActivity(Intent(this, HelpCenterActivity::class.java).putExtra("isHome", true))
        } else {
            super.setFloatingViewClick()
        }
    }

    inner class ClickProxy {
        fun back() {
            if (firstJump) {
                startActivity<MainActivity>()
            }
            finish()
        }
        /**
         * Copies the commodity link first, then scans the installed packages on the IO dispatcher
         * and keeps the last package matching either accepted name.
         */
        fun gotoTikTok() {
            if (firstJump) {
                startActivity(Intent(this@TaskDetailsActivity, HelpCenterActivity::class.java).putExtra("isHome", true))
            } else {
                saveLink()
                lifecycleScope.launch(Dispatchers.IO) {
                    val list = packageManager.getInstalledPackages(0)
                    val packageInfo =
                        list.lastOrNull {
                            it.packageName == "com.ss.android.ugc.aweme" || it.packageName == "com.ss.android.ugc.aweme.lite"
                        }
                    if (packageInfo != null) {
                        // With no video path the app is opened plainly through its launch intent;
                        // if it has no launch intent, nothing is started.
                        if (mVideoPath.isEmpty()) {
                            showToast("视频信息有误")
                            val launchIntent = packageManager.getLaunchIntentForPackage(packageInfo.packageName) ?: return@launch
                            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                            startActivity(launchIntent)
                            return@launch
                        } else {
                            shareToDYPublish()
                        }
                    } else {
                        // The not-installed toast is posted back to the UI thread.
                        runOnUiThread {
                            showToast("未检测到该应用,请手动打开抖音")
                        }
                    }
                }
            }
        }
        /**
         * The task must already be set, because notN is read without a check.
         */
        fun saveTitle() {
            val copyTitle = taskDeailsStates.taskDetails.notN.copyTitle
            //收窄类型
            val cm = getSystemService(CLIPBOARD_SERVICE) as (ClipboardManager)
            cm.setText(copyTitle)
            showToast("已复制到粘贴板")
        }
        fun saveLink() {
            val commodityUrl = taskDeailsStates.taskDetails.notN.commodityUrl
            // An empty link copies nothing and shows no toast.
            if (commodityUrl == "") return
            //收窄类型
            val cm = getSystemService(CLIPBOARD_SERVICE) as (ClipboardManager)
            cm.setText(commodityUrl)
            showToast("已复制到粘贴板")
        }
        fun videoSoucre() {
            // Plays a fixed guide video in RenderVideoActivity.
            startActivity<RenderVideoActivity>("renderVideoPath" to "http://cdn.example/koc/video/guide/step.mp4")
        }
    }

    /**
     * 分享到抖音发布界面
     */
    fun shareToDYPublish()
    {
        val douyinOpenApi = SdkManager.createShareApi(this@TaskDetailsActivity)
        
        // 构建分享参数
        val shareRequest = ShareRequest().apply {
            // Title parameters are attached only when dyTitle is non-empty; otherwise hasTitle
            // keeps its default.
            if (dyTitle.isNotEmpty()){
                hasTitle = true
                param = ShareParam().apply {
                    titleObject = TitleObject().apply {
                        title = dyTitle
                    }
                }
            }
            content = MediaContent().apply {
                mMediaObject = VideoObject().apply {
                    // Exactly one video, the path from the extras, is shared.
                    mVideoPaths = arrayListOf(mVideoPath)
                }
            }
            // shareToDouyin is set only when the SDK reports the app as installed.
            if (douyinOpenApi.isDouyinInstalled()) {
                shareToDouyin = true
            }
        }
            
        douyinOpenApi.share(shareRequest)
    }
    override fun initView() {
        super.initView()
    }
}
