/*
 * Takes a scene list and a task state from the intent, fetches effect and filter catalogs through
 * RenderRequest, randomly picks two effects and one filter, and applies each to EditDataHandler
 * across the first scene's duration. Effects and filters without a local file are downloaded first
 * and applied when the download LiveData fires. successEffect counts applied items. One coroutine
 * exports once that count reaches successMaxEffect, and a countdown exports after endTime seconds
 * otherwise; they share a stop flag. When ExportHandler reports success, the output path and task
 * state are passed to RenderVideoActivity and this activity finishes.
 */
package com.bellelin.cut.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.pelvovik.handler.ExportHandler
import com.pelvovik.handler.edit.EditDataHandler
import com.pelvovik.manager.AnalyzerManager
import com.pelvovik.manager.DataManager
import com.pelvovik.manager.DraftManager
import com.pelvovik.manager.EffectManager
import com.pelvovik.model.EffectFilterInfo
import com.pelvovik.model.ExportInfo
import com.pelvovik.model.FilterInfo
import com.pelvovik.model.WebFilterInfo
import com.pelvovik.utils.Utils
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.ve.allEffect
import com.bellelin.cut.ve.allFliter
import com.bellelin.cut.ve.showTips
import com.alvaza.VirtualVideo
import com.alvaza.VirtualVideoView
import com.alvaza.models.EffectInfo
import com.alvaza.models.MediaObject
import com.alvaza.models.MediaType
import com.alvaza.models.Scene
import com.alvaza.models.VisualFilterConfig
import com.alvaza.utils.UriUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RenderActivity : BaseActivity() {

    /**
     * Task state read from the intent; it is forwarded unchanged to RenderVideoActivity with the
     * exported path.
     */
    private lateinit var goodsDetails: HomeTaskState

    private val renderStates: SingleVideoStates by viewModels()

    private val renderRequest: RenderRequest by viewModels()

    val TAG = "RenderGy"

    lateinit var editDataHandler: EditDataHandler

    private var sceneList: ArrayList<Scene> = ArrayList()

    private var isStartText = false

    lateinit var exportHandler: ExportHandler

    /**
     * Number of effects and filters actually applied, incremented in setEffectsInfo and
     * setFliterInto and read every 500 ms by the polling job.
     */
    @Volatile
    var successEffect = 0 //加载的特效


    /**
     * Catalog names whose second-level request was already issued, so a repeated pick skips
     * requestEffect2 and goes straight to checkEffectsInfo.
     */
    private val loadedData = ArrayList<String>()

    /**
     * Second-level effect entries accumulated from requestEffect2 responses; checkEffectsInfo
     * searches this list by name.
     */
    private val twoEffect = ArrayList<EffectFilterInfo>()

    /**
     * Second-level filter entries accumulated from requestFilter2 responses; checkFliterInfo
     * searches this list by name.
     */
    private val twoFilter = ArrayList<WebFilterInfo>()

    private val exportInfo: ExportInfo =
        ExportInfo()
            .apply {
                minSide = 4
            }

    override fun getDataBindingConfig(): DataBindingConfig {

        return DataBindingConfig(R.layout.activity_render, BR.renderRequest, renderRequest)
            .addBindinParam(BR.renderStates, renderStates)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If either extra is missing, onCreate returns right after super, so no handler, observer,
        // request or export is ever set up.
        intent.getParcelableArrayListExtra<Scene>("arrayScene")?.let {
            sceneList = it
        } ?: return

        intent.getParcelableExtra<HomeTaskState>("homeTaskStates")?.let {
            goodsDetails = it
        } ?: return



        editDataHandler = EditDataHandler(this, null, null)
        // The editing duration comes from the first scene's duration passed through Utils.s2ms.
        editDataHandler.setEditingVideoDuration(Utils.s2ms(getSceneDuration()))


        // Tip ticker: every 200 ms it replaces the text with a preparing message until export
        // starts feeding data (isStartText), then shows a random tip. It only writes once
        // showtipList already holds a value.
        lifecycleScope.launch {
            delay(200)
            while (true) {
                val tips = renderStates.showtipList.get()
                if (tips != null) {
                    if (!isStartText) {
                        renderStates.showtipList.set("正在准备特效")
                    } else {
                        renderStates.showtipList.set(showTips.random())
                    }
                }
                delay(200)


            }

        }

        // Preview image is the first media of the first scene, so an empty scene or media list
        // throws here.
        renderStates.imageUrl.set(sceneList[0].allMedia[0].getMediaPath())
        exportHandler = ExportHandler(this, object : ExportHandler.GyExportStatueCallBack {
            override fun onSuccess(path: String) {
                val intent = Intent(this@RenderActivity, RenderVideoActivity::class.java)
                intentValues(
                    intent,
                    arrayOf<Pair<String, Any?>>(
                        "renderVideoPath" to path,
                        "renderVideoDetails" to goodsDetails
                    )
                )
                startActivity(intent)
                finish()
            }

            override fun gyLoading(nProgress: Int, nMax: Int) {
                // Integer division of the raw progress, e.g. 755 becomes 75; nMax is not used.
                renderStates.progress.set(nProgress / 10)
            }

            override fun onCancel() {

            }

            override fun addData(virtualVideo: VirtualVideo) {
                // Flips the tip ticker from the preparing message to random tips before the scene
                // is added for export.
                isStartText = true
                addDataSource(virtualVideo, export = true)

            }


        })

        // The draft listener hands out a fresh VirtualVideoView on every getEditor call, a fixed
        // 1080x1920 size, and the shared handler and scene list.
        DraftManager.getInstance().setListener(object : DraftManager.OnDraftListener {
            override fun getEditor(): VirtualVideoView {
                return VirtualVideoView(this@RenderActivity, null)
            }

            override fun getHandler(): EditDataHandler {
                return editDataHandler
            }

            override fun getScene(): MutableList<Scene> {
                return sceneList
            }

            override fun getWidth(): Int {
                return 1080
            }

            override fun getHeight(): Int {
                return 1920
            }

            override fun onEnd() {
            }
        })


        renderRequest.requestEffect.observe(this) { g ->
            if (g.response.success) {

                //随机取两个效果
                for (i in 0 until 2) {
                    // Indices are reshuffled on each iteration and position i is taken, so the two
                    // picks are independent and can land on the same entry. random.second is
                    // matched against catalog names, and random.first is passed on as the local
                    // name.
                    val index = (allEffect.indices).shuffled()[i]
                    val random = allEffect[index]
                    Log.i(TAG, "第${i + 1}个全局特效$random")
                    g.result.forEach {
                        if (random.second == it.name) {
                            //一级数据已存在,直接进行二级操作
                            val firstOrNull = loadedData.firstOrNull { loadedName -> loadedName == it.name }
                            if (firstOrNull == null) {
                                Log.i(TAG, "加载特效" + it.name)
                                loadedData.add(it.name!!)
                                renderRequest.requestEffect2(
                                    resourceId = it.id!!,
                                    name = it.name!!,
                                    localName = random.first
                                )
                            } else {
                                Log.i(TAG, "已存在直接设置" + it.name)
                                checkEffectsInfo(random.first)
                            }

                        }

                    }
                }


            }

        }
        renderRequest.requestFilter.observe(this) { g ->
            if (g.response.success) {
                //随机取个滤镜效果
                val index = (allFliter.indices).shuffled().last()
                // The last index of a full shuffle gives one random filter entry.
                val random = allFliter[index]
                Log.i(TAG, "加载全局滤镜$random")

                g.result.forEach {
                    // return@gyRun leaves only this run block, so forEach still visits the
                    // remaining catalog entries.
                    kotlin.run gyRun@{

                        Log.e(TAG, "${random.second}----${it.name}")
                        if (random.second == it.name) {
                            renderRequest.requestFilter2(
                                it.type,
                                it.id!!,
                                it.name!!,
                                random.first
                            )
                            return@gyRun
                        }

                    }
                }

            }

        }




        renderRequest.requestEffect2.observe(this) { g ->
            if (g.response.success) {
                // result.first is the local name and result.second the entries to append; the
                // lookup by that name follows the append so the new entries can be found.
                twoEffect.addAll(g.result.second)
                checkEffectsInfo(g.result.first)
            }


        }

        renderRequest.requestFilter2.observe(this) { g ->
            if (g.response.success) {
                twoFilter.addAll(g.result.second)
                checkFliterInfo(g.result.first)
            }

        }

        renderRequest.downloadEffects.observe(this) { g ->
            if (g.response.success) {
                //设置特效
                setEffectsInfo(g.result)
            }

        }

        renderRequest.downloadFliter.observe(this) { g ->
            if (g.response.success) {
                //设置滤镜
                setFliterInto(g.result)
            }
            return@observe

        }
        // Both catalog requests start here; their responses drive the observer chain registered
        // above.
        renderRequest.requestEffect()

        renderRequest.requestFilter()

        /**
         * 两个并行任务:监听特效加载数量,以及倒计时结束后导出
         */
        lifecycleScope.launch {
            // Shared stop flag between the two child jobs. Whichever sets it false first also
            // calls exproVideo; the other sees the flag already cleared and does not export again.
            var isWhile = true
            // Polls every 500 ms. With two effects and one filter applied the count reaches 3, and
            // only an exact match triggers export.
            val job1 = launch {


                while (isWhile) {
                    delay(500)
                    Log.i(TAG, "监听特效加载总数$successEffect")
                    if (successEffect == successMaxEffect) {
                        isWhile = false
                        exproVideo()
                    }
                }
            }

            // Counts up to endTime seconds, checking the flag once per second, and leaves early if
            // the polling job has already exported.
            val job2 = launch {

                for (i in 0 until (endTime)) {
                    if (!isWhile) {
                        return@launch
                    }
                    Log.i(TAG, "End countdmEditDataHandlerown ${i}s ")
                    delay(1000)
                }
                Log.i(TAG, "通知关闭死循环")
                if (!isWhile) {
                    return@launch
                }
                isWhile = false
                exproVideo()


            }


        }


    }

    /**
     * Finds the second-level entry by name. Without a localPath it requests a download, which
     * comes back through downloadEffects; otherwise it applies the entry at once. With no match
     * nothing happens, and the countdown ends up triggering export.
     */
    private fun checkEffectsInfo(name: String) {
        twoEffect.firstOrNull { it.name == name }?.let {
            Log.i(TAG, "检测" + it.name)
            if (it.localPath == null) {
                renderRequest.downLoadEffectsFile(it.file, it)
            } else {
                setEffectsInfo(it)
            }


        }
    }

    /**
     * Exports with the video config built from exportInfo with 0f and black; the remaining
     * arguments are passed to ExportHandler.onExport as literals.
     */
    private fun exproVideo() {
        exportHandler.onExport(
            false,
            exportInfo.getVideoConfig(0f, Color.BLACK),
            false,
            true
        )
    }

    /**
     * Same flow as checkEffectsInfo for filters: a missing localPath leads to downLoadFliterFile
     * and then downloadFliter, otherwise setFliterInto runs directly.
     */
    private fun checkFliterInfo(name: String) {
        twoFilter.firstOrNull { it.name == name }?.let {
            Log.i(TAG, "检测滤镜" + it.name)
            if (it.localPath == null) {
                renderRequest.downLoadFliterFile(it.file, it)
            } else {
                setFliterInto(it)
            }


        }
    }


    /**
     * Switches the edit mode to 7 and builds a filter from the local file at default value 80. It
     * spans from 0 to the scene duration truncated to Int (5.7 becomes 5), then adds the filter
     * and increments the applied count.
     */
    private fun setFliterInto(it: WebFilterInfo) {
        editDataHandler.setEditMode(7)
        Log.i(TAG, "设置滤镜")
        val sceneDuration = getSceneDuration()

        val filterConfig =
            VisualFilterConfig(it.localPath)
        filterConfig.setDefaultValue(80f)
        val originFilterInfo = FilterInfo(filterConfig, 0, "1")
        originFilterInfo.setLineTime(0, sceneDuration.toInt())
        originFilterInfo.name = it.name
        editDataHandler.addFilterInfo(originFilterInfo, true)
        successEffect++


    }

    /**
     * Synchronized on the activity. The effect is added and counted only when EffectManager's
     * registration lookup for the file is non-zero; a zero result leaves the count short of its
     * target.
     */
    @Synchronized
    private fun setEffectsInfo(it: EffectFilterInfo) {
        editDataHandler.setEditMode(6)

        val register = EffectManager.getInstance().getRegistered(it.file)

        val sceneDuration = getSceneDuration()
        if (register != 0) {
            val effectInfo = EffectInfo(it.coreFilterId)
            effectInfo.setTimelineRange(0f, sceneDuration)
            editDataHandler.addEffect(effectInfo, false)
            successEffect++
        }

    }

    /**
     * Adds only the first scene to the VirtualVideo, sets the cover and loads the preview with the
     * export flag, then runs extraMedia over the whole scene list; a null VirtualVideo throws at
     * the !! call.
     */
    private fun addDataSource(mVirtualVideo: VirtualVideo?, export: Boolean) {
        mVirtualVideo!!.addScene(sceneList[0])
        createCover()
        DataManager.loadPreview(
            mVirtualVideo,
            editDataHandler,
            0,
            export
        )
        AnalyzerManager.getInstance().extraMedia(sceneList, export)
    }

    private fun createCover() {
        val mediaObject = sceneList[0].allMedia[0]
        val uripPath = mediaObject.mediaPath
        if (uripPath.startsWith("content://")) {
            val path = UriUtils.getUriLegacyPath(this, Uri.parse(uripPath))
            editDataHandler?.setCoverGy(path, 1f)
        } else {
            editDataHandler?.setCoverGy(uripPath, 1f)
        }
    }

    /**
     * Duration of the first scene, used for the editing duration and for every effect and filter
     * range.
     */
    private fun getSceneDuration() = sceneList[0].duration

    /**
     * Fixed file path used as the picture-in-picture source in addCodeage.
     */
    val pipVideoPath =
        "/storage/emulated/0/Android/data/com.bellelin.cut/cache/1263VIDEO_20221226_163438.mp4"


    /**
     * Target applied count for the polling job: two effects plus one filter.
     */
    val successMaxEffect = 3

    /**
     * Countdown length in seconds before export is forced.
     */
    var endTime = 8

    /**
     * Adds a picture-in-picture media from pipVideoPath to the given scene, with blending on and
     * time and timeline ranges covering its full duration.
     */
    private fun addCodeage(scene: Scene) {
        val pipMedia =
            MediaObject(pipVideoPath)
        // The rectangle is centered, covering 0.2 to 0.8 on x and (1-0.6)/2 = 0.2 to (1+0.6)/2 =
        // 0.8 on y.
        pipMedia.showRectF =
            RectF(0.2f, (1.0f - 0.6f) / 2f, 0.8f, (1.0f + 0.6f) / 2f)



        pipMedia.isBlendEnabled = true
        // Default image animation is cleared only when the media is an image.
        if (pipMedia.mediaType === MediaType.MEDIA_IMAGE_TYPE) {
            pipMedia.isClearImageDefaultAnimation = true
        }
        pipMedia.setTimeRange(0f, pipMedia.duration)
        pipMedia.setTimelineRange(0f, pipMedia.duration)
        scene.addMedia(pipMedia)

        Log.i(TAG, "添加画中画完毕")


    }


}
