/*
 * Shows one home category's commodity tasks in a refreshable, paged list. getInstance stores the
 * category id in the arguments, and onCreate copies it into mId. The refresh listener, the
 * load-more listener and onResume all ask HomeFragmentDataRequest for data. The observer set up in
 * onViewCreated removes done tasks before handing each page to analysisData. hasData stops
 * onResume from auto-requesting once a non-empty page has arrived. Item clicks open the login or a
 * video screen, and the two child buttons copy text to the clipboard.
 */
package com.bellelin.cut.ui.fragment

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.HomeFragmentDataAdapter
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseFragment
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.reform.showToast
import com.bellelin.cut.ui.activity.GoodsVideoExamplesActivity
import com.bellelin.cut.ui.activity.LoginActivity
import com.bellelin.cut.ui.activity.VideoActivity
import com.bellelin.cut.utils.copyContent
import kotlinx.coroutines.launch
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class HomeFragmentDataView : BaseFragment() {
    private val TAG = "HomeFragmentDataView->"

    /**
     * Assigned in initViewModel; because it is lateinit, any use before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var homeFragmentDataRequest: HomeFragmentDataRequest

    /**
     * The lookup runs only on the first copy click and is reused after that.
     */
    private val mClipManager: ClipboardManager by lazy {
        mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    /**
     * Category id read from the "Id" argument in onCreate; it stays 0 when no arguments were set.
     */
    private var mId = 0

    /**
     * Once true it never goes back to false.
     */
    private var hasData = false

    companion object {
        @JvmStatic
        fun getInstance(id: Int): HomeFragmentDataView {
            val fragment = HomeFragmentDataView()
            val bundle = Bundle()
            bundle.putInt("Id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getDataBindingConfig(): DataBindingConfig {

        return DataBindingConfig(
            R.layout.fragment_home_data,
            BR.homeDataRequest,
            homeFragmentDataRequest
        )
            .addBindinParam(
                BR.homeFragmentAdapter,
                HomeFragmentDataAdapter(requireContext()).apply {
                    // Registers the copy buttons so their clicks go to the child-click listener
                    // instead of the item click.
                    addChildClickViewIds(R.id.homeGoodLinkCopy, R.id.homeGoodTitleCopy)
                    setOnItemClidListener(setItemClidListener())
                    //条目点击事件
                    setOnItemClickListener(setItemClick())
                }
            )
            .addBindinParam(BR.homeFragmentDataGoodsRefresh, homeFragmentDataGoodsRefresh)
            .addBindinParam(BR.homeFragmentDataGoodsLoadMore, homeFragmentDataGoodsLoadMore)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            android.util.Log.e(TAG, "onCreate: " + bundle.getInt("Id"))
            mId = bundle.getInt("Id")
        }
    }

    //刷新
    private val homeFragmentDataGoodsRefresh = OnRefreshListener {
        android.util.Log.e(TAG, "refresh监听  ")
        // Relies on the default isRefresh of true, while load more below passes false.
        homeFragmentDataRequest.requestCommdities(id = mId)
    }

    //加载更多
    private val homeFragmentDataGoodsLoadMore = OnLoadMoreListener {
        homeFragmentDataRequest.requestCommdities(false, mId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            homeFragmentDataRequest.commiditiesData.observe(viewLifecycleOwner) {
                val pageBeen = it.result
                // The unchecked cast works because filter collects into an ArrayList. For example,
                // a page of 10 tasks with 3 done leaves 7.
                val undoneTasks = pageBeen.data.filter { state ->
                    !state.done
                }
                pageBeen.data =
                    undoneTasks as ArrayList<HomeTaskState> /* = java.util.ArrayList<com.bellelin.cut.base.HomeTaskState> */
                // The check runs after filtering, so a page whose tasks are all done leaves
                // hasData false and the next onResume requests again.
                if (!hasData)
                    hasData = it.result.data.size > 0
                // pageBeen was changed in place, so analysisData receives only the undone tasks.
                homeFragmentDataRequest.analysisData(it.result)
            }

        }
    }

    override fun onResume() {
        super.onResume()
        android.util.Log.e(TAG, "refresh监听: onResume $hasData")
        // Repeats the request on every resume until a page with undone tasks has been observed.
        if (!hasData)
            homeFragmentDataRequest.requestCommdities(id = mId)
    }

    override fun initViewModel() {
        homeFragmentDataRequest = getFragemntScopeViewModel(HomeFragmentDataRequest::class.java)
    }

    /**
     * Item点击事件
     */
    private fun setItemClick(): (View, HomeTaskState, Int) -> Unit =
        { _, bean, _ ->
            if (!isLogin()) {
                // Users who are not logged in are sent to login instead, and the task is not
                // passed along.
                startActivity<LoginActivity>()
            } else {
                // moreVideo chooses between the two screens; both receive the task under the key
                // "homeTask".
                if (bean.moreVideo)
                    startActivity<GoodsVideoExamplesActivity>("homeTask" to bean)
                else
                    startActivity<VideoActivity>("homeTask" to bean)
            }
        }

    /**
     * Item中的子View点击事件
     */
    private fun setItemClidListener(): (View, View, HomeTaskState, Int) -> Unit =
        { _, clidview, bean, _ ->
            when (clidview.id) {
                // Both branches pass the label "title" to copyContent. Clicks from any other child
                // id are ignored.
                R.id.homeGoodLinkCopy -> {
                    mClipManager.copyContent(bean.commodityUrl, "title")
                    showToast(mActivity, "商品链接已复制到剪贴板")
                }
                R.id.homeGoodTitleCopy -> {
                    mClipManager.copyContent(bean.title, "title")
                    showToast(mActivity, "文案已复制到剪贴板")
                }
            }
        }
}
