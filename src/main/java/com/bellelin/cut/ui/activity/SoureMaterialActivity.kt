/*
 * Shows a material screen whose tabs and pager are driven by one shared state view model, seeded
 * from a parcelable passed in the launching intent. A tab click writes the tab index into the
 * states, while pager page changes post the page index there as well. A link typed into the edit
 * field is scanned for a URL, and the match goes to the link-analysis view model. Its observed
 * result either replaces the material fields or shows the response content as a toast.
 */
package com.bellelin.cut.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.SourceTabAdapter
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.InnerMaterial
import com.bellelin.cut.bind.ViewPagerScrollListener
import com.bellelin.cut.reform.showToast
import java.util.regex.Pattern

/**
 *  description 获取素材Activity
 */
class SoureMaterialActivity : BaseActivity() {

    /**
     * Both view models come from viewModels(), so they are scoped to this activity.
     */
    private val soureMaterialStates: SoureMaterialStates by viewModels()
    private val sourevideoAnalysis: SourceLinkAnalysis by viewModels()

    override fun getDataBindingConfig(): DataBindingConfig {
        val sourceTabAdapter = SourceTabAdapter()
        // Only the position is used; the adapter's second callback argument is ignored.
        sourceTabAdapter.clickItem = { position, _ ->
            soureMaterialStates.viewPagerIndex.set(position)
        }
        // The order of these four labels sets the order of the tabs.
        val sourceFragmentDatas = arrayListOf("高清单图", "高清多图", "视频下载", "复制文案")
        return DataBindingConfig(R.layout.activity_soure_material, BR.soureMaterialStates, soureMaterialStates)
            .addBindinParam(BR.soureMaterialClick, ClickProxy())
            .addBindinParam(BR.sourceTabAdapter, SourceFragmentData(sourceFragmentDatas, this, sourceTabAdapter))
            .addBindinParam(BR.viewpager2ChangeListener, viewpager2ChangeListener)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity requires the "videoResource" extra; without it, onCreate throws instead of
        // showing an empty screen.
        val material: InnerMaterial? = intent.getParcelableExtra("videoResource")
        material?.run {
            soureMaterialStates.setFragmentData(this)
        } ?: throw NullPointerException("这里正常传值过来不可能是空的")

        // On success the result overwrites the same fields that the intent data filled in.
        sourevideoAnalysis.videoData.observe(this) { netReState ->
            if (!netReState.response.success) {
                showToast(this, netReState.response.content)
            } else {
                soureMaterialStates.setFragmentData(netReState.result)
            }

        }
    }

    private val viewpager2ChangeListener = object : ViewPagerScrollListener {
        override fun selected(position: Int) {
            soureMaterialStates.viewPagerFragmentIndex.postValue(position)
        }
    }

    inner class ClickProxy {
        fun back() {
            onBackPressed()
        }

        fun analysisVideo() {
            // A null or empty link ends the call silently, with no toast.
            val matchlink = soureMaterialStates.linkeEditText.value ?: return
            if (matchlink.isEmpty()) return
            val pattern = Pattern.compile("((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?")
            val matcher = pattern.matcher(matchlink)
            // find() searches anywhere in the text, so words around the link are allowed, but only
            // the first match is sent.
            if (!matcher.find()) {
                showToast(this@SoureMaterialActivity, "链接异常")
                return
            }
            val analysisLink = matcher.group()
            sourevideoAnalysis.requestLink(analysisLink)
        }

    }
}
