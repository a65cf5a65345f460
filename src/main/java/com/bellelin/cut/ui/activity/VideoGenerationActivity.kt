/*
 * Hosts a ViewPager2 of VideoGenerationFragment pages and turns the page's chosen video into a
 * generation request. With no "arrayScene" scenes in the intent it shows two pages (link at
 * position 0, local at position 1); with scenes it shows a single type-2 page. startCutting takes
 * MyVideoInfo from the current page and either spends a stored free use or asks the view model for
 * the remaining count. The countResult and updCountResult observers then chain the count check,
 * the count update and startGenerationVideo. mCurrentChildType and mVideoInfo are shared between
 * these steps, and startCutting must set mVideoInfo before the observers fire, because they
 * dereference it with !!.
 */
package com.bellelin.cut.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.GenerationCount
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.base.MyVideoInfo
import com.bellelin.cut.databinding.ActivityVideoGenerationBinding
import com.bellelin.cut.databinding.DialogVipTimesBinding
import com.bellelin.cut.reform.showToast
import com.bellelin.cut.ui.fragment.VideoGenerationFragment
import com.alvaza.models.MediaObject
import com.alvaza.models.Scene

import java.io.File

import downloader.DownloadListener
import downloader.FileDownloader

import me.jessyan.autosize.utils.ScreenUtils

class VideoGenerationActivity : BaseActivity() {

    private val TAG = "VideoGenerationActivity->"
    private val mVM: VideoGenerationViewModel by viewModels()
    /**
     * Pages in ViewPager2 order; startCutting indexes this list with mCurrentChildType, so
     * positions and list indices must stay aligned.
     */
    private val fragmentList = ArrayList<Fragment>()
    /**
     * Position of the selected page, set only by changeVideoType. In scene mode the single page
     * sits at position 0, so startGenerationVideo also checks sceneList before treating 0 as link
     * mode.
     */
    private var mCurrentChildType = 0
    private val mBinding: ActivityVideoGenerationBinding by lazy {
        binding
                as ActivityVideoGenerationBinding
    }
    /**
     * Scenes passed in by the caller; a non-empty list switches the screen into single-page scene
     * mode.
     */
    private var sceneList = ArrayList<Scene>()

