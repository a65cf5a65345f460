/*
 * Lists withdrawal records page by page. The WithdrawalRequest view model is bound to the layout
 * together with a WxRecordAdapter and the refresh and load-more listeners. Pull-to-refresh reloads
 * from the start, and load-more asks for the next page. Each result posted to wxSubmitRecord is
 * observed here and passed back to the view model's analysisData.
 */
package com.bellelin.cut.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.WxRecordAdapter
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.PageBean
import com.bellelin.cut.base.WxSubmitRecordState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class WithdrawalRecordActivity : BaseActivity() {

    private val recordRequest: WithdrawalRequest by viewModels()
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.activity_withdrawal_record, BR.wxSubmitRecordRequest, recordRequest
        )
            .addBindinParam(BR.wxSubmitRecordClick, ClickProxy())
            .addBindinParam(BR.wxRecordAdapter, WxRecordAdapter(this))
            .addBindinParam(BR.wxRecordRefresh, wxRecordRefresh)
            .addBindinParam(BR.wxRecordLoadMore, wxRecordLoadMore)
    }

    /**
     * Calls getWxRecord with its default of true, so a refresh starts the list over.
     */
    private val wxRecordRefresh = OnRefreshListener {
        recordRequest.getWxRecord()
    }
    /**
     * Passing false asks requestNewData for the next page instead of reloading.
     */
    private val wxRecordLoadMore = OnLoadMoreListener {
        recordRequest.getWxRecord(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is registered before the first getWxRecord call, so the first page's result
        // reaches analysisData.
        recordRequest.wxSubmitRecord.observe(this) {
            recordRequest.analysisData(it.result as PageBean<ArrayList<WxSubmitRecordState>>)
        }
        recordRequest.getWxRecord()

    }

    inner class ClickProxy {
        fun back() {
            onBackPressed()
        }
    }
}
