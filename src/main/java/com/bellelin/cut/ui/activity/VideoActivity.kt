/*
 * Plays a task's video and lets the user take it into the editor. onCreate copies a HomeTaskState
 * extra into VideoStates and sets its ijk flags as the lifecycle moves; three seconds later the
 * edit layout replaces the cover layout. Choosing edit asks for a storage permission, and on
 * success the video is downloaded, wrapped in one Scene and handed to VideoGenerationActivity. The
 * mmkv flag firstJump changes back navigation, the floating view and whether this screen closes
 * after the hand-off.
 */
package com.bellelin.cut.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.databinding.ActivityVideoBinding
import com.bellelin.cut.reform.setStatusBarLightMode
import com.bellelin.cut.reform.showToast
import com.alvaza.VirtualVideo
import com.alvaza.exception.InvalidArgumentException
import com.alvaza.models.MediaObject
import com.alvaza.models.Scene
import downloader.DownloadListener
import downloader.FileDownloader

class VideoActivity : BaseActivity() {
    private val videoStates by viewModels<VideoStates>()

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_video, BR.videoStates, videoStates)
            .addBindinParam(BR.videoClick, ClickProxy())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarLightMode(false)
        // A non-empty goodsCover extra overrides the task's own cover. Without the homeTask extra
        // the method returns before playback is flagged or the delayed swap is posted.
        intent.getParcelableExtra<HomeTaskState>("homeTask")?.apply {
            var goodsCover = intent.getStringExtra("goodsCover")
            videoStates.cover.set(if (goodsCover.isNullOrEmpty()) cover else goodsCover)
            videoStates.videoNeedData.set(this)
        } ?: return
        videoStates.ijkStart.set(true)
        // After 3000 ms the edit layout is shown and the cover layout hidden, unless the activity
        // is already finishing.
        Handler().postDelayed(Runnable {
            if (isFinishing) {
                return@Runnable
            }
            val videoBinding = binding as ActivityVideoBinding
            videoBinding.llVideoEdit.visibility = View.VISIBLE
            videoBinding.llCover.visibility = View.GONE
        }, 3000)
    }

    override fun onDestroy() {
        super.onDestroy()
        videoStates.ijkDestory.set(true)
    }


    /**
     * Back is consumed on ACTION_DOWN; with firstJump set it opens MainActivity and finishes, the
     * same rule ClickProxy.back uses.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action ==  KeyEvent.ACTION_DOWN ) {
            if (mmkv.decodeBool("firstJump", false)) {
                startActivity<MainActivity>()
                finish()
            } else {
                onBackPressed()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * With firstJump set, the floating view opens HelpCenterActivity with isHome true; otherwise
     * the base behaviour runs.
     */
    override fun setFloatingViewClick() {
        if (mmkv.decodeBool("firstJump", false)) {
            var intent = Intent(this, HelpCenterActivity::class.java)
            intent.putExtra("isHome", true)
            startActivity(intent)
        } else {
            super.setFloatingViewClick()
        }
    }

    /**
     * Pause and resume set separate flags, so ijkStart is set both in onCreate and on every
     * resume.
     */
    override fun onPause() {
        super.onPause()
        videoStates.ijkStop.set(true)
    }

    override fun onResume() {
        super.onResume()
        videoStates.ijkStart.set(true)
    }

    /**
     * Its methods are reached from the layout through the videoClick binding variable.
     */
    inner class ClickProxy {
        /** 点击导航返回 **/
        fun back() {
            if (mmkv.decodeBool("firstJump", false)) {
                startActivity<MainActivity>()
                finish()
            } else {
                onBackPressed()
            }
        }

        /** 取消 */
        fun layoutCancel() {
            // Undoes the delayed swap from onCreate, showing the cover layout again.
            val videoBinding = binding as ActivityVideoBinding
            videoBinding.llCover.visibility = View.VISIBLE
            videoBinding.llVideoEdit.visibility = View.GONE
        }

        /** 申请存储权限 */
        fun editVideo() {
            // From Android 10 read access is requested, on older versions write access;
            // permissionSuccess below starts the download.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                _requestPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                _requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

        fun goDetails(){
            gotoTaskDetails()
        }
    }

    private fun downLoad(){

        // The video goes into the Documents directory; the loading dialog shown in
        // permissionSuccess is hidden on both the path and error callbacks, and progress updates
        // are ignored.
        val url = videoStates.videoNeedData.notN.video

        FileDownloader.getInstance().download(url, Environment.DIRECTORY_DOCUMENTS, true, true, object :
            DownloadListener {
            override fun onDownLoadFilePath(downloadPath: String) {
                hideLoading()
                synthesis(downloadPath)
            }

            override fun onFileDownStatus(
                status: Int,
                fileUri: Any?,
                proGress: Int,
                currentDownProGress: Long,
                totalProGress: Long
            ) {
            }

            // A failed download only hides loading, with no message to the user.
            override fun error(e: java.lang.Exception?) {
                hideLoading()
            }

        })

    }

    /**
     * The argument is the local path from the download. If building the scene throws
     * InvalidArgumentException, a toast shows the remote URL and this screen stays open.
     */
    private fun synthesis(it : String){
        try {

            val arrayList = arrayListOf<Scene>()
            val mediaObj = MediaObject(this, it)

            val scene: Scene = VirtualVideo.createScene()
            scene.addMedia(mediaObj)

            arrayList.add(scene)
            // The list holds exactly one scene wrapping the downloaded file, and the task state
            // travels along as homeTaskStates.
            startActivity<VideoGenerationActivity>(
                "arrayScene" to  arrayList,
                "homeTaskStates" to videoStates.videoNeedData.notN
            )

            // With firstJump set, this activity stays under the editor in the back stack;
            // otherwise it finishes.
            if(mmkv.decodeBool("firstJump", false)){
                return
            }

            finish()
        }catch (e: InvalidArgumentException){
            showToast(this, "不支持的视频路径:${videoStates.videoNeedData.notN.video}")
        }
    }

    fun gotoTaskDetails(){
        // Opens details for the same task that was passed in at creation.
        startActivity<TaskDetailsActivity>( "homeTaskStates" to videoStates.videoNeedData.notN)
    }

    override fun permissionFail() {
        showToast(this,"使用视频剪辑功能需要确保存储权限的正常使用,方便剪辑视频保存到本地")
    }

    /**
     * The loading dialog stays up until the download reports a path or an error.
     */
    override fun permissionSuccess() {
        showLoading(cancelable = true)
        downLoad()
    }

}