    /**
     * Stays null until startCutting reads it from the current page; it is also reset to null at
     * the start of each attempt.
     */
    private var mVideoInfo: MyVideoInfo? = null // 用于跳转到裁剪界面


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val list: ArrayList<Scene>? = intent.getParcelableArrayListExtra("arrayScene")
        if (list != null) {
            sceneList.addAll(list)
        }
        // Cleared first so the adapter only ever sees the pages built for the current mode.
        fragmentList.clear()
        if (sceneList.isEmpty()) {
            fragmentList.add(VideoGenerationFragment.newInstance(0))
            fragmentList.add(VideoGenerationFragment.newInstance(1))
        } else {
            // Scene mode has one page, so the two tab labels are hidden; the intent must then also
            // carry "homeTaskStates", which is dereferenced with !!.
            mBinding.tvLinkVideo.visibility = View.GONE
            mBinding.tvLocalVideo.visibility = View.GONE
            fragmentList.add(VideoGenerationFragment.newInstance(2))
            // 修改小助手状态
            mVM.homeTask.set(intent.getParcelableExtra<HomeTaskState>("homeTaskStates")!!)
        }
        // 绑定Fragment
        mBinding.vpVideoType.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = fragmentList.size
            override fun createFragment(position: Int) = fragmentList[position]
        }

        mBinding.vpVideoType.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
            // Swipes and tab taps both pass through changeVideoType, which keeps mCurrentChildType
            // and the tab styling in step with the page.
            override fun onPageSelected(position: Int) {
                ClickProxy().changeVideoType(position)

            }
        })


        // A state of 2 disables the start button; nothing in this class enables it again.
        mVM.generationState.observe(this) { generationState ->
            if (generationState == 2) {
                mBinding.tvStartCutting.isEnabled = false
            }
        }

        // If the reported times cover the video's count, that count is spent on the server;
        // otherwise the VIP dialog appears. For example, times 5 and count 3 calls
        // updateGenerationCount(3), while times 2 and count 3 shows the dialog.
        mVM.countResult.observe(this) {
            if (it.status().success) {
                if ((it.data() as GenerationCount).times >= mVideoInfo!!.count) {
                    mVM.updateGenerationCount(mVideoInfo!!.count)
                } else {
                    showVipTimesDialog()
                }
            }
        }

        // Generation starts only after the server confirms the count update.
        mVM.updCountResult.observe(this) {
            if (it.status().success) {
                // 开始生成视频
                startGenerationVideo()
            }
        }
        // The default scale is 0, which startCutting copies into mVideoInfo.
        mVM.scale.value = 0


    }

    /** 开始生成视频  */
    private fun startGenerationVideo() {

        // Link mode runs only on the link page with no scenes; a local file is reused, otherwise
        // the video is downloaded first.
        if (mCurrentChildType == 0 && sceneList.isEmpty()) {
            // The local file is the one the downloader saves the link's video as, so the same link
            // maps to the same file and a second request skips the download.
            val fileName = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    mVM.linkResult.value?.data()?.videoUrl?.substringAfterLast('/') + ".mp4").path
            if (File(fileName).exists()) {
                mVideoInfo!!.path = MediaObject(this, fileName).mediaPath
                startActivity<VideoCuttingResultActivity>("mVideoInfo" to mVideoInfo!!)
                return
            }

            showLoading("视频正在下载...")
            FileDownloader.getInstance().download(mVM.linkResult.value?.data()?.videoUrl + ".mp4", this,
                    Environment.DIRECTORY_DOWNLOADS, object : DownloadListener {

                override fun onDownLoadFilePath(downLoadPath: String?) {
                    showToast("保存到我的视频")
                    // A one-second delay follows the toast, and the isFinishing check skips
                    // opening the result screen if the user has already left.
                    Handler().postDelayed({
                        if (!isFinishing) {
                            hideLoading()
                            mVideoInfo!!.path =
                                    MediaObject(this@VideoGenerationActivity, downLoadPath).mediaPath
                            startActivity<VideoCuttingResultActivity>("mVideoInfo" to mVideoInfo!!)
                        }
                    }, 1000)


                }

                override fun onFileDownStatus(
                        status: Int,
                        fileUri: Any?,
                        bufferProGress: Int,
                        currentDownProGress: Long,
                        totalProGress: Long
                ) {
                    if (1 == status && fileUri != null) {
                        if (fileUri is Uri) {

                        }
                    }
                }


                // On failure the loading view is removed and the user is asked to retry;
                // mVideoInfo keeps no path.
                override fun error(exception: Exception?) {
                    hideLoading()
                    showToast("遇到了一点问题,稍后重试")
                }
            })
            return
        }

        // Local mode forwards mVideoInfo unchanged to the result screen.
        if (mCurrentChildType == 1) {
            startActivity<VideoCuttingResultActivity>("mVideoInfo" to mVideoInfo!!)
        } else {
            // Scene mode takes the path of the first media item of the first scene and opens the
            // single-result screen with the current home task state.
            if (sceneList.size > 0) {
                mVideoInfo!!.path = sceneList[0].allMedia[0].mediaPath
                mVideoInfo!!.type = 2 // 表示跳转单"我"来的
                startActivity<VideoCuttingSingleResultActivity>(
                        "mVideoInfo" to mVideoInfo!!,
                        "homeTaskStates" to mVM.homeTask.notN
                )
            }

        }
    }

    /**
     * On API 29 and above only the read permission is requested; older versions request the write
     * permission.
     */
    fun requestPer() {
        if (Build.VERSION.SDK_INT >= 29) {
            _requestPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE
            )
        } else {
            _requestPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * Directions 0 to 3 place the drawable on the left, top, right or bottom side. Any other
     * value, such as the 4 used by changeVideoType, clears all four sides. Bounds are set first
     * because setCompoundDrawables uses the drawable's existing bounds.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun TextView.setDrawableIcon(drawableId: Int, direction: Int) {
        val drawable = resources.getDrawable(drawableId, null)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        val leftDrawable = if (direction == 0) drawable else null
        val topDrawable = if (direction == 1) drawable else null
        val rightDrawable = if (direction == 2) drawable else null
        val bottomDrawable = if (direction == 3) drawable else null
        this.setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable)
    }

    /**
     * Once "firstJump" is stored as true, the floating button opens the help center with isHome
     * set; otherwise the base behaviour applies.
     */
    override fun setFloatingViewClick() {
        if (mmkv.getBoolean("firstJump", false)) {
            startActivity<HelpCenterActivity> { putExtra("isHome", true) }
        } else {
            super.setFloatingViewClick()
        }
    }

    fun showVipTimesDialog() {
        val tipDialog = AlertDialog.Builder(this).create()
        val view = DataBindingUtil.inflate<DialogVipTimesBinding>(
                LayoutInflater.from(this),
                R.layout.dialog_vip_times, null, false
        )
        if (view != null) {
            val binding: DialogVipTimesBinding = view


            binding.goVipButton.setOnClickListener {
                startActivity<VipActivity>()
            }



            binding.closeButton.setOnClickListener {
                tipDialog.dismiss()
            }
        }
        tipDialog.setView(view!!.root)
        // Not cancelable, so only the close button closes it; the go-VIP button opens VipActivity and leaves the
        // dialog open.
        tipDialog.setCancelable(false)
        tipDialog.show()
        // The window is sized after show(), when it exists: centered, 79% of the screen width
        // (1080 px gives 853), with height wrapping its content.
        val layoutParams = tipDialog.window!!.attributes
        layoutParams.gravity = Gravity.CENTER
        val size = ScreenUtils.getScreenSize(this)
        layoutParams.width = (size[0] * 0.79).toInt()
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        tipDialog.window!!.attributes = layoutParams
        // With zero padding and a transparent decor, only the dialog layout's own background is
        // visible.
        tipDialog.window!!.decorView.setPadding(0, 0, 0, 0)
        tipDialog.window!!.decorView.setBackgroundColor(Color.TRANSPARENT)
    }


    inner class ClickProxy {
        /** 改变视频剪辑方式  */
        fun changeVideoType(type: Int) {
            mCurrentChildType = type
            mBinding.vpVideoType.setCurrentItem(mCurrentChildType, true)
            mBinding.tvLinkVideo.setTextColor(
                    Color.parseColor(if (type == 0) "#FF657292" else "#ffb4bbcb")
            )
            mBinding.tvLinkVideo.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP, (if (type == 0) 16 else 15).toFloat()
            )
            mBinding.tvLinkVideo.setDrawableIcon(
                    R.drawable.ic_line_log,
                    (if (type == 0) 3 else 4)
            )
            mBinding.tvLocalVideo.setTextColor((Color.parseColor(if (type == 1) "#FF657292" else "#ffb4bbcb")))
            mBinding.tvLocalVideo.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP, (if (type == 1) 16 else 15).toFloat()
            )
            mBinding.tvLocalVideo.setDrawableIcon(
                    R.drawable.ic_line_log,
                    if (type == 1) 3 else 4
            )


        }

        /**
         * The cast assumes every page is a VideoGenerationFragment. If the page returns no video
         * info, the method returns and nothing is requested.
         */
        fun startCutting() {
            mVideoInfo = null
            val data = fragmentList[mCurrentChildType] as VideoGenerationFragment
            mVideoInfo = data.getVideoInfo() ?: return
            mVideoInfo?.scale = mVM.scale.value ?: 0

            Log.e(TAG, "startCutting: $mVideoInfo")
            // Only in scene mode can a non-VIP user skip the server check. VIP users, and every
            // other mode, always go through requestGenerationCount.
            if (sceneList.isNotEmpty()) {
                if (isVip()) {
                    mVM.requestGenerationCount()
                } else {
                    // Free uses default to 3 and drop by one each time: with 3 stored, 2 is saved
                    // and generation starts at once; at 0 the server count decides instead.
                    val freeTimes = mmkv.getInt("freeTimes", 3)
                    if (freeTimes > 0) {
                        mmkv.putInt("freeTimes", freeTimes - 1)
                        startGenerationVideo()
                    } else {
                        mVM.requestGenerationCount()
                    }
                }

            } else {
                mVM.requestGenerationCount()
            }
        }

        /**
         * Closes the screen without saving any selection.
         */
        fun back() {
            finish()
        }

    }

    /**
     * Binds the layout with mVM as the view model variable.
     */
    override fun getDataBindingConfig(): DataBindingConfig {

        // ClickProxy is bound as BR.videoClick, so layout clicks call changeVideoType, startCutting and
        // back.
        return DataBindingConfig(R.layout.activity_video_generation, BR.videoGenerationVM, mVM)
                .addBindinParam(BR.videoClick, ClickProxy())
    }
}
