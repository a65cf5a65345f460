/*
 * Builds a batch of edited vertical videos from one source video. It picks a background canvas,
 * title and subtitle word-flower styles, background music and a sticker at random from lists the
 * view model serves, downloads whichever are missing, then builds the edit and exports it. Control
 * runs from onCreate's requests and downloads, through the firstRunning poll that waits for
 * mDownloaded to equal mDownloadTotal, into onAddImp and onImport, then cropVideo, initVEWordInfo,
 * setMusicInfo and setStickerInfo, which starts the export. Export callbacks load the scene
 * through addDataSource and, on success, call rebuildVideo to pick new materials until mVideoCount
 * videos are done. The download counters, the chosen indexes and sceneList are shared by all these
 * steps, so their order matters.
 */
package com.bellelin.cut.ui.activity

import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.pelvovik.contracts.SAFContract
import com.pelvovik.contracts.SAFRequst
import com.pelvovik.contracts.SAFResult
import com.pelvovik.handler.ExportHandler
import com.pelvovik.handler.StickerExportHandler
import com.pelvovik.handler.edit.EditDataHandler
import com.pelvovik.handler.edit.EditExportHandler
import com.pelvovik.manager.AnalyzerManager
import com.pelvovik.manager.DataManager
import com.pelvovik.model.ExportInfo
import com.pelvovik.model.ISortApi
import com.pelvovik.model.ImageBean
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
import com.bellelin.cut.base.MyVideoInfo
import com.bellelin.cut.databinding.VideoTuningActivityBinding
import com.bellelin.cut.reform.showToast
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
import kotlin.math.max
import kotlin.math.min

/**
 * One EditDataHandler serves the whole run. Each step clears or replaces its earlier word, music
 * and sticker entries before it adds new ones, so later videos do not pile up materials from
 * earlier ones.
 */
class VideoTuningActivity : BaseActivity() {

    /**
     * Holds the server results as LiveData. rebuildVideo, setStickerInfo and downFinished read the
     * latest values back later, so these results must outlive a single pass.
     */
    internal val videoTuningStates: VideoTuningViewModel by viewModels()
    lateinit var exportHandler: ExportHandler
    lateinit var editDataHandler: EditDataHandler
    /**
     * addDataSource reads localPath to build the blurred background. It starts as a preset path
     * and is overwritten once a canvas is chosen and found on disk or downloaded.
     */
    lateinit var canvasBean: ImageBean

    /**
     * Created on the main looper in onCreate and set to null in onDestroy. Every post goes through
     * ?., so a post made after destroy does nothing.
     */
    private var mHandler: Handler? = null
    private var mExportPath: String = ""
    /**
     * onImport sets these to the imported media's size. setStickerInfo later overwrites them with
     * 720×1280 before the sticker export uses them.
     */
    internal var mVideoWidth: Int = 0//视频宽度
    internal var mVideoHeight: Int = 0

    internal val TAG = "VideoTuningActivity->"
    private var tmpW: Int = 0
    private var tmpH: Int = 0

    /**
     * Counts the canvas, music and sticker items that are ready. Only positions 0 to 2 raise it,
     * and rebuildVideo sets it back to zero for each new video.
     */
    private var mDownloaded = 0

    /**
     * Polls every 500 ms until every pending download (canvas, music, sticker, the word-flower list
     * and any word flower still downloading) has reported in, and only then crops and rebuilds the next video. mDownloaded must reach mDownloadTotal
     * exactly; a failed canvas, music or sticker download stops the polling through downFailed.
     */
    private val downRunning = object : Runnable {
        override fun run() {
            if (mDownloaded == mDownloadTotal) {
                cropVideo()
            } else {
                mHandler?.postDelayed(this, 500L)
            }
        }
    }

    /**
     * Runs the same wait as downRunning, but for the first video: once every material is in, it
     * imports the path passed in the intent, and onImport then goes on to cropVideo. mVideoInfo
     * must be non-null here, and onCreate posts this only when it is.
     */
    private val firstRunning = object : Runnable {
        override fun run() {
            if (mDownloaded == mDownloadTotal) {
                onAddImp(mVideoInfo!!.path!!, false)
            } else {
                mHandler?.postDelayed(this, 500L)
            }
        }
    }

    /**
     * Holds the scenes built from imported media. Only the first is cropped, captioned and added
     * to the export, while addDataSource hands the whole list to AnalyzerManager. mSAFLauncher
     * clears it before a new pick is imported.
     */
    private val sceneList = ArrayList<Scene>()

    private var mVideoInfo: MyVideoInfo? = null
    private var mFlower: Flower? = null
    private var mSubFlower: Flower? = null
    private var mExportHandler: EditExportHandler? = null
    /**
     * Shared export settings. Each export asks it for a 9:16 video config on a black background.
     */
    private val exportInfo = ExportInfo().apply { minSide = 4 }
    private var isExportVideo = false
    /**
     * Set by createVideo so a second start or a new video pick is refused.
     */
    private var isGenerating = false
    /**
     * True only when the word-flower list came back non-empty. initVEWordInfo checks it before it
     * adds any caption.
     */
    private var isGetFlower = false

    //花字选中索引
    private var mFlowerIndex = -1
    /**
     * Stays -1 until initFlowerInfo picks a style. The title and subtitle indexes are drawn
     * separately from the same list.
     */
    private var mSubFlowerIndex = -1

    //选中的背景音乐
    private var mSoundInfo: SoundInfo = SoundInfo()

