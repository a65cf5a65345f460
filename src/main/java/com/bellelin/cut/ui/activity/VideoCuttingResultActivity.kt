/*
 * Builds one or more edited videos from the single source video passed in the launching Intent.
 * Each gets a randomly chosen blurred background image, title and subtitle text, optional
 * background music and a sticker, and the grid shows the progress of each. LiveData observers in
 * onCreate start the canvas, music and sticker downloads, and each finished one adds to
 * mDownloaded. A Handler polls until mDownloaded equals mDownloadTotal, then imports and crops the
 * source, adds text, music and sticker in that order, and starts the export. The export callback
 * records each result and runs rebuildVideo while more videos remain; ClickProxy shares a single
 * finished video or opens the video gallery.
 */
package com.bellelin.cut.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.ShareParam
import com.bytedance.sdk.open.aweme.base.TitleObject
import com.bytedance.sdk.open.aweme.base.VideoObject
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
import com.bellelin.cut.adapter.MyVideoAdapter
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.CanvasImage
import com.bellelin.cut.base.MyVideoBean
import com.bellelin.cut.base.MyVideoInfo
import com.bellelin.cut.databinding.ActivityVideoCuttingResultBinding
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
import com.alvaza.models.caption.CaptionItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import douyin.ShareRequest
import douyin.SdkManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Most steps are chained through Handler posts and callbacks rather than one call sequence, so
 * fields such as mDownloaded, mCurrentVideoCount, mStickerIndex and sceneList carry state between
 * them and must be set in this order: download callbacks, poll, import, crop, text, music,
 * sticker, export.
 */
class VideoCuttingResultActivity : BaseActivity() {
    internal val mVM: VideoCuttingResultViewModel by viewModels()
    internal val TAG = "VideoCuttingResultActivity->"
    internal var mVideoInfo: MyVideoInfo? = null
    private var isGenerating: Boolean = false
    private var isExportVideo: Boolean = false
    private var isGetFlower: Boolean = false
    /**
     * True when cropVideo clipped a portrait or square source; initVEWordInfo then places text
     * relative to mainTxtTop instead of at fixed heights.
     */
    private var isClip: Boolean = false
    private var mExportHandler: EditExportHandler? = null
    private var mFlower: Flower? = null
    private var mSubFlower: Flower? = null
    private val txtW = 0.046052635
    private var mExportPath = ""
    /**
     * Holds the imported scenes, but only index 0 is read, and the same scene is reused for every
     * generated video because rebuildVideo never replaces it.
     */
    internal val sceneList = ArrayList<Scene>()
    lateinit var exportHandler: ExportHandler
    lateinit var editDataHandler: EditDataHandler
    /**
     * Set to the imported media size in onImport, then overwritten with 720 by 1280 in
     * setStickerInfo before the sticker is exported.
     */
    internal var mVideoWidth: Int = 0
    internal var mVideoHeight: Int = 0
    lateinit var canvasBean: ImageBean
    private val exportInfo = ExportInfo().apply { this.minSide = 4 }
    /**
     * Runs the polls and delayed steps on the main looper; onDestroy sets it to null so later
     * mHandler?. posts do nothing.
     */
    private var mHandler: Handler? = null
    private var mFlowerIndex = -1
    private var mSubFlowerIndex = -1

