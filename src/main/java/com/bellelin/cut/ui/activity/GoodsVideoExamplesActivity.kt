/*
 * Shows a paged list of example videos for a HomeTaskState passed in the intent, with the data
 * held in GoodsVideoExamplesViewModel. onCreate stores the task in the view model, starts
 * observing commiditiesData and fires the first request. Refresh and load-more listeners bound
 * through data binding then request a fresh page or the next page. Clicks on list items copy text
 * to the clipboard or open VideoActivity, and ClickProxy handles going back, copying the link and
 * opening task details.
 */
package com.bellelin.cut.ui.activity

import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.GoodsVideoExamplesAdapter
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.GoodsVideoExamplesBean
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.reform.showToast
import com.bellelin.cut.utils.copyContent
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.coroutines.launch

class GoodsVideoExamplesActivity : BaseActivity() {

    private val mVM by viewModels<GoodsVideoExamplesViewModel>()
    /**
     * Lazy, so the clipboard service is looked up only on the first copy.
     */
    private val mClipManager by lazy { getSystemService(CLIPBOARD_SERVICE) as ClipboardManager }

    /**
     * Pull-to-refresh calls with the default isRefresh = true and reloads from the start.
     */
    private val examplesRefresh = OnRefreshListener {
        mVM.requestGoodsVideos()
    }

    /**
     * Passing false asks for the next page instead of a refresh.
     */
    private val examplesLoadMore = OnLoadMoreListener {
        mVM.requestGoodsVideos(false)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.goods_video_examples_activity, BR.examplesVM, mVM)
            .addBindinParam(BR.examplesClick, ClickProxy())
            .addBindinParam(
                BR.examplesAdapter,
                GoodsVideoExamplesAdapter(this).apply {
                    // Only these three child views send their clicks to the listener that
                    // setItemClidListener builds.
                    addChildClickViewIds(
                        R.id.txt_promotion_value, R.id.txt_title, R.id.view_videos
                    )
                    setOnItemClidListener(setItemClidListener())
                }
            )
            .addBindinParam(BR.examplesRefresh, examplesRefresh)
            .addBindinParam(BR.examplesLoadMore, examplesLoadMore)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a homeTask extra nothing is stored or requested, so the list stays empty.
        intent.getParcelableExtra<HomeTaskState>("homeTask")?.let { task ->
            mVM.run {
                taskDetails.set(task)
                videoDetails.postValue(task)
                cid.value = 1
                lifecycleScope.launch {
                    // Each response is passed to analysisData, which fills the page from its
                    // result.
                    commiditiesData.observe(this@GoodsVideoExamplesActivity) { bean ->
                        analysisData(bean.result)
                    }
                }
            }
            // This must run after taskDetails.set, because the request reads taskDetails.notN.id.
            mVM.requestGoodsVideos()
        }
    }

    private fun setItemClidListener(): (View, View, GoodsVideoExamplesBean, Int) -> Unit =
        { _, clickView, bean, _ ->
            when (clickView.id) {
                R.id.txt_promotion_value -> {
                    // A null promotionValue copies an empty string.
                    mClipManager.copyContent(bean.promotionValue ?: "", "promotionTitle")
                    showToast(this@GoodsVideoExamplesActivity, "推广标题已复制到剪贴板")
                }
                R.id.txt_title -> {
                    mClipManager.copyContent(bean.title, "title")
                    showToast(this@GoodsVideoExamplesActivity, "文案已复制到剪贴板")
                }
                R.id.view_videos -> {
                    startActivity<VideoActivity>(
                        "homeTask" to mVM.taskDetails.notN.copy().apply {
                            title = bean.title
                            promotionValue = bean.promotionValue
                            promotionTitle = bean.promotionTitle
                            video = bean.video
                        }
                    )
                }
            }
        }

    inner class ClickProxy {

        fun back() {
            finish()
        }

        fun copyLink() {
            mClipManager.copyContent(mVM.taskDetails.notN.commodityUrl, "title")
            showToast(this@GoodsVideoExamplesActivity, "商品链接已复制到剪贴板")
        }

        fun toGoodsDetails() {
            showToast(this@GoodsVideoExamplesActivity, mVM.taskDetails.notN.title.toString())
            // TaskDetailsActivity receives the task under homeTaskStates, with isGoodsDetails set
            // to true.
            startActivity<TaskDetailsActivity>(
                "homeTaskStates" to mVM.taskDetails.notN,
                "isGoodsDetails" to true
            )
        }
    }
}