    //贴纸选中索引
    private var mStickerIndex = -1
    /**
     * Reused for every video: setStickerData fills the id and times, and setStickerInfo fills the
     * style and placement, then adds it to the editor.
     */
    private var mStickerInfo: StickerInfo = StickerInfo()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The source path, title, subtitle, copy count and music flag all come from this extra.
        // Without it no video is imported automatically, though the material requests below still
        // run.
        mVideoInfo = intent.getParcelableExtra<MyVideoInfo>("mVideoInfo")
        if (mVideoInfo == null) {
            showToast(this@VideoTuningActivity, "视频信息未获取")
        }

        mHandler = Handler(mainLooper)

        videoTuningStates.tuningProgress.postValue("未选择视频")
        canvasBean = ImageBean(
            System.getProperty("cut.rdfile.url", "http://rdfile.oss-cn-hangzhou.aliyuncs.com") + "/filemanage/6ecb39f1c12f1a35/bg_style/16100743698260/file.jpg",
            System.getProperty("cut.rdfile.url", "http://rdfile.oss-cn-hangzhou.aliyuncs.com") + "/filemanage/init/bg_style/1643101611137/cover.png"
        )

        // Preset local file for the canvas. addDataSource uses it until initCanvasInfo or
        // downFinished sets the path of the chosen canvas.
        canvasBean.localPath =
            "/storage/emulated/0/Android/data/com.bellelin.cut/files/ve/download/BDC91B86B1716C467331B97962A24A6F.png"
        editDataHandler = EditDataHandler(this, null, null)

        exportHandler = ExportHandler(this, object : ExportHandler.GyExportStatueCallBack {

            override fun gyLoading(nProgress: Int, nMax: Int) {
                // Shows nProgress divided by 10 with integer division, so 735 appears as 73. nMax
                // is not used.
                videoTuningStates.tuningProgress.postValue("正在导出视频" + (nProgress / 10) + "...")
                Log.e(TAG, "导出 progress: $nProgress")
            }

            override fun onSuccess(path: String) {
                videoTuningStates.tuningProgress.postValue("导出成功 $path")
                // Videos are counted from 1. With mVideoCount 3, a success raises the count to 2
                // and then 3, and each time another video is built. The third success raises it to
                // 4, which ends the batch, so three exports run.
                mCurrentVideoCount++
                if (mCurrentVideoCount <= mVideoCount) {
                    videoTuningStates.tuningProgress.postValue("正在生成第" + mCurrentVideoCount + "个视频...")
                    rebuildVideo()
                } else {
                    videoTuningStates.tuningProgress.postValue("视频生成结束，请前往相册查看结果")
                }


            }

            override fun onCancel() {
                videoTuningStates.tuningProgress.postValue("导出取消")
            }

            override fun addData(virtualVideo: VirtualVideo) {
                Log.e(TAG, "addData")
                // The export asks for its content here. The first scene, the blurred canvas and
                // the editor's data are loaded into virtualVideo in export mode.
                addDataSource(virtualVideo, true)
            }
        })

        binding<VideoTuningActivityBinding>().apply {

            Glide.with(this@VideoTuningActivity).load(canvasBean.fileUrl).into(ivCanvas)

            if (mVideoInfo != null) {
                tvVideoPath.text = "视频路径：" + mVideoInfo!!.path
                mVideoCount = mVideoInfo!!.count
                if (!mVideoInfo!!.isMusic) {
                    // Without music no music download is ever counted, so the expected total drops
                    // from its starting 3 (canvas, music, sticker) to 2.
                    mDownloadTotal--
                }
                // The first check comes after 1 s and then repeats every 500 ms until the
                // materials are in.
                mHandler?.postDelayed(firstRunning, 1000L)
            }

        }

        //画布资源
        videoTuningStates.canvasResult.observe(this) {
            // A null or empty canvas list is ignored. Otherwise one image is picked at random, and
            // its download joins the wait.
            val list = it.result as ArrayList<CanvasImage>?
            if (list != null && list.size > 0) {
                initCanvasInfo(list)
            }
        }

        Log.e(TAG, "queryCanvasImages: 接口请求")
        videoTuningStates.queryCanvasImages()

        videoTuningStates.tuningProgress.observe(this) {
            Log.e(TAG, "tuningProgress: $it")
            binding<VideoTuningActivityBinding>().apply {
                tvProgress.text = it
            }
        }

        //花字
        videoTuningStates.requestFlower.observe(this) {
            // The list's answer lets the wait go, as a finished download does.
            mDownloadTotal--
            var list = it.result as ArrayList<Flower>?
            isGetFlower = list != null && list.size > 0
            // Every non-empty answer picks new title and subtitle styles and may start flower
            // downloads, which raise mDownloadTotal again. This includes the answer to a repeat
            // request sent from initVEWordInfo.
            if (isGetFlower) {
                initFlowerInfo(videoTuningStates.requestFlower.value!!.result as ArrayList<Flower>)
                Log.i(TAG, "花字数据: " + it.result)
            }
        }

        // The word-flower list holds the wait while it is asked for, as a flower download does.
        mDownloadTotal++
        videoTuningStates.requestWordFlower()


        //音乐分类
        videoTuningStates.musicCategoryResult.observe(this) {
            val list = it.result as ArrayList<ISortApi>?
            if (list != null && list.isNotEmpty()) {
                // Picks one category at random. The music list request it sends answers through
                // musicListResult.
                val randomIndex = list.indices.random()
                Log.i(
                    TAG,
                    "randomIndex:" + randomIndex + " name=" + list[randomIndex].name + " size=" + list.size
                )
                if (randomIndex in list.indices) {
                    videoTuningStates.requestMusicList(list[randomIndex].id)
                }
            }
        }