    /**
     * Counts assets ready for the current video, one each for canvas, music and sticker, whether
     * found in the cache or downloaded; rebuildVideo resets it to 0.
     */
    private var mDownloaded: Int = 0
    private var mSoundInfo = SoundInfo()
    private var mStickerInfo = StickerInfo()
    private var mStickerIndex = -1
    /**
     * Target for mDownloaded: 3 slots, lowered to 2 in onCreate when the source has isMusic false,
     * because no music is fetched then.
     */
    private var mDownloadTotal = 3
    /**
     * mVideoCount is how many videos to generate; mCurrentVideoCount is the 1-based number of the
     * one in progress, so grid item mCurrentVideoCount - 1 receives its progress.
     */
    private var mVideoCount = 1
    private var mCurrentVideoCount = 1
    private lateinit var mVideoAdapter: MyVideoAdapter
    /**
     * One MyVideoBean per video, starting with downStatus 0; the export callback sets 1 while
     * exporting and 2 on success.
     */
    private val mVideos = arrayListOf<MyVideoBean>()
    /**
     * Index 0 styles the subtitle and index 1 the title in initVEWordInfo.
     */
    private val mPresetStyles = ArrayList<PresetStyle>()
    /**
     * Width-to-height ratios indexed by mVideoInfo.scale; cropVideo divides the media width by the
     * chosen one to get the crop height.
     */
    private val scaleArray = arrayListOf<Float>(1f, 4f / 3f, 0.75f, 6f / 7f)
    /**
     * Offset added to the normalized text top and bottom in the clipped layout; onCreate sets it
     * from mVideoInfo.scale.
     */
    private var mainTxtTop = -0.03f
    /**
     * Written by cropVideo; in both branches they end up holding the media width and height.
     */
    private var tmpW: Int = 0
    private var tmpH: Int = 0
    /**
     * Binds the view model to the layout and exposes a ClickProxy as the resultClick variable, so
     * the layout's click handlers call its methods.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_video_cutting_result, BR.videoCuttingResultVM, mVM)
            .addBindinParam(BR.resultClick, ClickProxy())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra only shows a toast; later steps that use mVideoInfo!! require it to be
        // present.
        mVideoInfo = intent.getParcelableExtra("mVideoInfo")
        if (mVideoInfo == null) {
            showToast("视频信息未获取")
        }
        mHandler = Handler(mainLooper)
        mPresetStyles.clear()
        // Preset 0 carries a stroke value of 2.0 and is used for the subtitle; preset 1 is used
        // for the title.
        mPresetStyles.addAll(
            arrayListOf(
                PresetStyle(
                    R.drawable.yuanb,
                    Color.parseColor("#f8dd4a"),
                    Color.parseColor("#000000"),
                    2.0f,
                    3
                ),
                PresetStyle(
                    R.drawable.cirl,
                    Color.parseColor("#000000"),
                    Color.parseColor("#ffde00"),
                    11
                ),
            )
        )
        mVM.tuningProgress.postValue("未选择视频")
        // Default background until initCanvasInfo picks one from the server list; the base address
        // can be overridden with the cut.rdfile.url system property.
        canvasBean = ImageBean(
            System.getProperty("cut.rdfile.url", "http://rdfile.oss-cn-hangzhou.aliyuncs.com") + "/filemanage/6ecb39f1c12f1a35/bg_style/16100743698260/file.jpg",
            System.getProperty("cut.rdfile.url", "http://rdfile.oss-cn-hangzhou.aliyuncs.com") + "/filemanage/init/bg_style/1643101611137/cover.png"
        )
        // A fixed local path keeps localPath non-empty before any canvas download finishes.
        canvasBean.localPath =
            "/storage/emulated/0/Android/data/com.bellelin.cut/files/ve/download/BDC91B86B1716C467331B97962A24A6F.png"
        // Collects the title, subtitle, music and sticker added in later steps;
        // DataManager.loadPreview reads it when the export asks for data.
        editDataHandler = EditDataHandler(this, null, null)
        exportHandler = ExportHandler(this, object : ExportHandler.GyExportStatueCallBack {
            // The export asks for its content here; addDataSource fills virtualVideo from
            // sceneList[0] and editDataHandler.
            override fun addData(virtualVideo: VirtualVideo) {
                Log.e(TAG, "addData")
                addDataSource(virtualVideo, true)
            }

            override fun gyLoading(nProgress: Int, nMax: Int) {
                // Updates only the grid item of the video being exported; nProgress is divided by
                // 10 for display, so 550 shows as 55.
                mVideoAdapter.list!![mCurrentVideoCount - 1].downStatus = 1
                mVideoAdapter.list!![mCurrentVideoCount - 1].progress = nProgress / 10
                mVideoAdapter.notifyItemChanged(mCurrentVideoCount - 1, "video")
                mVM.tuningProgress.postValue("正在导出视频" + (nProgress / 10) + "...")
                Log.e(TAG, "导出 progress: $nProgress")
            }

            override fun onCancel() {
                mVM.tuningProgress.postValue("导出取消")
            }

            // Marks the current item finished with its path and cover, then either starts the next
            // video or ends the run.
            override fun onSuccess(path: String) {
                mVM.tuningProgress.postValue("导出成功 $path")
                mVideoAdapter.list!![mCurrentVideoCount - 1].downStatus = 2
                mVideoAdapter.list!![mCurrentVideoCount - 1].progress = 100
                mVideoAdapter.list!![mCurrentVideoCount - 1].path = path
                mVideoAdapter.list!![mCurrentVideoCount - 1].cover =
                    MediaObject(this@VideoCuttingResultActivity, path).mediaPath
                mVideoAdapter.notifyItemChanged(mCurrentVideoCount - 1, "video")
                // With mVideoCount 3, the third success raises the counter to 4, so the else
                // branch ends the run.
                mCurrentVideoCount++
                if (mCurrentVideoCount <= mVideoCount) {
                    mVM.tuningProgress.postValue("正在生成第${mCurrentVideoCount}个视频...")
                    rebuildVideo()
                } else {
                    mVM.tuningProgress.postValue("视频生成结束，请前往相册查看结果")
                    // When type is not 1, the source file is deleted one second after the last
                    // video finishes; a failed delete is silent.
                    if (mVideoInfo!!.type != 1) {
                        mHandler?.postDelayed({
                            val path = mVideoInfo!!.path
                            val file = File(path)
                            if (file.exists()) {
                                if (file.delete()) {
                                    Log.e(TAG, "onSuccess: 原视频已删除")
                                }
                            }
                        }, 1000)
                    }
                }
            }

        })
        val viewBinding = binding as ActivityVideoCuttingResultBinding

        if (mVideoInfo != null) {
            // One placeholder per requested video is added below, so the grid shows every slot
            // before any export starts.
            mVideoCount = mVideoInfo!!.count
            Log.e(TAG, "path: ${mVideoInfo!!.path}")
            if (!mVideoInfo!!.isMusic) {
                // initMusicInfo skips the music download for such sources, so the total drops to
                // canvas plus sticker.
                --mDownloadTotal
            }
            for (i in 0 until mVideoCount) {
                mVideos.add(MyVideoBean(0, "", "", false, 0, 0))
            }
            // Starts the first poll; the source is imported only once all asset slots are counted.
            mHandler?.postDelayed(firstRunning, 1000)
            // A scale of 3, or any value not listed, keeps the initial -0.03.
            when (mVideoInfo!!.scale) {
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
        // The block above allows null, so a missing extra falls through to the grid layout here.
        if (mVideoInfo?.count == 1) {
            // A single video gets a one-column grid and the publish label; ClickProxy.goToAlbum
            // then shares instead of opening the gallery.
            viewBinding.tvAction.text = "前往抖音发布视频"
            viewBinding.rvVideos.layoutManager = GridLayoutManager(this, 1)
        }
        mVideoAdapter = MyVideoAdapter(this)
        // Opens RenderVideoActivity with the tapped item's path and the video info.
        mVideoAdapter.setOnItemClickListener(object : MyVideoAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, data: MyVideoBean) {
                startActivity<RenderVideoActivity>(
                    "renderVideoPath" to data.path,
                    "mVideoInfo" to mVideoInfo!!
                )
            }
        })

        mVideoAdapter.refreshList(mVideos)
        viewBinding.rvVideos.adapter = mVideoAdapter
        // A null or empty result is ignored, so the canvas slot is not counted and the poll keeps
        // waiting.
        mVM.canvasResult.observe(this) {
            val result = it.result as ArrayList<CanvasImage>?
            if (result != null) {
                if (result.isNotEmpty()) {
                    initCanvasInfo(result)
                }
            }
        }
        Log.e(TAG, "queryCanvasImages: 接口请求")
        // The request is sent after the observer is registered, so its result reaches
        // initCanvasInfo.
        mVM.queryCanvasImages()
        mVM.tuningProgress.observe(this) {
            Log.e(TAG, "tuningProgress: $it")
        }

        //花字数据
        mVM.requestFlower.observe(this) {
            // isGetFlower is true only for a non-empty list, which initFlowerInfo requires because
            // random() throws on an empty range.
            isGetFlower = !(it.result == null || (it.result as ArrayList<*>).size <= 0)
            if (isGetFlower) {
                val flowerList = mVM.requestFlower.value!!.result as ArrayList<Flower>
                initFlowerInfo(flowerList)
                Log.i(TAG, "花字数据: " + it.result)

            }
        }

        //音频分类
        mVM.musicCategoryResult.observe(this) {
            val categories = it.result as ArrayList<ISortApi>?
            if (categories != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // removeIf needs API 24, so on older devices these two categories stay
                    // eligible for the random pick.
                    categories.removeIf { e -> e.name == "悲伤" }
                    categories.removeIf { e -> e.name == "日系" }
                }
                Log.e(TAG, "musicCategory: $categories")
                // The category is chosen at random, so each run may use a different music list; an
                // empty list picks none.
                val randomIndex = (0 until categories.size).randomOrNull() ?: -1
                if (randomIndex >= 0 && randomIndex < categories.size) {
                    val categoryId = categories[randomIndex].id
                    mVM.requestMusicList(categoryId)
                }
            }
        }
        //配乐
        mVM.musicListResult.observe(this) {
            // The chosen category's list arrives here; initMusicInfo decides whether it is used.
            val musicList = it.result as ArrayList<WebMusicInfo>?
            if (musicList != null) {
                initMusicInfo(musicList)
            }

        }
        mVM.requestMusicCategories()
        // 贴纸
        mVM.stickerListResult.observe(this) {
            // The sticker list arrives here and initStickerInfo starts its download.
            val stickers = it.result as ArrayList<StyleInfo>?
            if (stickers != null) {
                initStickerInfo(stickers)
            }
        }
        mVM.requestStickerCategories()
    }

    override fun onDestroy() {
        // Drops pending polls and delayed steps so none runs after the activity is destroyed.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
        super.onDestroy()
    }

    /**
     * Poll for the second and later videos: once every slot is counted it re-crops the existing
     * scene, which restarts text, music, sticker and export; otherwise it checks again in 500 ms.
     */
    private val downRunning = object : Runnable {
        override fun run() {
            if (mDownloaded == mDownloadTotal) {
                cropVideo()
            } else {
                mHandler?.postDelayed(this, 500)
            }
        }
    }
    /**
     * Poll for the first video: unlike downRunning it imports the source path first, and
     * onImport's result then calls cropVideo.
     */
    private val firstRunning = object : Runnable {
        override fun run() {
            if (mDownloaded == mDownloadTotal) {
                onAddImp(mVideoInfo!!.path, false)
            } else {
                mHandler?.postDelayed(this, 500)
            }
        }
    }


