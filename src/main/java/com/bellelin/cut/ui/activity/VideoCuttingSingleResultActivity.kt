/*
 * Turns one chosen video into a finished clip: it picks random resources, imports and crops the
 * video, adds titles, music and a sticker, exports the result and opens RenderVideoActivity with
 * it. onCreate sends view-model requests whose observers each pick one random entry and download
 * it through downFile. Every download that finishes raises mDownloaded. firstRunning waits until
 * mDownloaded reaches mDownloadTotal, then imports the video, and the import result runs
 * cropVideo, initVEWordInfo, setMusicInfo and setStickerInfo in that order, the last of which
 * starts the export. sceneList, canvasBean, mSoundInfo and mStickerInfo are the shared state these
 * steps fill in and read.
 */
package com.bellelin.cut.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.pelvovik.handler.ExportHandler
import com.pelvovik.handler.StickerExportHandler
import com.pelvovik.handler.edit.EditDataHandler
import com.pelvovik.handler.edit.EditExportHandler
import com.pelvovik.manager.AnalyzerManager
import com.pelvovik.manager.DataManager
import com.pelvovik.model.ExportInfo
import com.pelvovik.model.ISortApi
import com.pelvovik.model.ImageBean
import com.pelvovik.model.PresetStyle
import com.pelvovik.model.SoundInfo
import com.pelvovik.model.StickerInfo
import com.pelvovik.model.StyleInfo
import com.pelvovik.model.WebMusicInfo
import com.pelvovik.model.WordInfoExt
import com.pelvovik.model.flower.Flower
import com.pelvovik.mvp.model.ImportModel
import com.pelvovik.utils.CommonStyleUtils
import com.pelvovik.utils.PathUtils
import com.pelvovik.utils.SysAlertDialog
import com.pelvovik.utils.Utils
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.CanvasImage
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.base.MyVideoInfo
import com.bellelin.cut.databinding.ActivityVideoCuttingSingleResultBinding
import com.bellelin.cut.reform.showToast
import com.bellelin.cut.ve.showTips
import com.alvaza.VirtualVideo
import com.alvaza.base.downfile.utils.DownLoadUtils
import com.alvaza.base.downfile.utils.IDownListener
import com.alvaza.base.http.MD5
import com.alvaza.base.lib.utils.FileUtils
import com.alvaza.exception.InvalidArgumentException
import com.alvaza.models.AspectRatioFitMode
import com.alvaza.models.MediaObject
import com.alvaza.models.Scene
import com.alvaza.models.VisualFilterConfig
import java.io.File
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VideoCuttingSingleResultActivity : BaseActivity(){
    /**
     * Bound to the layout as singleVideoRequest; its LiveData results are read again later, for
     * example by setStickerInfo and downFinished, so those results must still be set when the
     * chain reaches them.
     */
    private val mVM: VideoCuttingSingleResultViewModel by viewModels()
    val TAG = "VideoCuttingResultActivity->"
    /**
     * Holds the bound progress value, the scrolling tip text and the cover image URL shown while
     * the clip is built.
     */
    private val singleStates: SingleVideoStates by viewModels()
    /**
     * Read from the intent in onCreate; supplies the cover image and is handed on to the render
     * screen on success.
     */
    private lateinit var goodsDetails: HomeTaskState
    private var isGetFlower = false //是否获取到了花字数据
    private var mExportHandler: EditExportHandler? = null
    private var mExportPath = ""
    lateinit var exportHandler: ExportHandler
    lateinit var editDataHandler: EditDataHandler
    /**
     * Becomes true only when cropVideo clipped a portrait video; initVEWordInfo uses it to pick
     * the title positions based on mainTxtTop instead of the fixed ones.
     */
    private var isClip = false //true裁剪
    private var isExportVideo = false
    private var isGenerating = false
    private var mVideoHeight = 0
    private var mVideoWidth = 0
    /**
     * Filled by onImport; index 0 is the only scene the crop, word, music and export steps use.
     */
    private val sceneList: ArrayList<Scene> = ArrayList()
    private val exportInfo: ExportInfo = ExportInfo().apply {
        minSide=4
    }
    private var mFlowerIndex = -1 //主标题花字序号
    private var mSubFlowerIndex = -1 //副标题花字序号
    private var mFlower //主标题花字
            : Flower? = null
    private var mSubFlower //副标题花字
            : Flower? = null
    private var mSoundInfo = SoundInfo()//背景音乐信息
    private var mStickerIndex = -1 //贴纸序号
    private var mStickerInfo = StickerInfo()//贴纸信息
    lateinit var canvasBean: ImageBean
    private var mDownloaded = 0//已下载数量
    /**
     * Counts the background, the music and the sticker; onCreate lowers it to 2 when the video has
     * no music, because initMusicInfo then never counts a track.
     */
    private var mDownloadTotal = 3//下载数量

    private val mPresetStyles = ArrayList<PresetStyle>()
    /**
     * Divisor for the cropped height in cropVideo, indexed by mVideoInfo.scale, so scale must be 0
     * to 3; for example index 2 (3/4) with width 720 gives a height of 960.
     */
    private val scaleArray = arrayListOf(1f, 4 / 3f, 3 / 4f, 6 / 7f)  //画面比例

    /**
     * Added to the title tops when the video was clipped; onCreate sets it per scale, and scale 3
     * or any other value keeps the default.
     */
    private var mainTxtTop = -0.03f // 主标题偏移量
    private var mType = 0
    private var mHandler: Handler? = null
    private val progressRunning: Runnable = object : Runnable {
        override fun run() {
            if (!isDownloading) {
                singleStates.progress.set(singleStates.progress.notN!! + 2)
                if (mHandler != null) {
                    mHandler!!.postDelayed(this, 1000)
                }
            }
        }
    }
    private val firstRunning: Runnable = object : Runnable {
        override fun run() {
            // Import starts only once every counted download has landed: the background, the music
            // (only when isMusic) and the sticker zip. Until then this re-posts itself every 500
            // ms; a failed download stops it through downFailed.
            if (mDownloaded == mDownloadTotal) {
                // mVideoInfo is not null here, because firstRunning is posted only inside the
                // mVideoInfo?.run block in onCreate.
                this@VideoCuttingSingleResultActivity.onAddImp(
                    mVideoInfo!!.path,
                    false
                )
            } else {
                if (mHandler != null) {
                    mHandler!!.postDelayed(this, 500)
                }
            }
        }
    }
    private var mVideoInfo: MyVideoInfo? = null
    private var mVideoCount = 1 // 生成多少个视频
    private var mCurrentVideoCount = 1

    override fun setFloatingViewClick() {
        // When the stored "firstJump" flag is true, the floating button opens the help center
        // marked as coming from home; otherwise the base behaviour runs.
        if (mmkv.getBoolean("firstJump", false)) {
            val intent = Intent(this, HelpCenterActivity::class.java)
            intent.putExtra("isHome", true)
            startActivity(intent)
        } else {
            super.setFloatingViewClick()
        }
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // Binds the view model, the shared states and a ClickProxy to the layout variables that
        // the layout file refers to.
        return DataBindingConfig(R.layout.activity_video_cutting_single_result, BR.singleVideoRequest, mVM)
            .addBindinParam(BR.singleStates, singleStates)
            .addBindinParam(BR.resultClick, ClickProxy())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mVideoInfo = intent.getParcelableExtra<MyVideoInfo>("mVideoInfo")
        // Without the task-state extra, onCreate returns right after super.onCreate, so no
        // requests, handlers or export are set up.
        goodsDetails = intent.getParcelableExtra<HomeTaskState>("homeTaskStates") ?:return
        // A missing video info only shows a toast; the run block below is skipped, so firstRunning
        // is never posted and import never starts.
        if (mVideoInfo == null) {
            showToast("视频信息未获取")
        }

        mPresetStyles.clear()
        mPresetStyles.addAll(ArrayList(listOf(PresetStyle(R.mipmap.ic_word_text_inside, Color.parseColor("#f8dd4a"), Color.parseColor("#000000"), 2f, 3),
            PresetStyle(R.mipmap.ic_word_text, Color.parseColor("#000000"), Color.parseColor("#ffde00"), 11))))
        // Both polling runnables are posted on this main-thread handler, and onDestroy clears it.
        mHandler = Handler(mainLooper)
        singleStates.showtipList.set("正在准备资源")
        singleStates.imageUrl.set(goodsDetails.cover)
        // Built-in background used when the canvas request returns nothing; initCanvasInfo
        // replaces its URLs and local path when a list arrives.
        canvasBean = ImageBean(
            System.getProperty("cut.rdfile.url", "http://rdfile.oss-cn-hangzhou.aliyuncs.com") + "/filemanage/6ecb39f1c12f1a35/bg_style/16100743698260/file.jpg",
            System.getProperty("cut.rdfile.url", "http://rdfile.oss-cn-hangzhou.aliyuncs.com") + "/filemanage/init/bg_style/1643101611137/cover.png"
        )

        canvasBean.localPath="/storage/emulated/0/Android/data/com.bellelin.cut/files/ve/download/BDC91B86B1716C467331B97962A24A6F.png"

        editDataHandler = EditDataHandler(this, null, null)
        // Its callbacks drive the end of the flow: addData fills the VirtualVideo, gyLoading
        // updates the bar, and onSuccess moves to the render screen.
        exportHandler = ExportHandler(
            this,
            object : ExportHandler.GyExportStatueCallBack {
                override fun addData(virtualVideo: VirtualVideo) {
                    Log.e(TAG, "addData")
                    addDataSource(virtualVideo, true)
                    // Setting this flag stops progressRunning from re-posting, so the export
                    // progress is not overwritten by the timer's increments.
                    isDownloading = true
                }

                override fun gyLoading(nProgress: Int, nMax: Int) {
                    var barProgress = singleStates.progress.notN!!
                    // For example, nProgress 550 becomes 55; the bar is only raised, never
                    // lowered, so a smaller export value leaves the timer's higher value in place.
                    val progress = nProgress / 10
                    if (barProgress < progress) {
                        singleStates.progress.set(progress)
                    }
                    // tuningProgress accumulates a text log: each step appends a line to the
                    // previous value, and its observer only writes that log out.
                    mVM.tuningProgress.postValue(mVM.tuningProgress.value + "\n正在导出视频" + progress + "...")
                    Log.e(TAG, "导出 progress: " + nProgress)
                }

                override fun onCancel() {
                    mVM.tuningProgress.postValue(mVM.tuningProgress.value + "\n导出取消")
                }

                override fun onSuccess(path: String) {
                    // The guard stops a second render screen from being started once the activity
                    // is already finishing.
                    if (!isFinishing) {
                        mVM.tuningProgress.postValue(mVM.tuningProgress.value + "\n视频生成结束，请前往相册查看结果")
                        val renderIntent = Intent(
                            this@VideoCuttingSingleResultActivity,
                            RenderVideoActivity::class.java
                        )
                        intentValues(
                            renderIntent,
                            "renderVideoPath" to path,
                            "mVideoInfo" to mVideoInfo!!,
                            "renderVideoDetails" to goodsDetails
                        )
                        startActivity(renderIntent)
                        // This screen closes after handing over the path, the video info and the
                        // task details.
                        finish()
                    }
                }
            })

        val binding = binding as ActivityVideoCuttingSingleResultBinding
        mVideoInfo?.run {
            mVideoCount = count
            if (!isMusic) {
                // When there is no music, one fewer download is needed before firstRunning can
                // import.
                mDownloadTotal--
            }
            if (mHandler != null) {
                mHandler!!.postDelayed(firstRunning, 1000)
            }
            // The scale index chooses how far the clipped title moves up: 0 gives -0.03, 1 gives 0
            // and 2 gives -0.06.
            when (scale) {
                0 -> {
                    mainTxtTop = -0.03f
                }
                1 -> {
                    mainTxtTop = 0f
                }
                2 -> {
                    mainTxtTop = -0.06f
                }
            }
        }

        // The canvas list is the only thing that replaces the built-in background. When it is
        // empty or null, canvasBean keeps its preset URLs and local path, and it counts as
        // downloaded.
        mVM.canvasResult.observe(this){
            var result = it.result as ArrayList<CanvasImage>?
            if (result!=null&&result.size>0){
                initCanvasInfo(result!!)
            } else {
                mDownloaded++
            }
        }
        Log.e(TAG, "queryCanvasImages: 接口请求")
        mVM.queryCanvasImages()
        mVM.tuningProgress.observe(
            this
        ) { r: String? ->
            Log.e(
                TAG,
                "tuningProgress: " + r
            )
        }
        mVM.requestFlower.observe(
            this
        ) {
            // Both the null check and the size check are needed, because initFlowerInfo picks a
            // random index and would throw on an empty list.
            isGetFlower = (it.result != null && (it.result as ArrayList<Flower>).size > 0)
            if (isGetFlower){
                // The result is read back from the LiveData value, which is the same object the
                // observer just received.
                initFlowerInfo(mVM!!.requestFlower.value!!.result as ArrayList<Flower>)
                Log.i(TAG, "花字数据: " + it.result)
            }
        }

        mVM.requestWordFlower()
        // Music is picked in two steps: a random category here, then requestMusicList for it,
        // whose result reaches initMusicInfo.
        mVM.musicCategoryResult.observe(
            this
        ) {
            var result = it.result as ArrayList<ISortApi>?
            if (result!=null && result.isNotEmpty()){
                // A random category is chosen, for example index 2 of 5. An empty list is
                // skipped, because random() would throw NoSuchElementException there.
                val index = (0 until result!!.size).random()
                Log.i(
                    TAG,
                    "randomIndex:" + index + " name=" + result.get(index)
                        .name + " size=" + result!!.size
                )
                if (index >= 0 && index < result.size) {
                    val id = result.get(index).getId()
                    mVM.requestMusicList(id)
                }
            }
        }

        mVM.musicListResult.observe(
            this
        ) {
            // A non-null list goes to initMusicInfo, which itself skips an empty list and a video
            // without music.
            var result = it.result as ArrayList<WebMusicInfo>?
            if (result!=null){
                initMusicInfo(result)
            }
        }

        mVM.requestMusicCategories()

        mVM.stickerListResult.observe(
            this
        ) {
            // A null sticker list means initStickerInfo never runs, so the sticker download is
            // never counted.
            var result = it.result as ArrayList<StyleInfo>?
            if (result!=null){
                initStickerInfo(result)
            }
        }

        mVM.requestStickerCategories()

        if (mHandler != null) {
            mHandler!!.postDelayed(progressRunning, 500)
        }

        // 每200毫秒在提示文字前追加一条随机提示
        lifecycleScope.launch {
            delay(200)
            while (true){
                var tips = singleStates.showtipList.get()
                if (tips!=null){
                    singleStates.showtipList.set(showTips.random() + tips)
                }
                delay(200)
            }
        }
    }

    private fun initFlowerInfo(mFlowers: ArrayList<Flower>) {
        // The main and sub titles are picked independently, so they can use the same entry, for
        // example both index 1 of 4.
        mFlowerIndex = (0 until mFlowers.size).random()
        mSubFlowerIndex = (0 until mFlowers.size).random()
        mFlower = mFlowers[mFlowerIndex].copy()
        mSubFlower = mFlowers[mSubFlowerIndex].copy()
        if (mFlower != null) {
            val path = mFlower!!.url
            val savePath = mFlower!!.localPath
            try {
                // Each style is unzipped only when its local path is missing; deleteAll removes
                // any partial leftovers first. Flower unzips are not counted in mDownloaded.
                if (!PathUtils.fileExists(savePath)) {
                    FileUtils.deleteAll(savePath)
                    FileUtils.unzip(
                        this,
                        path,
                        savePath
                    )
                }
                Log.i(
                    TAG, "fIndex:" + mFlowerIndex + " id=" + mFlowers[mFlowerIndex].id
                            + "  path=" + mFlowers[mFlowerIndex].url + " size=" + mFlowers.size
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        if (mSubFlower != null) {
            val subPath = mSubFlower!!.url
            val subSavePath = mSubFlower!!.localPath
            try {
                if (!PathUtils.fileExists(subSavePath)) {
                    FileUtils.deleteAll(subSavePath)
                    FileUtils.unzip(
                        this,
                        subPath,
                        subSavePath
                    )
                }
                Log.i(
                    TAG, "fIndex:" + mSubFlowerIndex + " id=" + mFlowers[mSubFlowerIndex].id
                            + "  path=" + mFlowers[mSubFlowerIndex].url + " size=" + mFlowers.size
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun initMusicInfo(musicList: ArrayList<WebMusicInfo>) {
        // With no video info the track is still picked; only a video with isMusic false returns
        // early.
        if (mVideoInfo!=null){
            if (!mVideoInfo!!.isMusic){
                return
            }
        }
        // An empty musicList is skipped, because the random range would be empty.
        if (musicList.isEmpty()) return
        var index = (0 until musicList.size).random()
        Log.i(
            TAG, "mIndex:" + index + " name=" + musicList[index].musicName + " size=" + musicList.size
        )
        setMusicData(mSoundInfo, musicList[index])
    }
    private fun initStickerInfo(styles: ArrayList<StyleInfo>) {
        // The choice is stored in mStickerIndex because setStickerInfo and downFinished look the
        // style up again in the view model's list by this index.
        mStickerIndex=(0 until styles.size).random()
        Log.i(
            TAG, "cIndex:" + mStickerIndex + " name=" + styles.get(mStickerIndex).code
                    + "  path=" + styles.get(mStickerIndex).caption + " size=" + styles.size
        )
        setStickerData(mStickerInfo, styles[mStickerIndex])
    }

    private fun initCanvasInfo(bgStyles: ArrayList<CanvasImage>) {
        // One background is chosen at random, for example index 0 of 3, and both its file and its
        // cover URL point to that image.
        val index=(0 until bgStyles.size).random()
        val url=bgStyles[index].url
        canvasBean.fileUrl=bgStyles[index].url
        canvasBean.coverPath=bgStyles[index].url

        // The file is stored under the MD5 of its URL, so a background downloaded earlier is
        // reused and counted at once without downloading.
        val path = PathUtils.getBackgroundPath(MD5.getMD5(url))
        Log.e(TAG, "queryCanvasImages: 开始下载")

        if (!FileUtils.isExist(path)) {
            downFile(0, url, path)
        } else {
            mDownloaded++
            canvasBean.localPath=path
            Log.e(TAG, "下载完成-$path")
        }
    }

    var playIndex = -1

    /**
     * Called by the export handler's addData; it puts the chosen background behind the first
     * scene, then loads that scene into the VirtualVideo for preview or export.
     */
    private fun addDataSource(virtualVideo: VirtualVideo, isExport: Boolean) {
        val mediaObject = MediaObject(applicationContext, canvasBean.localPath).also {
            // The background is Gaussian-blurred at intensity 0.2 and expanded, keeping its aspect
            // ratio, to fill the frame.
            val blurConfig =
                VisualFilterConfig.BlurConfig(VisualFilterConfig.BlurConfig.BlurType.GAUSSIAN).also { blur ->
                    blur.setIntensity(0.2f)
                }
            it.blurConfig = blurConfig
            it.aspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING
        }
        sceneList[0].background = mediaObject

        if (sceneList==null||sceneList.isEmpty()) return
        virtualVideo.addScene(sceneList[0])
        // The scene must be added to the VirtualVideo before loadPreview, which reads the edit
        // data collected by the earlier word, music and sticker steps.
        DataManager.loadPreview(virtualVideo, editDataHandler, 0, isExport)
        AnalyzerManager.getInstance().extraMedia(sceneList, isExport)
    }

    override fun onDestroy() {
        // Removing every pending callback keeps progressRunning and firstRunning from running
        // after destroy; clearing mHandler also stops their re-post guards.
        if (null != mHandler) {
            mHandler!!.removeCallbacksAndMessages(null)
        }
        mHandler = null
        super.onDestroy()
    }

    //裁剪素材
    protected fun cropVideo() {
        // Landscape media are not clipped: only the 9:16 aspect ratio is set. Portrait media get a
        // band clipped to the chosen scale. Either way, initVEWordInfo continues the chain.
        if (sceneList == null || sceneList.isEmpty()) {
            return
        }
        val scene = sceneList[0]
        val msc = scene.allMedia[0]
        Log.e(
            TAG, "cropVideo: w=" + msc.width + "h" + msc.height + " duration=" + sceneDuration
        )
        if (msc.width > msc.height) {
            editDataHandler.setAsp(9f / 16)
            initVEWordInfo()
            isClip = false
            return
        }
        val tmpWidth = msc.width
        // For example, width 1080 with scale 1 (4/3) gives tmpH 810, so the band runs from 370 to
        // 1180 down.
        tmpH = (msc.width / scaleArray[mVideoInfo!!.scale]).toInt()
        tmpW = tmpWidth

        msc.clipRectF=(RectF(0f, 370f, tmpW.toFloat(), (tmpH+370).toFloat()))
        // The show rectangle is cleared so that only the new clip rectangle decides which part is
        // shown.
        msc.showRectF=(null)
        sceneList[0] = scene
        Log.e(
            TAG,
            "裁剪后1: w=" + scene.allMedia[0].width + "h" + scene.allMedia[0].height
        )


        editDataHandler.setAsp(9f / 16)



        Log.e(
            TAG,
            "裁剪后2: w=" + scene.allMedia[0].width + "h" + scene.allMedia[0].height
        )
        // tmpW and tmpH are overwritten with the media's reported size after the clip.
        tmpW = scene.allMedia[0].width
        tmpH = scene.allMedia[0].height
        isClip = true
        initVEWordInfo()
    }

    private var tmpW = 0
    private var tmpH = 0

    private fun setMusicData(soundInfo: SoundInfo, music: WebMusicInfo) {
        // The previous sound info is recycled first; the one caller passes mSoundInfo itself, so
        // soundInfo below is the same object.
        mSoundInfo.recycle()
        // A track longer than the scene is cut to it, for example 30000 ms against 12.5 s gives
        // 12500. Before import sceneDuration is 0, so the full length is kept and setMusicInfo
        // clamps it later.
        val musicDuration = if (sceneDuration > 0 && music.duration > sceneDuration * 1000) {
            (sceneDuration * 1000).toInt()
        } else {
            music.duration.toInt()
        }
        soundInfo.name = music.musicName
        soundInfo.id = Utils.getRandomId()
        soundInfo.start = 0
        soundInfo.end = musicDuration
        soundInfo.trimStart = 0
        soundInfo.trimEnd = musicDuration
        soundInfo.mixFactor = 30
        // The track is cached under the MD5 of its URL; an existing file is counted at once,
        // otherwise download id 1 fills in soundInfo.path when it finishes.
        val path = PathUtils.getMusicPath(MD5.getMD5(music.musicUrl))
        Log.e(TAG, "音频文件: 开始下载")
        if (!FileUtils.isExist(path)) {
            downFile(1, music.musicUrl, path)
        } else {
            soundInfo.path = path
            mDownloaded++
            Log.e(TAG, "音频文件已存在-$path")
        }
    }


    private fun setMusicInfo() {
        // A video without music skips straight to the sticker step, so the export still starts.
        if (mVideoInfo!=null){
            if (!mVideoInfo!!.isMusic){
                setStickerInfo()
                return
            }
        }
        editDataHandler!!.setEditMode(32)
        // A missing audio file stops the chain here with a toast: no sticker is added and no
        // export starts.
        if (!File(mSoundInfo.path).exists()) {
            showToast("音频文件不存在，请重试")
            return
        }
        Log.i(TAG, "setMusicInfo: $mSoundInfo")
        val list = editDataHandler!!.musicList
        val sceneMs = (sceneDuration * 1000).toInt()
        // For example, a 12.5 s scene gives 12500 ms, so an end of 30000 is cut to 12500 for both
        // end and trimEnd.
        if (sceneMs > 0 && mSoundInfo.end > sceneMs) {
            mSoundInfo.end = sceneMs
            mSoundInfo.trimEnd = sceneMs
        }
        // Any first music entry is deleted before adding, so only one track stays in the edit
        // data.
        if (!list.isNullOrEmpty()) editDataHandler!!.deleteMusic(0)
        editDataHandler!!.addMusic(mSoundInfo, false)


        setStickerInfo()
    }

    /**
     * The zip is always downloaded under the MD5 of the style's caption, with id 2, and is not
     * checked against a cached copy; downFinished unzips it and counts it.
     */
    private fun setStickerData(stickerInfo: StickerInfo,style: StyleInfo) {
        stickerInfo.start = 0  //起始时间
        stickerInfo.end = (sceneDuration * 1000).toLong() //结束时间
        stickerInfo.id = Utils.getRandomId() //id 可以为随机数
        val path = PathUtils.getDownloadZip(MD5.getMD5(style.caption))
        downFile(2, style.caption, path)
    }

    private fun setStickerInfo() {
        editDataHandler!!.setEditMode(31)
        // This needs both the sticker list result and the index set by initStickerInfo; either one
        // missing makes this lookup throw.
        val styles = mVM.stickerListResult.value!!.result as ArrayList<StyleInfo>
        val style = styles[mStickerIndex]
        // If the style was never unzipped, or its config.json is gone, the method returns and no
        // export is started.
        if (style.isdownloaded) {
            val configFile = File(style.mlocalpath, "config.json")
            if (!FileUtils.isExist(configFile)) {
                return
            }
            mStickerInfo.start = 0  //起始时间
            mStickerInfo.end = (sceneDuration * 1000).toLong() //结束时间
            mStickerInfo.setStyleId(style.pid)
            mStickerInfo.setCategory(style.category, style.icon)
            mStickerInfo.resourceId = style.resourceId
            // The sticker is laid out on a fixed 720x1280 frame, which matches the 9:16 export
            // ratio below.
            mVideoWidth = 720
            mVideoHeight = 1280
            Log.e(TAG, "video: w=$mVideoWidth h=$mVideoHeight")
            Log.e(TAG, "setStickerInfo: w=" + style.srcWidth + "h=" + style.srcHeight)
            if (style.srcWidth > 0 && style.srcHeight > 0) {
                val showSrcRectF = RectF()
                // For example, a 200x100 source gives aspect 2 and max 200, so w is 200 and h is
                // 100; a taller source keeps h as max and shrinks w.
                val sticker_aspect = style.srcWidth / style.srcHeight
                val max = Math.max(style.srcWidth, style.srcHeight)
                val point = PointF(
                    (mVideoWidth / 2).toFloat(),
                    (mVideoHeight / 2).toFloat()
                )
                val w: Float
                val h: Float
                if (sticker_aspect > 1) {
                    w = max.toFloat()
                    h = (max / sticker_aspect).toFloat()
                } else {
                    h = max.toFloat()
                    w = (max * sticker_aspect).toFloat()
                }
                // Kotlin indexed assignment calls RectF.set(left, top, right, bottom); the box is
                // moved 300 right and 900 down, so the example becomes 300, 900, 500, 1000.
                showSrcRectF[0 + 300f, 0 + 900f, w + 300f] = h.toFloat() + 900f
                mStickerInfo.rectOriginal = showSrcRectF
            }
            // The centre is given as fractions of the frame: halfway across and 85 percent down.
            mStickerInfo.setCenterxy(floatArrayOf(0.5f,0.85f))
            mStickerInfo.setLevel(0)
            Log.e(TAG, "setStickerInfo: $mStickerInfo")
            val list = editDataHandler!!.stickerInfo
            if (!list.isNullOrEmpty()) editDataHandler!!.deleteSticker(0)
            editDataHandler!!.addSticker(mStickerInfo, false)
            val stickerExportHandler =
                StickerExportHandler(
                    this, mStickerInfo, mVideoWidth, mVideoHeight
                )
            stickerExportHandler.export(null)
            Log.e(TAG, "setStickerInfo: $mStickerInfo")
            // 0.5625 is 9/16; this call starts the export whose callbacks are set up in onCreate.
            exportHandler!!.onExport(false, exportInfo.getVideoConfig(0.5625f, Color.BLACK), false, true)
        }
    }

    /**
     * 获取素材
     *
     * @param path 素材路径
     */
    fun Activity.aeMediaLimitCheck(path: String): MediaObject? {
        // Returns null, after a short auto-hiding dialog, when MediaObject rejects the path with
        // InvalidArgumentException; onAddImp then imports nothing.
        var msc: MediaObject? = null
        try {
            msc = MediaObject(this, path)
        } catch (e: InvalidArgumentException) {
            SysAlertDialog.showAutoHideDialog(
                this, null,
                "不支持的图片或视频 素材路径：$path", 0
            )
        }
        return msc
    }

    private var isDownloading = false
    /**
     * position is passed as the download id (0 background, 1 music, 2 sticker) and comes back as
     * mid, so downFinished knows which field to fill.
     */
    fun downFile(position: Int, url: String, path: String) {
        val downLoadUtils =
            DownLoadUtils(this, position.toLong(), url, path)
        downLoadUtils.setConfig(0, 50, 100)
        downLoadUtils.DownFile(object : IDownListener {
            override fun onProgress(mid: Long, progress: Int) {
            }

            // A failure or a cancel ends the whole flow through downFailed, because the counter
            // will then never reach the total.
            override fun onFailed(mid: Long, nStatus: Int) {
                endDown(mid.toInt())
                downFailed()
            }

            override fun Finished(mid: Long, destFile: String) {
                downFinished(mid.toInt(), destFile)
            }

            override fun Canceled(mid: Long) {
                endDown(mid.toInt())
                downFailed()
            }
        })
    }

    fun endDown(position: Int) {
    }

    private fun downFailed() {
        // Removing firstRunning means import never starts; the toast is posted to the UI thread
        // because the listener may run elsewhere.
        mHandler?.removeCallbacks(firstRunning)
        runOnUiThread { showToast("素材下载失败，请重试") }
    }


    /**
     * Each case records its local path and counts the download; firstRunning compares this count
     * with mDownloadTotal.
     */
    fun downFinished(position: Int, localPath: String) {
        Log.e(TAG, "下载完成 $position -path= $localPath")
        when (position) {
            0 -> {
                canvasBean.localPath=localPath
                mDownloaded++
            }
            1 -> {
                mSoundInfo.path = localPath
                mDownloaded++
            }
            2 -> {
                val styles = mVM.stickerListResult.value!!.result as ArrayList<StyleInfo>
                val style = styles[mStickerIndex]
                val file = File(localPath)
                if (FileUtils.isExist(file)) {
                    try {
                        // The unzip folder is named by the hash code of the local path, so the
                        // same download always lands in the same folder.
                        val zipPath = PathUtils.getFilePath(PathUtils.getRdSpecialPath(), localPath.hashCode().toString())
                        val path = FileUtils.unzip(PathUtils.getFilePath(file), zipPath)
                        // Only a non-empty unzip result marks the style downloaded and counts it;
                        // an empty result or an IOException leaves the counter short.
                        if (!TextUtils.isEmpty(path)) {
                            val config = File(path, "config.json")
                            style.mlocalpath = config.parent
                            CommonStyleUtils.getConfig(config, style)
                            style.isdownloaded = true
                            FileUtils.deleteAll(file)
                            mDownloaded++
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {}
        }
        endDown(position)
    }

    /**
     * 初始化花字
     */
    fun initVEWordInfo() {
        // Without flower data, this asks for it again and returns, so the music, sticker and
        // export steps are not reached from this call.
        if (!isGetFlower) {
            mVM.tuningProgress.postValue("字体：花字数据未获取")
            mVM.requestWordFlower()
            return
        }
        // All existing word entries are removed first, so a repeat call does not stack titles.
        editDataHandler.deleteWordNewAll()
        editDataHandler.setEditMode(3002)//花字模式
        var info = WordInfoExt()
        //主贴
        info.initDefault(mVideoInfo?.title?:"一个精彩的视频", 0)
        info.setTimeline(0, (sceneDuration * 1000).toInt())
        setWordPresetStyle(info, mPresetStyles!![1])
        // Width grows with title length: 10 characters give a half-width of 0.41, so the box spans
        // 0.09 to 0.91 of the frame.
        var size = mVideoInfo!!.title.length * 0.082 / 2
        // Clipped with scale 0, the top is -0.03 + 0.08 = 0.05 and the bottom 0.15; unclipped, the
        // box is fixed at 0.11 to 0.23.
        var top= (if (isClip) mainTxtTop + 0.08f else 0.11f)
        var mainRectf= RectF((0.5f-size).toFloat(),top,(0.5f+size).toFloat(),if (isClip) mainTxtTop + 0.18f else 0.23f)
        info.caption.setOriginalRectF(mainRectf,mainRectf)
        info.refresh(false)
        Log.e(TAG, "caption: text=" + info.caption.text + "  scale=" + info.caption.scale + " size=" + info.getTextSize() + " \n ow=" + info.caption.originShow?.width() + " oh=" + info.caption.originShow?.height() + " \n ow=" + info.caption.showRectF?.width() + " oh=" + info.caption.showRectF?.height() + " ")
        editDataHandler.addWordNewInfo(info, false)
        //字副贴
        var subtitle = mVideoInfo!!.subtitle
        // The subtitle is added only when it is non-empty, and it uses the other preset style.
        if (subtitle != null && subtitle.isNotEmpty()) {
            var info = WordInfoExt()
            info.initDefault(mVideoInfo!!.subtitle, 0)
            info.setTimeline(0, (sceneDuration * 1000).toInt())
            setWordPresetStyle(info, mPresetStyles!![0])
            info.refreshMeasuring()
            // For example, 5 characters give 0.17, so the box spans 0.33 to 0.67 across; clipped
            // with scale 1, it runs from 0.17 to 0.22 down.
            size=mVideoInfo!!.subtitle.length * 0.068 / 2
            top= (if (isClip) mainTxtTop + 0.17f else 0.2f)
            mainRectf= RectF((0.5f-size).toFloat(),top,(0.5f+size).toFloat(),if (isClip) mainTxtTop + 0.22f else 0.25f)
            info.caption.setOriginalRectF(mainRectf,mainRectf)
            info.refresh(false)
            Log.e(TAG, "subtitle: w" + info.showRectF.width() + " h" + info.showRectF.height())
            editDataHandler.addWordNewInfo(info, false)
        }
        // Words come before music because setMusicInfo then leads on to the sticker and the
        // export.
        setMusicInfo()
    }

    private fun getCustomSize(txtSize: Int): Float {
        val min = 16
        val max = 35
        val value = Math.min(max, Math.max(min, txtSize))
        // The size is clamped to 16..35 and mapped linearly onto 0.2..2.8; for example 16 gives
        // 0.2, 35 gives 2.8 and 25 gives about 1.43.
        return 2.6f * (value - min) / (max - min) + 0.2f
    }

    private val sceneDuration: Float
        get() = if (sceneList.size > 0) sceneList[0].duration else 0f

    /**
     * Wraps the single media object in a list for ImportModel and keeps the screen on while the
     * import runs.
     */
    fun Activity.onImport(compression: Boolean, mediaObject: MediaObject) {
        val list = ArrayList<MediaObject>()
        list.add(mediaObject)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ImportModel(this).onImport(list, object : ImportModel.CallBack {
            override fun onResult(listSuccess: List<MediaObject>) {
                this@onImport.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                var size = listSuccess.size
                val listMo: MutableList<MediaObject> = java.util.ArrayList()
                val list: ArrayList<Scene> = ArrayList<Scene>()
                // Each imported media becomes its own scene; mVideoWidth and mVideoHeight keep the
                // size of the last one until setStickerInfo overrides them.
                for (i in 0 until size) {
                    val msc = listSuccess[i]
                    val scene = VirtualVideo.createScene()
                    scene.addMedia(msc)
                    mVideoWidth = msc.width
                    mVideoHeight = msc.height
                    list.add(scene)
                    listMo.add(msc)
                }
                sceneList.addAll(list)
                Log.e(TAG, "arrScenes.size: " + list.size)

                // The editing duration is taken from the first scene before cropping, so later
                // steps see a non-zero sceneDuration.
                if (sceneList!!.size > 0) editDataHandler!!.editingVideoDuration = Utils.s2ms(sceneList[0].duration)

                // Import ends by starting the crop, word, music, sticker and export chain.
                cropVideo()
            }

            override fun onFailed() {
            }
        }, compression)
    }

    /**
     * Copies a preset's look onto the word's caption item, then refreshEffect applies it.
     */
    fun setWordPresetStyle(mCurrentInfo: WordInfoExt, style: PresetStyle) {
        mCurrentInfo.setStyleId(style.id)
        val chapter = mCurrentInfo.captionItem

        chapter.isBold = style.isBold
        chapter.isItalic = style.isItalic
        chapter.textColor = style.textColor
        chapter.alpha = style.alpha
        chapter.backgroundColor = style.label
        // A stroke colour of 0 means no outline; otherwise the width is the stroke value divided
        // by 5, for example 10 gives 2.
        if (style.strokeColor == 0) {
            chapter.isOutline = false
        } else {
            chapter.isOutline = true
            chapter.outlineColor = style.strokeColor
            chapter.outlineWidth = style.strokeValue / 5
        }
        // A shadow colour of 0 turns the shadow off; otherwise shadowValue is used for both
        // offsets.
        if (style.shadowColor == 0) {
            chapter.setShadow(false)
        } else {
            chapter.setShadow(
                style.shadowColor,
                style.shadowValue.toFloat(),
                style.shadowValue.toFloat(),
                0f
            )
        }
        chapter.refreshEffect()
    }

    /**
     * 导入素材
     */
    fun Activity.onAddImp(path: String, compression: Boolean) {
        // Reached from firstRunning once all downloads are counted; a path MediaObject rejects
        // stops here with only the dialog.
        var msc = aeMediaLimitCheck(path)
        if (msc!=null) onImport(true, msc)
    }
    /**
     * Exposed to the layout as resultClick; its methods are bound as click handlers.
     */
    inner class ClickProxy {
        fun goToAlbum() {
            // Opens the image picker without expecting a result back.
            val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            startActivity(intent)
        }

        fun back() {
            finish()
        }

    }
}