        //音乐数据
        videoTuningStates.musicListResult.observe(this) {
            var list = it.result as ArrayList<WebMusicInfo>?
            if (list != null) {
                // An empty list reaches initMusicInfo too, which then picks nothing.
                initMusicInfo(list)
            }
        }

        // Starts the music chain: the category answer leads to a list request, and that list leads
        // to a pick and a download.
        videoTuningStates.requestMusicCategories()

        //贴纸
        videoTuningStates.stickerListResult.observe(this) {
            val list = it.result as ArrayList<StyleInfo>?
            if (list != null) {
                // The pick happens as soon as the list arrives, so the sticker download joins the
                // first wait.
                initStickerInfo(list)
            }
        }

        videoTuningStates.requestStickerCategories()

    }

    /**
     * When no scene has been imported this only reports and returns. Otherwise the image at
     * canvasBean.localPath becomes a Gaussian-blurred background (intensity 0.2) that fills the
     * frame while keeping its aspect ratio. It goes behind the first scene only, and that scene
     * alone is added to virtualVideo. DataManager loads the editor's data onto it, and
     * AnalyzerManager gets the full scene list. The export flag is passed to both.
     */
    private fun addDataSource(virtualVideo: VirtualVideo, export: Boolean) {
        if (sceneList.isEmpty()) {
            videoTuningStates.tuningProgress.postValue("未选择视频")
            return
        }
        // 以画布图片作为模糊背景
        val background = MediaObject(applicationContext, canvasBean.localPath)
        val blurConfig = VisualFilterConfig.BlurConfig(VisualFilterConfig.BlurConfig.BlurType.GAUSSIAN)
        blurConfig.setIntensity(0.2f)
        background.setBlurConfig(blurConfig)
        background.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING)
        sceneList[0].setBackground(background)
        virtualVideo.addScene(sceneList[0])
        DataManager.loadPreview(virtualVideo, editDataHandler, 0, export)
        AnalyzerManager.getInstance().extraMedia(sceneList, export)
    }

    /**
     * Works on the first media of the first scene. Landscape media (width greater than height) is
     * left uncropped and only the 9:16 output ratio is set. Portrait or square media first gets a
     * band of height width × 3/4 clipped, starting 370 pixels down. Example: 1080×1920 gives tmpH
     * = 1080 / 1.333… = 810, so the clip is (0, 370, 1080, 1180). Both paths then add the captions
     * through initVEWordInfo.
     */
    private fun cropVideo() {
        if (sceneList.isEmpty()) return
        val scene: Scene = sceneList[0]
        val media = scene.allMedia[0]
        Log.e(
            TAG,
            "cropVideo: w=" + media.width + "h" + media.height + " duration=" + sceneDuration
        )
        if (media.width > media.height) {//自动适应背景
            editDataHandler.asp = 9 / 16f
            initVEWordInfo()
            return
        }

        // 从 y=370 处裁出 4:3 的区域
        tmpW = media.width
        tmpH = (media.width / (4 / 3.0)).toInt()
        media.clipRectF = RectF(0f, 370f, tmpW.toFloat(), (tmpH + 370).toFloat())
        media.showRectF = null
        // Writes the same scene object back; its media already holds the new clip.
        sceneList[0] = scene
        Log.e(
            TAG,
            "裁剪后1: w=" + scene.allMedia[0].width
                    + "h" + scene.allMedia[0].height
        )
        videoTuningStates.tuningProgress.postValue("视频裁剪")


        editDataHandler.asp = 9 / 16f
        Log.e(
            TAG,
            "裁剪后2: w=" + scene.allMedia[0].width
                    + "h" + scene.allMedia[0].height
        )

        tmpW = scene.allMedia[0].width
        tmpH = scene.allMedia[0].height



        initVEWordInfo()
    }

    /**
     * Length of the first scene, or 0 before any import. Callers multiply it by 1000 to get
     * milliseconds, so 12.5 becomes 12500.
     */
    private val sceneDuration: Float
        get() = if (sceneList.size > 0) sceneList[0].duration else 0f

    /**
     * The local file name comes from the MD5 of the URL, so a canvas picked again is found on disk
     * and counted at once instead of downloaded. Either way it adds one to mDownloaded, here or
     * later in downFinished. fileUrl and coverPath both take the same URL.
     */
    private fun initCanvasInfo(list: ArrayList<CanvasImage>) {
        val randomIndex = list.indices.random()
        canvasBean.fileUrl = list[randomIndex].url
        canvasBean.coverPath = list[randomIndex].url
        val localPath: String = PathUtils.getBackgroundPath(MD5.getMD5(list[randomIndex].url))
        Log.e(TAG, "queryCanvasImages: 开始下载")
        if (!FileUtils.isExist(localPath)) {
            ///下载文件
            downFile(0, list[randomIndex].url, localPath)
        } else {
            mDownloaded++
            binding<VideoTuningActivityBinding>().apply {
                tvCanvas.text = "背景画布：已下载"
                Glide.with(this@VideoTuningActivity).load(canvasBean.fileUrl).into(ivCanvas)
            }
            canvasBean.localPath = localPath
            Log.e(TAG, "下载完成-$localPath")
        }
    }

    /**
     * Main and sub titles pick their flower styles independently, so they may get the same one.
     * Each zip is downloaded and unpacked only when its local folder is missing, and any leftover
     * at that path is removed first.
     */
    private fun initFlowerInfo(list: ArrayList<Flower>) {

        mFlowerIndex = (0 until list.size).random()
        mSubFlowerIndex = (0 until list.size).random()

        this.mFlower = list[this.mFlowerIndex].copy()
        this.mSubFlower = list[this.mSubFlowerIndex].copy()


        if (this.mFlower != null) {
            val url = this.mFlower!!.url
            val path = this.mFlower!!.localPath
            try {
                if (!PathUtils.fileExists(path)) {
                    //解压到文件夹
                    FileUtils.deleteAll(path)
                    // Each flower download raises the expected total, and endDown lowers it when
                    // that download ends, so the wait covers it. The zip is saved beside the
                    // folder and unpacked into it in downFinished under position 3.
                    mDownloadTotal++
                    downFile(3, url, "$path.zip")
                }
                Log.i(
                    TAG,
                    "fIndex:" + mFlowerIndex + " id=" + list[mFlowerIndex].id + "  path=" + list[mFlowerIndex].url + " size=" + list.size
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        if (this.mSubFlower != null) {
            val url = this.mSubFlower!!.url
            val path = this.mSubFlower!!.localPath
            try {
                // A subtitle given the title's flower takes it from the title's download.
                if (!PathUtils.fileExists(path) && path != this.mFlower?.localPath) {
                    //解压到文件夹
                    FileUtils.deleteAll(path)
                    mDownloadTotal++
                    downFile(4, url, "$path.sub.zip")
                }
                Log.i(
                    TAG,
                    "fIndex:" + mSubFlowerIndex + " id=" + list[mSubFlowerIndex].id + "  path=" + list[mSubFlowerIndex].url + " size=" + list.size
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Music is left alone when the video info says the video has no music. That check is skipped
     * when no video info came in. An empty list also picks nothing, and then no music download is
     * counted.
     */
    private fun initMusicInfo(list: ArrayList<WebMusicInfo>) {
        if (mVideoInfo != null) {
            if (!mVideoInfo!!.isMusic) return
        }
        if (list.isEmpty()) return
        val randomIndex = list.indices.random()
        Log.i(
            TAG,
            "mIndex:" + randomIndex + " name=" + list[randomIndex].musicName + " size=" + list.size
        )
        setMusicData(mSoundInfo, list[randomIndex])
    }

    private fun initStickerInfo(list: ArrayList<StyleInfo>) {

        // The pick is kept as an index because setStickerInfo and downFinished look the item up
        // again in the current stickerListResult.
        mStickerIndex = (0 until list.size).random()

        val item = list[mStickerIndex]
        Log.i(
            TAG,
            "cIndex:" + mStickerIndex + " name=" + item.code + "  path=" + item.caption + " size=" + list.size
        )
        setStickerData(mStickerInfo, list[mStickerIndex])
    }

    /**
     * Starts the next video of a batch from the same imported scene. The ready count goes back to
     * zero, every material is picked again at random from the last results the view model holds,
     * and downRunning polls until they are in. It then goes straight to cropVideo without
     * importing again. All four results must already have values, as the !! reads require.
     * mDownloadTotal is not reset here; flower downloads raise and lower it themselves.
     */
    private fun rebuildVideo() {
        mDownloaded = 0
        binding<VideoTuningActivityBinding>().apply {
            tvLabel1.text = "顶部字体：等待配置"
            tvSticker.text = "底部贴纸：等待下载"
            tvMusic.text = "背景音乐：等待下载"
            tvCanvas.text = "背景画布：等待下载"
        }
        initFlowerInfo(videoTuningStates.requestFlower.value!!.result as ArrayList<Flower>)
        initStickerInfo(videoTuningStates.stickerListResult.value!!.result as ArrayList<StyleInfo>)
        initMusicInfo(videoTuningStates.musicListResult.value!!.result as ArrayList<WebMusicInfo>)
        initCanvasInfo(videoTuningStates.canvasResult.value!!.result as ArrayList<CanvasImage>)
        mHandler?.postDelayed(downRunning, 1000L)
    }

    /**
     * Registered as a field initializer, because the Activity Result API needs registration before
     * the activity is started. A null result, as from a cancelled picker, leaves sceneList as it
     * was.
     */
    private val mSAFLauncher = registerForActivityResult(SAFContract()) {
        if (it != null) {
            sceneList.clear()
            onSAFResult(it)
        }
    }

    /**
     * flags and 3 keeps only the read and write URI grant bits, which is what
     * takePersistableUriPermission accepts. Any URI that MediaObject rejects is skipped, and the
     * rest are imported one at a time. A toast reports any rejection: the single-file message for
     * a one-file pick, the partial message otherwise.
     */
    private fun onSAFResult(result: SAFResult) {
        videoTuningStates.tuningProgress.postValue("视频选择完成")
        if (result.uriList != null && result.uriList?.size!! > 0) {
            val flag = result.flags and 3

            val realItemPathList: MutableList<String> = ArrayList()
            val count = result.uriList!!.size
            for (index in 0 until count) {
                try {
                    val uri = result.uriList!![index]
                    val mediaObject = MediaObject(this, uri.toString())
                    realItemPathList.add(mediaObject.mediaPath)
                    contentResolver.takePersistableUriPermission(uri, flag)
                } catch (e: InvalidArgumentException) {
                    e.printStackTrace()
                    Log.e("onSAFResult", "onSAFResult: ${e.message}")
                }
            }

            if (realItemPathList.size > 0) {
                for (item in realItemPathList) {
                    onAddImp(item, false)
                }
            }
            if (realItemPathList.size != result.uriList!!.size) {
                if (result.uriList!!.size == 1) {
                    showToast(this@VideoTuningActivity, "文件不支持")
                } else {
                    showToast(this@VideoTuningActivity, "部分文件不支持")

                }
            }

        }
    }

    /**
     * 媒体文件支持校验
     */
    fun Activity.aeMediaLimitCheck(path: String): MediaObject? {
        var media: MediaObject? = null
        try {
            media = MediaObject(this, path)
        } catch (e: InvalidArgumentException) {
            SysAlertDialog.showAutoHideDialog(
                this, null,
                "不支持的图片或视频 素材路径：$path", Toast.LENGTH_SHORT
            )
        }
        return media
    }


    /**
     * onImport is always called with true here, whatever compression holds.
     */
    fun Activity.onAddImp(path: String, compression: Boolean) {
        val media = aeMediaLimitCheck(path)

        if (media != null) {
            onImport(true, media)
        }
    }

    /**
     * Keeps the screen on while ImportModel converts the media, and onResult clears that flag
     * again. Each returned media gets its own new Scene, appended to sceneList. The editor's video
     * length is set in milliseconds from the first scene, and cropVideo carries on the chain.
     * mVideoWidth and mVideoHeight end up with the last media's size.
     */
    fun Activity.onImport(compression: Boolean, mediaObject: MediaObject) {
        val list: ArrayList<MediaObject> = ArrayList<MediaObject>()
        list.add(mediaObject)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ImportModel(this).onImport(
            list,
            object : ImportModel.CallBack {

                override fun onFailed() {
                }

                override fun onResult(pathList: List<MediaObject>) {
                    this@onImport.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    val count: Int = pathList.size

                    val videoList = ArrayList<MediaObject>()
                    val arrScenes: ArrayList<Scene> = ArrayList<Scene>()

                    videoTuningStates.tuningProgress.postValue("视频选择完成，正在配置画布")

                    for (index in 0 until count) {
                        val media = pathList[index]
                        val scene: Scene = VirtualVideo.createScene()
                        scene.addMedia(media)
                        mVideoWidth = media.width
                        mVideoHeight = media.height
                        arrScenes.add(scene)
                        videoList.add(media)

                    }
                    sceneList.addAll(arrScenes)
                    Log.e(TAG, "arrScenes.size: " + arrScenes.size)
                    if (sceneList.size > 0) {
                        editDataHandler.editingVideoDuration =
                            Utils.s2ms(sceneList[0].duration)
                    }
                    binding<VideoTuningActivityBinding>().apply {
                        tvVideo.text = "视频资源：转换完成"
                    }
                    cropVideo()
                }
            },
            compression
        )
    }

    /**
     * Without a word-flower list this asks for the list again, raising mDownloadTotal for the
     * request, and stops before any caption, music or sticker is set. Otherwise it clears the old
     * captions and builds a title across the whole first scene. A subtitle is added too when one
     * was given. Then setMusicInfo continues the chain.
     */
    fun initVEWordInfo() {
        if (!isGetFlower) {
            videoTuningStates.tuningProgress.postValue("字体：花字数据未获取")
            mDownloadTotal++
            videoTuningStates.requestWordFlower()
            return
        }
        editDataHandler.deleteWordNewAll()
        editDataHandler.editMode = 3002
        val ext = WordInfoExt().apply {
            setIsExtractWord(true)
            initDefault("测试")
            // The caption spans the whole first scene; a length of 12.5 gives 0 to 12500 ms.
            setTimeline(0, (sceneDuration * 1000).toInt())
            text = if (mVideoInfo != null) mVideoInfo!!.title else "这是主标题还好肥哦啊"
        }
        val flower = mFlower
        // A flower is used only when its unpacked folder exists. A failed or unfinished unzip
        // therefore falls back to the default font in red.
        if (flower != null && PathUtils.fileExists(flower.localPath)) {
            ext.flower = mFlower
            binding<VideoTuningActivityBinding>().apply {
                tvLabel1.text = "顶部标题：花子样式配置成功"
            }
        } else {
            binding<VideoTuningActivityBinding>().apply {
                tvLabel1.text = "顶部标题：花子样式配置失败，使用默认字体"
            }
            ext.kokColor = Color.RED
        }
        ext.setTextSize(3f)
        val caption = ext.caption
        Log.e(TAG, "isAutoSize: true" + caption.showRectF)
        // Captions are laid out against a 720×1280 frame, the same size setStickerInfo uses.
        ext.setParentSize(720, 1280)
        ext.refresh(false)
        // The caption is refreshed, tied to the first scene and measured before its showRectF is
        // read below, so the size used for placing it comes from these calls.
        caption.applyScene = sceneList[0]
        caption.refreshSize()
        caption.refreshMeasuring()
        ext.refresh(false)
        val dst = RectF()
        // Centres the caption vertically on 0.15 and keeps its measured width from the left edge.
        // Example: a measured height of 0.06 gives a band from 0.12 to 0.18.
        dst.set(
            0f, 0.15f - caption.showRectF.height() / 2,
            caption.showRectF.width(), 0.15f + caption.showRectF.height() / 2
        )
        Log.e(TAG, "initVEWordInfo: dst=$dst  size=" + ext.textSize)
        caption.refreshShowRectF(dst, true)
        Log.e(
            TAG, "caption: text=" + ext.caption.text +
                    "  scale=" + ext.caption.scale + " size=" + ext.textSize
                    + " \n ow=" + ext.caption.originShow?.width() + " oh=" + ext.caption.originShow?.height()
                    + " \n ow=" + ext.caption.showRectF?.width() + " oh=" + ext.caption.showRectF?.height() + " "
        )
        editDataHandler.addWordNewInfo(ext, false)

        // A subtitle is added only when the video info carries a non-empty one. It uses the
        // smaller size 2, its own flower or the red default, and is centred on 0.2, just below the
        // title's 0.15.
        if (mVideoInfo?.subtitle != null && mVideoInfo!!.subtitle!!.isNotEmpty()) {
            val subExt: WordInfoExt = WordInfoExt().apply {
                setIsExtractWord(true)
                initDefault("测试")
                this.setTextSize(2f)
                setTimeline(0, (sceneDuration * 1000).toInt())
                text = mVideoInfo!!.subtitle
                setParentSize(720, 1280)
            }
            val flower = mSubFlower
            if (flower != null && PathUtils.fileExists(flower.localPath)) {
                subExt.flower = mSubFlower
            } else {
                subExt.kokColor = Color.RED
            }

            val subCaption = subExt.caption
            subExt.refresh(false)
            val subDst = RectF()
            subDst.set(
                0f, 0.2f - subCaption.showRectF.height() / 2,
                subCaption.showRectF.width(), 0.2f + subCaption.showRectF.height() / 2
            )
            Log.e(TAG, "initVEWordInfo: dst=$subDst  size=" + ext.textSize)
            subCaption.refreshShowRectF(subDst, true)
            editDataHandler.addWordNewInfo(subExt, false)
        }

        // Music comes next, then the sticker; the chain ends with the export started in
        // setStickerInfo.
        setMusicInfo()

    }

    /**
     * The only caller passes mSoundInfo itself as soundInfo, so the object recycled here is the
     * one refilled below. The length is capped at the scene length in ms: a 12.5 scene with 30000
     * ms of music gives 12500. While no scene exists, sceneDuration is 0 and the full music length
     * is kept; setMusicInfo caps it again later.
     */
    private fun setMusicData(soundInfo: SoundInfo, music: WebMusicInfo) {

        mSoundInfo.recycle()

        val duration = if (sceneDuration > 0 && music.duration > sceneDuration * 1000) {
            (sceneDuration * 1000).toInt()
        } else {
            music.duration.toInt()
        }
        soundInfo.name = music.musicName
        soundInfo.id = Utils.getRandomId()
        soundInfo.start = 0				//设置开始时间戳
        soundInfo.end = duration				//设置结束时间戳
        soundInfo.trimStart = 0					//设置裁剪开始时间戳
        soundInfo.trimEnd = duration			//设置裁剪结束时间戳

        // Cached under the MD5 of the URL, so a track picked again is counted without a download.
        val localMusicPath: String = PathUtils.getMusicPath(MD5.getMD5(music.musicUrl))

        Log.e(TAG, "音频文件: 开始下载")

        if (!FileUtils.isExist(localMusicPath)) {
            ///下载文件
            downFile(1, music.musicUrl, localMusicPath)
        } else {
            soundInfo.path = localMusicPath
            mDownloaded++
            binding<VideoTuningActivityBinding>().apply {
                tvMusic.text = "背景音乐：已下载"
            }

            Log.e(TAG, "音频文件已存在-$localMusicPath")
        }

    }

    /**
     * A video without music goes straight to the sticker step. If the audio file is missing, a
     * toast shows and the chain stops here, so no sticker is set and no export starts. The end is
     * capped to the scene again because the music may have been picked before any import. Any
     * earlier music entry is removed first, so the editor holds one track.
     */
    private fun setMusicInfo() {
        mVideoInfo?.apply {
            if (!isMusic) {
                setStickerInfo()
                return
            }
        }
        editDataHandler.editMode = 32
        if (!File(mSoundInfo.path).exists()) {
            showToast(this@VideoTuningActivity, "音频文件不存在，请重试")
            return
        }
        val sceneMs = (sceneDuration * 1000).toInt()
        if (sceneMs > 0 && mSoundInfo.end > sceneMs) {
            mSoundInfo.end = sceneMs
            mSoundInfo.trimEnd = sceneMs
        }
        Log.i(TAG, "setMusicInfo: $mSoundInfo")
        // 更新配置音选中Music
        val musicList = editDataHandler.musicList
        if (musicList != null && !musicList.isEmpty()) {
            // 只添加一个音效
            editDataHandler.deleteMusic(0)
        }
        editDataHandler.addMusic(mSoundInfo, false)
        videoTuningStates.tuningProgress.postValue("设置背景音频")
        setStickerInfo()
    }

    /**
     * Always starts a download at position 2, even when the same zip was fetched before. The end
     * comes from the scene length at this moment, which is 0 before an import, and setStickerInfo
     * sets it again.
     */
    private fun setStickerData(stickerInfo: StickerInfo, style: StyleInfo) {

        stickerInfo.start = 0
        stickerInfo.end = (this.sceneDuration * 1000).toLong()
        stickerInfo.id = Utils.getRandomId()
        val downloadZip: String = PathUtils.getDownloadZip(MD5.getMD5(style.caption))

        val longUrl = style.caption
        downFile(2, longUrl, downloadZip)
    }

    /**
     * Needs the chosen sticker to be downloaded and unpacked with a config.json. Otherwise it only
     * reports, and the export does not start. The sticker replaces any earlier one on a 720×1280
     * frame, goes through StickerExportHandler, and then the video export starts. Its callbacks
     * run addDataSource and, on success, the next video.
     */
    private fun setStickerInfo() {
        editDataHandler.editMode = 31
        val styleInfo = videoTuningStates.stickerListResult.value!!.result as ArrayList<StyleInfo>
        // Looked up again by mStickerIndex in the current list, because downFinished marks that
        // same list item as downloaded.
        val item = styleInfo[mStickerIndex]

        if (item.isdownloaded) {
            if (FileUtils.isExist(File(item.mlocalpath, "config.json"))) {
                mStickerInfo.start = 0
                mStickerInfo.end = (this.sceneDuration * 1000).toLong()
                mStickerInfo.styleId = item.pid

                mStickerInfo.setCategory(item.category, item.icon)
                mStickerInfo.resourceId = item.resourceId


                mVideoWidth = 720
                mVideoHeight = 1280

                Log.e(TAG, "video: w=$mVideoWidth h=$mVideoHeight")

                Log.e(TAG, "setStickerInfo: w=" + item.srcWidth + "h=" + item.srcHeight)


                if (item.srcWidth > 0 && item.srcHeight > 0) {
                    val rect = RectF()
                    val w = item.srcWidth.toDouble()
                    val h = item.srcHeight.toDouble()
                    // 画面中心点
                    val center = PointF((mVideoWidth / 2).toFloat(), (mVideoHeight / 2).toFloat())
                    // Example: a source of 400x200 gives asp 2, so rectWidth = 400 and rectHeight =
                    // 400 / 2 = 200. A source of 200x400 gives rectWidth = 0.5 * 400 = 200 and
                    // rectHeight = 400. The rect is anchored at (300, 900).
                    val asp = w / h
                    var rectWidth: Float
                    var rectHeight: Double
                    if (asp > 1) {
                        rectWidth = w.toFloat()
                        rectHeight = w / asp
                    } else {
                        rectWidth = (asp * h).toFloat()
                        rectHeight = h
                    }
                    rect.set(
                        300f,
                        900f,
                        300 + rectWidth,
                        900f + rectHeight.toFloat()
                    )
                    mStickerInfo.rectOriginal = rect
                }

                // Every sticker gets the same centre, (0.5, 0.85), whatever the source size.
                mStickerInfo.centerxy = floatArrayOf(0.5f, 0.85f)
                mStickerInfo.level = 0

                Log.e(TAG, "setStickerInfo: $mStickerInfo")
                val stickerInfo = editDataHandler.stickerInfo
                // 只允许一个贴纸
                if (stickerInfo != null && !stickerInfo.isEmpty()) {
                    editDataHandler.deleteSticker(0)
                }

                editDataHandler.addSticker(mStickerInfo, false)
                val stickerHandle = StickerExportHandler(
                    this,
                    mStickerInfo,
                    mVideoWidth,
                    mVideoHeight
                )

                stickerHandle.export(null)

                Log.e(TAG, "setStickerInfo: $mStickerInfo")

                // Same export call as createVideo. Its progress, addData and onSuccess callbacks
                // are the ones set up in onCreate.
                exportHandler.onExport(
                    false,
                    exportInfo.getVideoConfig(9f / 16, Color.BLACK),
                    false,
                    true
                )


            } else {
                videoTuningStates.tuningProgress.postValue("贴纸数据格式信息错误")
            }
        } else {
            videoTuningStates.tuningProgress.postValue("贴纸未下载")
        }


    }

    /**
     * Number of items the pollers wait for. It starts at 3 (canvas, music, sticker), drops by 1
     * when the video has no music, and rises by 1 for each word-flower list request and each
     * flower download, falling again when that request answers or that download ends. Example: 3
     * plus the list request gives 4, the answer gives 3, two flower downloads give 5, and both
     * ending brings it back to 3. Property initializers run at construction, so this value is set
     * before onCreate.
     */
    private var mDownloadTotal: Int = 3

    private var mVideoCount: Int = 1
    /**
     * One-based number of the video being built. createVideo sets it back to 1, and onSuccess
     * raises it.
     */
    private var mCurrentVideoCount: Int = 1


    /**
     * position tells the result kinds apart: 0 canvas, 1 music, 2 sticker, 3 and 4 the title's and
     * subtitle's word flowers. downFinished uses it to route the file.
     */
    fun downFile(position: Int, url: String, path: String) {
        // position doubles as the download id, so the listener's mid carries it back to
        // downFinished and endDown.
        val downloadUtils = DownLoadUtils(this, position.toLong(), url, path)
        downloadUtils.setConfig(0, 50, 100)
        downloadUtils.DownFile(object : IDownListener {
            override fun onProgress(mid: Long, progress: Int) {
            }

            override fun Finished(mid: Long, filepath: String) {
                downFinished(mid.toInt(), filepath)
            }

            override fun onFailed(mid: Long, waring: Int) {
                // A failed or cancelled canvas, music or sticker download (ids 0 to 2) stops both
                // pollers. A flower download only ends its hold on the wait.
                endDown(mid.toInt())
                if (mid <= 2) downFailed()
            }

            override fun Canceled(mid: Long) {
                endDown(mid.toInt())
                if (mid <= 2) downFailed()
            }
        })
    }

    /**
     * Positions 0 to 2 add one to mDownloaded once their file is usable. Positions 3 and 4 are
     * never counted, and endDown, which runs last for every position, ends their hold on the wait.
     */
    fun downFinished(position: Int, filepath: String) {
        Log.e(TAG, "下载完成 $position -path= $filepath")
        when (position) {
            0 -> {
                canvasBean.localPath = filepath
                mDownloaded++
                binding<VideoTuningActivityBinding>().apply {
                    tvCanvas.text = "背景画布：已下载"
                    Glide.with(this@VideoTuningActivity).load(canvasBean.fileUrl).into(ivCanvas)
                }
            }

            1 -> {
                mSoundInfo.path = filepath
                mDownloaded++
                binding<VideoTuningActivityBinding>().apply {
                    tvMusic.text = "背景音乐：已下载"
                }
            }
            2 -> {
                // The sticker zip is unpacked into a folder under the special path, named by the
                // hashCode of the zip path. The config's folder becomes the item's local path, the
                // item is marked downloaded, and the zip is deleted. If the unzip returns an empty
                // path or throws, mDownloaded is not raised and the pollers keep waiting.
                val item = (videoTuningStates.stickerListResult.value!!.result as ArrayList<StyleInfo>)[mStickerIndex]
                val srcFile = File(filepath)
                if (FileUtils.isExist(srcFile)) {
                    try {
                        //解压文件
                        val unzipPath = PathUtils.getFilePath(
                            PathUtils.getRdSpecialPath(),
                            filepath.hashCode().toString()
                        )
                        val unzippedPath = FileUtils.unzip(PathUtils.getFilePath(srcFile), unzipPath)
                        if (!TextUtils.isEmpty(unzippedPath)) {
                            val config = File(unzippedPath, "config.json")
                            item.mlocalpath = config.parent
                            CommonStyleUtils.getConfig(config, item)
                            item.isdownloaded = true
                            FileUtils.deleteAll(srcFile)
                            mDownloaded++
                            binding<VideoTuningActivityBinding>().apply {
                                tvSticker.text = "底部贴纸：已下载"
                            }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            3, 4 -> {
                // A flower's downloaded zip is unpacked into its folder: 3 the title's, 4 the subtitle's.
                try {
                    // The target is the chosen flower's localPath, the same folder initVEWordInfo
                    // later checks for existence. The chosen flower for that position must be set.
                    FileUtils.unzip(filepath, (if (position == 3) mFlower else mSubFlower)!!.localPath)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            else -> {
            }
        }
        endDown(position)
    }

    fun endDown(position: Int) {
        // A word flower holds the wait only while it downloads; when it failed the title takes the
        // default font.
        if (position > 2) mDownloadTotal--

    }

    /**
     * Cancels both pending polls, so neither the first import nor a rebuild runs. The progress
     * text asks the user to retry.
     */
    private fun downFailed() {
        mHandler?.removeCallbacks(downRunning)
        mHandler?.removeCallbacks(firstRunning)
        videoTuningStates.tuningProgress.postValue("素材下载失败，请重试")
    }

    /**
     * Maps a text size, clamped to 16..35, linearly onto 0.2..2.8. Example: 16 gives 0.2, 35 gives
     * 2.8, and 25 gives 0.2 + 2.6 × 9 / 19 ≈ 1.43.
     */
    private fun getCustomSize(txtSize: Int): Float {
        return 0.2f + 2.6f * (min(35, max(16, txtSize)) - 16) / 19f
    }


    /**
     * Bound to the layout as videoTuningClick in getDataBindingConfig; its methods are the
     * screen's click handlers.
     */
    inner class ClickProxy {

        /**
         * Exports at once with whatever the editor holds and restarts the video count at 1.
         * isGenerating then refuses further starts and picks.
         */
        fun createVideo() {
            if (isGenerating) {
                showToast(this@VideoTuningActivity, "视频正在生成中，请稍后...")
                return
            }
            isGenerating = true
            mCurrentVideoCount = 1
            exportHandler.onExport(
                false,
                exportInfo.getVideoConfig(9f / 16, Color.BLACK),
                false,
                true
            )
        }

        /**
         * Refused while generating, or while mDownloaded is still below mDownloadTotal, so a pick
         * waits for the materials. It asks for read permission on Android 10 (Q) and later and
         * write permission before that. The picker for video files then opens without waiting for
         * the permission answer.
         */
        fun selectVideo() {
            if (isGenerating) {
                showToast(this@VideoTuningActivity, "视频正在生成中，请稍后...")
                return
            }

            if (mDownloaded < mDownloadTotal) {
                showToast(
                    this@VideoTuningActivity,
                    "$mDownloaded 首次资源正在加载中 请稍等"
                )
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                _requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                _requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            showToast(this@VideoTuningActivity, "选择视频")
            mSAFLauncher.launch(SAFRequst(arrayOf("video/*"), false))

        }

        fun back() {
            onBackPressed()
        }
    }



    /**
     * Drops every pending poll and message before releasing the handler, so no poll runs against a
     * destroyed activity.
     */
    override fun onDestroy() {
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
        super.onDestroy()
    }

    /**
     * Binds the layout to the view model as videoTuningStates and to a new ClickProxy as
     * videoTuningClick.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.video_tuning_activity, BR.videoTuningStates, videoTuningStates)
            .addBindinParam(BR.videoTuningClick, ClickProxy())
    }
}
