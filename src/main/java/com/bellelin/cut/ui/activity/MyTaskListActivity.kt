/*
 * Shows the user's task list in a refreshable, pageable list with copy buttons on each row. Data
 * binding receives the view model, the list adapter, the refresh and load-more listeners, and a
 * proxy for the back action. onCreate waits 200 ms, then subscribes to commiditiesData and sends
 * each result to analysisData before starting the first load. A row tap first checks that the user
 * is logged in and then opens one of two video screens for that task.
 */
package com.bellelin.cut.ui.activity

import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.HomeFragmentDataAdapter
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.reform.showToast
import com.bellelin.cut.ui.fragment.HomeFragmentDataView
import com.bellelin.cut.utils.copyContent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class MyTaskListActivity : BaseActivity() {

    companion object {
        /**
         * Builds a HomeFragmentDataView whose arguments carry the given id under the key "Id".
         */
        @JvmStatic
        fun getInstance(id: Int): HomeFragmentDataView {
            val fragment = HomeFragmentDataView()
            val bundle = Bundle()
            bundle.putInt("Id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Lazy, so the clipboard service is looked up on the first copy rather than while the activity
     * is still being constructed.
     */
    private val mClipManager: ClipboardManager by lazy {
        getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
    }
    private val taskRequest: MyTaskDataRequest by viewModels()
    /**
     * Pull-to-refresh reloads from the start (isRefresh defaults to true), while load-more passes
     * false to fetch the next page.
     */
    private val taskGoodsRefresh = OnRefreshListener {
        taskRequest.requestCommdities()
    }
    private val taskGoodsLoadMore = OnLoadMoreListener {
        taskRequest.requestCommdities(false)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.my_task_list_activity, BR.myTaskDataRequest, taskRequest)
            .addBindinParam(BR.homeFragmentAdapter,
                HomeFragmentDataAdapter(this).apply {
                    // Only the row's two copy buttons are registered for child clicks, so
                    // setItemClidListener only ever sees these two.
                    addChildClickViewIds(R.id.homeGoodLinkCopy, R.id.homeGoodTitleCopy)
                    setOnItemClidListener(setItemClidListener())
                    setOnItemClickListener(setItemClick())
                })
            .addBindinParam(BR.taskGoodsRefresh, taskGoodsRefresh)
            .addBindinParam(BR.taskGoodsLoadMore, taskGoodsLoadMore)
            .addBindinParam(
                BR.taskClick,
                ClickProxy()
            )
    }

    override fun initViewModel() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs in lifecycleScope, so if the activity is destroyed during the 200 ms delay, no
        // observer is registered and no request is sent.
        lifecycleScope.launch {
            delay(200L)
            taskRequest.commiditiesData.observe(this@MyTaskListActivity) {
                // Only the result payload of each RequestResult is passed to the base class's
                // paging logic.
                taskRequest.analysisData(it.result)
            }
            taskRequest.requestCommdities()
        }
    }

    private fun setItemClick(): (View, HomeTaskState, Int) -> Unit =
        itemClick@{ _, bean, _ ->
            if (!isLogin()) {
                val intent = Intent(this@MyTaskListActivity, LoginActivity::class.java)
                intentValues(intent, arrayOf())
                startActivity(intent)
                return@itemClick
            }
            // moreVideo selects GoodsVideoExamplesActivity, otherwise VideoActivity is opened;
            // both receive the tapped task under the key "homeTask".
            if (bean.moreVideo) {
                val intent = Intent(this@MyTaskListActivity, GoodsVideoExamplesActivity::class.java)
                intentValues(intent, arrayOf(Pair("homeTask", bean)))
                startActivity(intent)
            } else {
                val intent = Intent(this@MyTaskListActivity, VideoActivity::class.java)
                intentValues(intent, arrayOf(Pair("homeTask", bean)))
                startActivity(intent)
            }
        }

    private fun setItemClidListener(): (View, View, HomeTaskState, Int) -> Unit =
        { _, clickView, bean, _ ->
            when (clickView.id) {
                R.id.homeGoodLinkCopy -> {
                    // Both copy actions use the clip label "title"; only the copied text differs,
                    // the commodity URL here and the title below.
                    mClipManager.copyContent(bean.commodityUrl, "title")
                    showToast(this, "商品链接已复制到剪贴板")
                }

                R.id.homeGoodTitleCopy -> {
                    mClipManager.copyContent(bean.title, "title")
                    showToast(this, "文案已复制到剪贴板")
                }
            }
        }

    /**
     * Bound as taskClick; back() just closes this activity.
     */
    inner class ClickProxy {
        fun back() {
            finish()
        }
    }
}