    /**
     * Picks a random background and names its file after the MD5 of its URL, so a URL seen before
     * is found on disk and counted at once; otherwise downFile id 0 counts it in downFinished.
     * result must be non-empty because random() throws on an empty range.
     */
    private fun initCanvasInfo(result: ArrayList<CanvasImage>) {
        val randomIndex = (0 until result.size).random()
        canvasBean.fileUrl = result[randomIndex].url
        canvasBean.coverPath = result[randomIndex].url
        val path = PathUtils.getBackgroundPath(MD5.getMD5(result[randomIndex].url))
        Log.e(TAG, "queryCanvasImages: 开始下载")
        if (!FileUtils.isExist(path)) {
            downFile(0, result[randomIndex].url, path)
        } else {
            mDownloaded++
            canvasBean.localPath = path
            Log.e(TAG, "下载完成-$path")
        }

    }

    /**
     * Picks the main and sub flower independently at random, so both may be the same entry, and
     * unzips each url into its localPath unless that path already exists. An IOException is only
     * logged, leaving that flower's files absent.
     */
    private fun initFlowerInfo(flowerList: ArrayList<Flower>) {
        mFlowerIndex = (0 until flowerList.size).random()
        mSubFlowerIndex = (0 until flowerList.size).random()
        mFlower = flowerList[mFlowerIndex].copy()
        mSubFlower = flowerList[mSubFlowerIndex].copy()
        if (mFlower != null) {
            val src = mFlower!!.url
            val dst = mFlower!!.localPath
            try {
                if (!PathUtils.fileExists(dst)) {
                    FileUtils.deleteAll(dst)
                    FileUtils.unzip(this, src, dst)
                }
                Log.i(
                    TAG,
                    "fIndex:" + mFlowerIndex + " id=" + flowerList[mFlowerIndex].id + "  path=" + flowerList[mFlowerIndex].url + " size=" + flowerList.size
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        if (mSubFlower != null) {
            val src = mSubFlower!!.url
            val dst = mSubFlower!!.localPath
            try {
                if (!PathUtils.fileExists(dst)) {
                    FileUtils.deleteAll(dst)
                    FileUtils.unzip(this, src, dst)
                }
                Log.i(
                    TAG,
                    "fIndex:" + mSubFlowerIndex + " id=" + flowerList[mSubFlowerIndex].id + "  path=" + flowerList[mSubFlowerIndex].url + " size=" + flowerList.size
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Fetches nothing when the source is marked without music, matching the lowered
     * mDownloadTotal; a null mVideoInfo still picks music.
     */
    private fun initMusicInfo(musicList: ArrayList<WebMusicInfo>) {
        if (mVideoInfo != null) {
            if (!mVideoInfo!!.isMusic) {
                return
            }
        }
        // With no tracks the music slot is never counted, so mDownloaded stays below the total of
        // 3.
        if (musicList.isEmpty()) {
            return
        }
        val mIndex = (0 until musicList.size).random()
        Log.i(TAG, "mIndex:" + mIndex + " name=" + musicList[mIndex].musicName + " size=" + musicList.size)
        mSoundInfo.setMusicData(musicList[mIndex])
    }

    /**
     * The index is kept in mStickerIndex because setStickerInfo and downFinished later look up the
     * same entry again in stickerListResult; the list must be non-empty.
     */
    private fun initStickerInfo(stickerList: ArrayList<StyleInfo>) {
        mStickerIndex = (0 until stickerList.size).random()
        Log.i(
            TAG, "cIndex:" + mStickerIndex + " name=" +
                    stickerList[mStickerIndex].code + "  path=" + stickerList[mStickerIndex].caption + " size=" +
                    stickerList.size
        )
        mStickerInfo.setStickerData(stickerList[mStickerIndex])
    }

    /**
     * Starts the next video: resets the counter, re-picks sticker, music and canvas from the
     * cached LiveData values, and polls with downRunning. All three LiveData must already hold
     * results.
     */
    private fun rebuildVideo() {
        mDownloaded = 0
        initStickerInfo(mVM.stickerListResult.value!!.result as ArrayList<StyleInfo>)
        initMusicInfo(mVM.musicListResult.value!!.result as ArrayList<WebMusicInfo>)
        initCanvasInfo(mVM.canvasResult.value!!.result as ArrayList<CanvasImage>)
        mHandler?.postDelayed(downRunning, 1000)
    }

    /**
     * Called on mSoundInfo, so the receiver's fields set here are mSoundInfo's; the track is cut
     * to the scene length when a scene exists.
     */
    private fun SoundInfo.setMusicData(music: WebMusicInfo) {
        mSoundInfo.recycle()
        // sceneDuration is 0 before any scene exists, so the full track length is kept then and
        // setMusicInfo caps it to the scene.
        val duration: Int = if (sceneDuration > 0 && music.duration > sceneDuration * 1000) {
            (sceneDuration * 1000).toInt()
        } else {
            music.duration.toInt()
        }
        name = music.musicName
        id = Utils.getRandomId()
        start = 0
        // With sceneDuration 12.5 s and a 30000 ms track, duration is 12500, so end and trimEnd
        // are both 12500.
        end = duration
        trimStart = 0
        trimEnd = duration
        mixFactor = 30
        // Names the cached file after the MD5 of the music URL; a hit counts the slot at once, a
        // miss downloads with id 1.
        val path = PathUtils.getMusicPath(MD5.getMD5(music.musicUrl))
        Log.e(TAG, "音频文件: 开始下载")
        if (!FileUtils.isExist(path)) {
            downFile(1, music.musicUrl, path)
        } else {
            this.path = path
            mDownloaded++
            Log.e(TAG, "音频文件已存在-$path")
        }
    }

    /**
     * Adds the chosen music to the edit, then always continues to setStickerInfo; sources without
     * music go straight there.
     */
    private fun setMusicInfo() {
        if (mVideoInfo != null) {
            if (!mVideoInfo!!.isMusic) {
                setStickerInfo()
                return
            }
        }
        editDataHandler.setEditMode(32)
        val file = File(mSoundInfo.path)
        // A missing file shows a toast and stops the chain, so no sticker or export follows for
        // this video.
        if (!file.exists()) {
            showToast("音频文件不存在，请重试")
            return
        }
        // The first video's music was picked before any scene existed, so it is capped here: a
        // scene of 8.0 s gives 8000 ms, trimming a 30000 ms end.
        val sceneMs = (sceneDuration * 1000).toInt()
        if (sceneMs > 0 && mSoundInfo.end > sceneMs) {
            mSoundInfo.end = sceneMs
            mSoundInfo.trimEnd = sceneMs
        }
        Log.i(TAG, "setMusicInfo: " + mSoundInfo)
        // Removes the previous round's track first so later videos do not stack music in
        // editDataHandler.
        val musicList = editDataHandler.musicList
        if (musicList != null) {
            if (!musicList.isEmpty())
                editDataHandler.deleteMusic(0)
        }
        editDataHandler.addMusic(mSoundInfo, false)
        mVM.tuningProgress.postValue("设置背景音频")
        setStickerInfo()
    }

    /**
     * Always downloads the sticker zip with id 2, with no cache check; end is recomputed in
     * setStickerInfo because sceneDuration is 0 for the first video's pick.
     */
    private fun StickerInfo.setStickerData(style: StyleInfo) {
        start = 0L
        end = (sceneDuration * 1000).toLong()
        id = Utils.getRandomId()
        val downloadZip = PathUtils.getDownloadZip(MD5.getMD5(style.caption))
        downFile(2, style.caption, downloadZip)
    }

    /**
     * Requires the download from setStickerData to have finished, which sets isdownloaded and
     * mlocalpath on the same list entry.
     */
    private fun setStickerInfo() {
        editDataHandler.setEditMode(31)
        val info = (mVM.stickerListResult.value!!.result as ArrayList<StyleInfo>)[mStickerIndex]
        // 判断是否已下载
        if (info.isdownloaded) {
            // 判断文件存在
            val exists = FileUtils.isExist(File(info.mlocalpath, "config.json"))
            if (exists) {
                mStickerInfo.start = 0
                mStickerInfo.end = (sceneDuration * 1000).toLong()
                mStickerInfo.styleId = info.pid
                mStickerInfo.setCategory(info.category, info.icon)
                mStickerInfo.resourceId = info.resourceId
                // The sticker is laid out and exported against a fixed 720 by 1280 frame, whatever
                // the source size.
                mVideoWidth = 720
                mVideoHeight = 1280
                Log.e(TAG, "video: w=$mVideoWidth h=$mVideoHeight")
                Log.e(TAG, "setStickerInfo: w=${info.srcWidth}h=${info.srcHeight}")
                // Only the right and bottom edges depend on the image. A 400 by 200 image gives
                // ratio 2, rectL 400, rectT 200, so the rectangle is 300, 900, 700, 1100; a 200 by
                // 400 image gives rectL 200, rectT 400, so it is 300, 900, 500, 1300.
                if (info.srcWidth > 0 && info.srcHeight > 0) {
                    val size = RectF()
                    val imageWidth = info.srcWidth.toDouble()
                    val imageHeight = info.srcHeight.toDouble()
                    val ratio = imageWidth / imageHeight
                    val rectL: Float
                    var rectT = Math.max(imageWidth, imageHeight)
                    val rectR: Float
                    val rectB: Float
                    PointF((mVideoWidth / 2).toFloat(), (mVideoHeight / 2).toFloat())
                    if (ratio > 1) {
                        rectL = imageWidth.toFloat()
                        rectT = rectT / ratio
                        rectR = rectL + 300
                        rectB = rectT.toFloat() + 900
                    } else {
                        rectL = (ratio * rectT).toFloat()
                        rectR = rectL + 300
                        rectB = rectT.toFloat() + 900
                    }
                    size.set(300f, 900f, rectR, rectB)
                    mStickerInfo.setRectOriginal(size)
                }
                // Centre given as fractions of the frame: horizontally centred and 85 percent
                // down.
                mStickerInfo.centerxy = floatArrayOf(0.5f, 0.85f)
                mStickerInfo.level = 0
                Log.e(TAG, "setStickerInfo: $mStickerInfo")
                // Replaces the previous round's sticker so each video carries exactly the one
                // added below.
                val stickerInfo = editDataHandler.stickerInfo
                if (stickerInfo != null) {
                    if (!stickerInfo.isEmpty())
                        editDataHandler.deleteSticker(0)
                }
                editDataHandler.addSticker(mStickerInfo, false)
                // 准备导出
                StickerExportHandler(this, mStickerInfo, mVideoWidth, mVideoHeight).export(null)
                Log.e(TAG, "setStickerInfo: $mStickerInfo")
                // Starts the video export at aspect 0.5625, which is 720 divided by 1280; the
                // callbacks set in onCreate take over from here.
                exportHandler.onExport(false, exportInfo.getVideoConfig(0.5625f, Color.BLACK), false, true)
            } else {
                // Either message ends the chain for this video, since no export starts.
                mVM.tuningProgress.postValue("贴纸数据格式信息错误")
            }
        } else {
            mVM.tuningProgress.postValue("贴纸未下载")
        }
    }

    /**
     * Gives the first scene the chosen canvas image as a Gaussian-blurred background at intensity
     * 0.2, scaled to fill, and adds that scene to the export.
     */
    private fun addDataSource(virtualVideo: VirtualVideo, export: Boolean) {
        val media = MediaObject(applicationContext, canvasBean.localPath)
        val config = VisualFilterConfig.BlurConfig(VisualFilterConfig.BlurConfig.BlurType.GAUSSIAN)
        config.intensity = 0.2f
        media.setBlurConfig(config)
        media.aspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING
        sceneList[0].background = media
        if (sceneList.isEmpty()) {
            mVM.tuningProgress.postValue("未选择视频")
            return
        }
        virtualVideo.addScene(sceneList[0])
        // The text, music and sticker collected in editDataHandler are loaded together with the
        // scene, starting at index 0.
        DataManager.loadPreview(virtualVideo, editDataHandler, 0, export)
        AnalyzerManager.getInstance().extraMedia(sceneList, export)
    }

    /**
     * Copies an asset into cacheDir once and returns its path, or null if the file cannot be
     * created or an IOException occurs.
     */
    private fun copyAssetGetFilePath(filename: String): String? {
        try {
            val dir = cacheDir
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, filename)
            if (!file.exists()) {
                if (!file.createNewFile())
                    return null
            } else {
                // An existing copy larger than 10 bytes is reused without copying again.
                if (file.length() > 10) {
                    return file.path
                }
            }

            //一个个字节地拷贝
            val `is` = assets.open(filename)
            val fos = FileOutputStream(file)
            val buffer = ByteArray(1024)
            var byteCount = 0
            while ((`is`.read(buffer).also { byteCount = it }) != -1) {//循环从输入流读取 buffer字节
                fos.write(buffer, 0, byteCount)//将读取的输入流写入到输出流
            }
            fos.flush()//刷新缓冲区
            `is`.close()
            fos.close()
            return file.path
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Works only on the first scene's first media. A landscape source is kept as is, and anything
     * else is clipped to a band; both paths go on to initVEWordInfo.
     */
    internal fun cropVideo() {
        if (sceneList.isEmpty()) {
            return
        }
        val scene = sceneList[0]
        val media = scene.allMedia[0]
        Log.e(
            TAG,
            "cropVideo: w=${media.width}h${media.height} duration=$sceneDuration"
        )
        // Equal width and height takes the clipping branch.
        if (media.width > media.height) {
            isClip = false
            tmpW = media.width
            tmpH = media.height
            initVEWordInfo()
        } else {
            tmpW = media.width
            // The crop height is the width divided by the ratio at mVideoInfo.scale (1, 4/3, 0.75
            // or 6/7). For example, width 720 at scale 1 gives 720 / (4/3) = 540. With the fixed 370
            // offset the crop spans rows 370 to 910.
            tmpH = (media.width / scaleArray[mVideoInfo!!.scale]).toInt()
            media.clipRectF = RectF(0f, 370f, tmpW.toFloat(), (tmpH + 370).toFloat())
            media.showRectF = null
            sceneList[0] = scene
            Log.e(
                TAG,
                "裁剪后1: w=${scene.allMedia[0].width}h${scene.allMedia[0].height}"
            )
            mVM.tuningProgress.postValue("视频裁剪")
            // Sets the edit aspect to 0.5625, the same ratio the export uses in setStickerInfo.
            editDataHandler.setAsp(0.5625f)
            Log.e(
                TAG,
                "裁剪后2: w=${scene.allMedia[0].width}h${scene.allMedia[0].height}"
            )
            tmpW = scene.allMedia[0].width
            tmpH = scene.allMedia[0].height
            // The final values are the media's own width and height, whatever the two lines above
            // read.
            tmpW=media.width
            tmpH=media.height
            isClip = true
            initVEWordInfo()
        }

    }

    /**
     * Clears all earlier words first, so each round shows exactly one title and at most one
     * subtitle.
     */
    fun initVEWordInfo() {
        editDataHandler.deleteWordNewAll()
        editDataHandler.setEditMode(3002) //花字
        val mCurrentWordInfo = WordInfoExt()
        mCurrentWordInfo.initDefault(
            if (mVideoInfo != null) mVideoInfo!!.title else "一个精彩的视频",
            0
        )
        mCurrentWordInfo.setTimeline(0, (sceneDuration * 1000).toInt())
        setWordPresetStyle(mCurrentWordInfo, mPresetStyles[1])
        // Text width scales with character count: a 5-character title gives 5 * 0.084 / 2 = 0.21,
        // so the box spans 0.29 to 0.71 of the width.
        var txtSize = mVideoInfo!!.title.length * 0.084
        txtSize /= 2.0
        // Clipped layout at scale 0 puts the title at -0.03 + 0.08 = 0.05 to 0.15; unclipped uses
        // the fixed 0.11 to 0.21.
        val showRect = RectF(
            (0.5 - txtSize).toFloat(),
            if (isClip) mainTxtTop + 0.08f else 0.11f,
            (0.5 + txtSize).toFloat(),
            if (isClip) mainTxtTop + 0.18f else 0.21f
        )
        mCurrentWordInfo.getCaption().setOriginalRectF(showRect, showRect)
        mCurrentWordInfo.refresh(false)
        editDataHandler.addWordNewInfo(mCurrentWordInfo, false)

        val subtitle = mVideoInfo!!.subtitle
        // The subtitle is optional; a null or empty one adds nothing.
        if (!subtitle.isNullOrEmpty()) {
            val sRect = WordInfoExt()
            sRect.initDefault(mVideoInfo!!.subtitle, 1)
            sRect.setTimeline(0, (sceneDuration * 1000).toInt())
            setWordPresetStyle(sRect, mPresetStyles[0])
            sRect.refreshMeasuring()
            // A 6-character subtitle gives 6 * 0.068 / 2 = 0.204, spanning 0.296 to 0.704, and at
            // scale 0 clipped it sits 0.14 to 0.19.
            txtSize = mVideoInfo!!.subtitle.length * 0.068
            txtSize /= 2.0
            val showRect = RectF(
                (0.5 - txtSize).toFloat(),
                if (isClip) mainTxtTop + 0.17f else 0.21f,
                (0.5 + txtSize).toFloat(),
                if (isClip) mainTxtTop + 0.22f else 0.26f
            )
            sRect.getCaption().setOriginalRectF(showRect, showRect)
            sRect.refresh(false)
            Log.e(TAG, "subtitle: w${sRect.showRectF.width()} h${sRect.showRectF.height()}")
            editDataHandler.addWordNewInfo(sRect, false)
        }
        // Music is added one second later, continuing the chain to setStickerInfo and the export.
        mHandler?.postDelayed(Runnable {
            setMusicInfo()
        }, 1000)
    }

    /**
     * MediaObject rejects unsupported files with InvalidArgumentException; the path is shown in an
     * auto-hiding dialog and null is returned.
     */
    fun Activity.aeMediaLimitCheck(path: String): MediaObject? {
        try {
            return MediaObject(this, path)
        } catch (e: InvalidArgumentException) {
            SysAlertDialog.showAutoHideDialog(
                this, null,
                "不支持的图片或视频 " + "素材路径：" + path, 0
            )
            return null
        }
    }

    /**
     * position doubles as the download id, which downFinished maps back: 0 canvas, 1 music, 2
     * sticker.
     */
    fun downFile(position: Int, url: String, path: String) {
        DownLoadUtils(this, position.toLong(), url, path).apply {
            setConfig(0, 50, 100)
            this.DownFile(object : IDownListener {
                override fun onProgress(mid: Long, progress: Int) {
                    //下载进度提示
                }

                override fun Finished(mid: Long, localPath: String) {
                    downFinished(mid.toInt(), localPath)
                }

                // Cancel and failure are handled alike and stop the polls.
                override fun Canceled(mid: Long) {
                    endDown(mid.toInt())
                    downFailed()
                }

                override fun onFailed(mid: Long, code: Int) {
                    endDown(mid.toInt())
                    downFailed()
                }
            })
        }
    }

    /**
     * Counts the finished slot toward mDownloaded so the waiting poll can proceed.
     */
    fun downFinished(position: Int, localPath: String) {
        Log.e(TAG, "下载完成 $position -path= $localPath")
        when (position) {
            0 -> {
                this.canvasBean.localPath = localPath
                mDownloaded++
            }

            1 -> {
                mSoundInfo.path = localPath
                mDownloaded++
            }

            // The sticker zip is unzipped and its config.json is read into the chosen StyleInfo;
            // an empty unzip result or an IOException leaves the slot uncounted.
            2 -> {
                val info =
                    (mVM.stickerListResult.value!!.result as ArrayList<StyleInfo>)[mStickerIndex]
                val file = File(localPath)
                if (FileUtils.isExist(file)) {
                    try {
                        // The unzip folder is named after the hash code of the zip path, so each
                        // zip gets its own folder.
                        val toPath = PathUtils.getFilePath(
                            PathUtils.getRdSpecialPath(),
                            localPath.hashCode().toString()
                        )
                        val path = FileUtils.unzip(PathUtils.getFilePath(file), toPath)
                        if (!TextUtils.isEmpty(path)) {
                            val cfgFile = File(path, "config.json")
                            val dir = cfgFile.parent
                            info.mlocalpath = dir
                            Log.e(TAG, "downFinished: ${info.mlocalpath}")
                            CommonStyleUtils.getConfig(cfgFile, info)
                            info.isdownloaded = true
                            // The zip is deleted only after its config has been read.
                            FileUtils.deleteAll(file)
                            mDownloaded++
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        endDown(position)
    }


    fun endDown(position: Int) {

    }

    /**
     * Removes both polls so the chain stops; the toast is posted to the main thread with
     * runOnUiThread.
     */
    private fun downFailed() {
        mHandler?.removeCallbacks(downRunning)
        mHandler?.removeCallbacks(firstRunning)
        mVM.tuningProgress.postValue("素材下载失败，请重试")
        runOnUiThread { showToast("素材下载失败，请重试") }
    }

    /**
     * Copies a preset onto the caption; a stroke or shadow colour of 0 turns that effect off, and
     * the outline width is the stroke value / 5, so 10 gives 2.
     */
    fun setWordPresetStyle(mCurrentInfo: WordInfoExt, style: PresetStyle) {
        mCurrentInfo.setStyleId(style.getId())
        val captionItem: CaptionItem = mCurrentInfo.getCaptionItem()
        captionItem.setBold(style.isBold())
        captionItem.setItalic(style.isItalic())
        captionItem.setTextColor(style.getTextColor())
        captionItem.setAlpha(style.getAlpha())
        captionItem.backgroundColor = style.getLabel()
        if (style.getStrokeColor() == 0) {
            captionItem.setOutline(false)
        } else {
            captionItem.setOutline(true)
            captionItem.setOutlineColor(style.getStrokeColor())
            captionItem.setOutlineWidth(style.getStrokeValue() / 5)
        }
        if (style.getShadowColor() == 0) {
            captionItem.setShadow(false)
        } else {
            captionItem.setShadow(
                style.getShadowColor(), style.getShadowValue(), style.getShadowValue(), 0f
            )
        }
        captionItem.refreshEffect()
    }

    /**
     * Clamps txtSize to 16..35 and maps it linearly to 0.2..2.8; for example, 25 gives 0.2 + 2.6 *
     * 9 / 19, about 1.43.
     */
    private fun getCustomSize(txtSize: Int): Float {
        return (0.2f + 2.6f * (Math.min(35, Math.max(16, txtSize)) - 16) / 19.0f)
    }

    /**
     * Length of the first scene in seconds, or 0 before any scene has been imported.
     */
    private val sceneDuration: Float
        get() {
            return if (sceneList.size > 0) {
                sceneList[0]!!.duration
            } else 0f
        }



    /**
     * Click handlers bound to the layout through the resultClick variable.
     */
    inner class ClickProxy {
        fun back() {
            finish()
        }

        /**
         * A single finished video is shared or opens the app; a single unfinished one shows a
         * toast; several videos open the gallery.
         */
        fun goToAlbum() {
            if (mVideoInfo!!.count == 1 && mVideoAdapter.list!![0].downStatus == 2) {
                // The installed-package scan runs on the IO dispatcher, off the main thread.
                lifecycleScope.launch(Dispatchers.IO) {
                    val pm = packageManager //获取packagemanager
                    val packages =
                        pm.getInstalledPackages(0) //获取所有已安装程序的包信息
                    // Matches either of two package ids; if both are installed, the one later in
                    // the list is used.
                    val douYinPackageInfo: PackageInfo? = packages.lastOrNull { pi ->
                        pi.packageName == "com.ss.android.ugc.aweme" || pi.packageName == "com.ss.android.ugc.aweme.lite"
                    }

                    if (douYinPackageInfo != null) {
                        val mMusicPath = mVideoInfo!!.path
                        // With an empty source path the app is just launched, and NEW_TASK is set
                        // for the start.
                        if (mMusicPath.isNullOrEmpty()) {
                            showToast("视频信息有误")
                            val launchIntent =
                                pm.getLaunchIntentForPackage(douYinPackageInfo.packageName)
                            if (launchIntent != null) {
                                // set FLAG_ACTIVITY_NEW_TASK flag and start the intent
                                launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(launchIntent)
                            }
                        } else {
                            shareToDYPublish()
                        }
                    } else {
                        runOnUiThread {
                            showToast("未检测到该应用,请手动打开抖音")
                        }
                    }
                }

            } else {
                if (mVideoInfo!!.count == 1) {
                    showToast("视频正在生成中...")
                } else {
                    // Opens the system video list so the user can find the saved results.
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.type = "vnd.android.cursor.dir/video"
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * The title and subtitle are concatenated into one share title. shareToDouyin is set only when
     * the target app is installed.
     */
    fun shareToDYPublish() {
        val shareApi: SdkManager.ShareApi = SdkManager.createShareApi(this)
        val builder = ShareRequest()
        //分享标题+描述
        val text = mVideoInfo!!.title + mVideoInfo!!.subtitle
        if (!text.isNullOrEmpty()) {
            builder.hasTitle = true
            val titleObject = TitleObject()
            titleObject.title = text
            val shareParam = ShareParam()
            shareParam.titleObject = titleObject
            builder.param = shareParam
        }
        val videoObject = VideoObject()
        // Shares only the first item, whose downStatus goToAlbum has already checked to be 2.
        videoObject.mVideoPaths = arrayListOf(mVideoAdapter.list!![0].path)
        val content = MediaContent()
        content.mMediaObject = videoObject
        builder.content = content
        if (shareApi.isDouyinInstalled()) {
            // share directly(show page from AWEME, after when aweme exist)
            builder.shareToDouyin = true
        }
        shareApi.share(builder)
    }

    /**
     * Imports only when MediaObject accepts the path, always passing true to onImport.
     */
    fun Activity.onAddImp(path: String, compression: Boolean) {
        val media = aeMediaLimitCheck(path)
        if (media != null) {
            onImport(true, media)
        }
    }

    /**
     * Imports the media and turns each result into its own scene, then calls cropVideo to continue
     * the chain.
     */
    fun Activity.onImport(compression: Boolean, mediaObject: MediaObject) {
        val mPaths = ArrayList<MediaObject>()
        mPaths.add(mediaObject)
        // Keeps the screen on while importing; onResult clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ImportModel(this).onImport(mPaths, object : ImportModel.CallBack {
            override fun onResult(list: List<MediaObject>) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                val size = list.size
                val veImportMediaList = ArrayList<MediaObject>()
                val arrScenes = ArrayList<Scene>()

                mVM.tuningProgress.postValue("视频选择完成，正在配置画布")
                for (i in 0 until size) {
                    val media = list[i]
                    val scene = VirtualVideo.createScene()
                    @Suppress("DEPRECATION") scene.addMedia(media)
                    mVideoWidth = media.width
                    mVideoHeight = media.height
                    arrScenes.add(scene)
                    veImportMediaList.add(media)
                }
                // Appends the new scenes to sceneList, and cropVideo reads index 0 from it.
                sceneList.addAll(arrScenes)
                Log.e(TAG, "arrScenes.size: ${arrScenes.size}")
                if (sceneList.size > 0) {
                    // Scene duration is in seconds; s2ms converts it to milliseconds for the edit.
                    editDataHandler.editingVideoDuration =
                        Utils.s2ms(sceneList[0].duration)
                }
                cropVideo()
            }

            override fun onFailed() {
            }
        }, compression)
    }

}
