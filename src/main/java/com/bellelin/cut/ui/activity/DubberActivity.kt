/*
 * Lists dubbers under category tabs with pull-to-refresh and paging, plays a dubber's demo audio
 * and opens the config or detail screen with shared-element transitions. getDataBindingConfig
 * hands the DubberRequest view model, a click proxy, both adapters and the refresh and load-more
 * listeners to the layout. onCreate gets the application-scope AppViewModel, ties the music player
 * to the lifecycle, observes the tab-list and dubber-list results and then asks for the tabs. A
 * tab click marks the chosen tab, stores its class id and requests the list again.
 */
package com.bellelin.cut.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.DubberListAdapter
import com.bellelin.cut.adapter.DubberTabAdapter
import com.bellelin.cut.app.AppViewModel
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.helperservice.DubberPlayerManager
import com.bellelin.cut.helperservice.MediaMusicPlayerManager
import com.bellelin.cut.reform.showToast
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class DubberActivity : BaseActivity() {

    private val mediaMusicPlayerManager = MediaMusicPlayerManager()

    override fun getDataBindingConfig(): DataBindingConfig {

        return DataBindingConfig(R.layout.activity_dubber, BR.dubberRequest, dubberRequest)
            .addBindinParam(BR.dubberClick,ClickProxy())
            .addBindinParam(BR.dubberTapAdapter,DubberTabAdapter(this).apply {
                // Only the clicked tab is marked as in use: clicking position 2 of four tabs
                // leaves the flags false, false, true, false.
                setOnItemClickListener { _, item, position ->
                    dubberRequest.topSubmit.notN.forEachIndexed { index, classState ->
                        classState.use = index == position
                    }
                    // The class id and tab flags are updated before reset and the new request are
                    // called.
                    dubberRequest.classId.set(item.id)
                    dubberRequest.topNotifyData.set(true)
                    dubberRequest.reset()
                    dubberRequest.requestDubberListOrCollection()
                }
            })
            .addBindinParam(BR.dubberDataGoodsRefresh,dubberDataGoodsRefresh)
            .addBindinParam(BR.dubberDataGoodsLoadMore,dubberDataGoodsLoadMore)
            .addBindinParam(BR.dubberListAdapter,DubberListAdapter(this).apply {
                // The when below branches on exactly these two child ids; v is the clicked child
                // and view is the row, which the transition lookups search.
                addChildClickViewIds(R.id.dub_item_config, R.id.dub_item_player)
                setOnItemClidListener{ view,v, bean, position ->
                    when(v.id){
                        R.id.dub_item_player->{
                            mediaMusicPlayerManager.setMusicPlay(bean.demoAudio)
                            // Only the clicked row is flagged as playing, and notifyDataList is
                            // then set so the list can redraw the flags.
                            dubberRequest.submit.notN.forEachIndexed { index, dubberListState ->
                                dubberListState.player = index == position
                            }
                            dubberRequest.notifyDataList.set(true)
                            DubberPlayerManager.setDubberData(bean)
                        }
                        R.id.dub_item_config->{
                            // postValue does not apply the value at once; LiveData delivers it
                            // later on the main thread, which is how the bean reaches the config
                            // screen through the application-scope model.
                            applicationViewModel.dubberInfomation.postValue(bean)
                            val intent = Intent(this@DubberActivity, DubberConfigActivity::class.java)
                            this@DubberActivity.intentValues(intent)
                            // shared-element transition between the list item and the config page
                            val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                this@DubberActivity,
                                Pair<View, String>(view.findViewById(R.id.dub_item_dubber_header), "dubberConfigHeader"),
                                Pair<View, String>(view.findViewById(R.id.dub_item_nickname), "dubberConfigName"),
                                Pair<View, String>(view.findViewById(R.id.dub_item_number), "dubberConfigMoodSize"),
                                Pair<View, String>(view.findViewById(R.id.dub_item_type), "dubberConfigLevel"),
                                Pair<View, String>(view.findViewById(R.id.dub_item_content), "dubberConfigIntro")
                            )
                            ContextCompat.startActivity(this@DubberActivity, intent, optionsCompat.toBundle())
                            // Runs after the config screen has been started, clearing whatever a
                            // play click stored through setDubberData.
                            DubberPlayerManager.clearDubber()
                        }
                    }
                }
                // A plain row click opens the detail screen and passes the row's item under the
                // key "dubberDetailsData".
                setOnItemClickListener{ view, item, position ->
                    val intent = Intent(this@DubberActivity, DubberDetailsActivity::class.java)
                    this@DubberActivity.intentValues(intent, "dubberDetailsData" to item)
                    val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        this@DubberActivity,
                        Pair<View, String>(view.findViewById(R.id.dub_item_dubber_header), "dubberDetailsHeader"),
                        Pair<View, String>(view.findViewById(R.id.dub_item_nickname), "dubberDetailsName"),
                        Pair<View, String>(view.findViewById(R.id.dub_item_type), "dubberDetailsLevel"),
                        Pair<View, String>(view.findViewById(R.id.dub_item_content), "dubberContent")
                    )
                    ContextCompat.startActivity(this@DubberActivity, intent, optionsCompat.toBundle())
                }
            })
    }

    /**
     * Scoped to this activity, so the tab click handler and the refresh and load-more listeners
     * all share one request object.
     */
    private val dubberRequest: DubberRequest by viewModels()

    /**
     * Assigned in onCreate; only the config click handler reads it.
     */
    private lateinit var applicationViewModel: AppViewModel

    /**
     * Refresh uses the default argument of the request method, while load-more below passes false.
     */
    private val dubberDataGoodsRefresh = OnRefreshListener{
        dubberRequest.requestDubberListOrCollection()
    }

    private val dubberDataGoodsLoadMore = OnLoadMoreListener{
        dubberRequest.requestDubberListOrCollection(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applicationViewModel=getApplicatiionScopeViewModel(AppViewModel::class.java)
        // The player is registered as a lifecycle observer, so it receives this activity's
        // lifecycle events.
        lifecycle.addObserver(mediaMusicPlayerManager)

        dubberRequest.dubberTopList.observe(this){
            // On a failed status the server message is shown as a toast and the result is not
            // used.
            if (!it.status.success){
                showToast(this, it.status.content)
                return@observe
            }
            dubberRequest.setTopSubmitListData(it.result)
        }
        // The observer above is registered before this request is made.
        dubberRequest.requestDubberTopList()
        dubberRequest.submitAll.observe(this){
            if (!it.status.success){
                showToast(this, it.status.content)
                return@observe
            }
            // Successful list results are handed to analysisData, and failures are shown as a
            // toast in the same way as the tab results.
            dubberRequest.analysisData(it.result)
        }
    }

    /**
     * Bound as dubberClick, so the layout can call back(), which closes this screen.
     */
    inner class ClickProxy{
        fun back(){
            finish()
        }
    }

}
