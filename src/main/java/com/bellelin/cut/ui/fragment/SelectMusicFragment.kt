/*
 * Shows one page-able list of background music for a category id and handles play and use taps on
 * its items. The id arrives through the arguments and is stored in the view model's cid before any
 * request is made. The layout gets the adapter and the refresh and load-more listeners through
 * data binding. Each response on backMusicList goes to analysisData, which fills submit. Item taps
 * flip flags on entries of submit.notN and record the index in BackMusicListStorageHelper. Setting
 * notifyDataList to true asks the bound list to redraw.
 */
package com.bellelin.cut.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.BackMusicAdapter
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BackMusicState
import com.bellelin.cut.base.BaseFragment
import com.bellelin.cut.base.PageBean
import com.bellelin.cut.helperservice.BackMusicListStorageHelper
import com.bellelin.cut.ui.activity.SelectBackMusicActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class SelectMusicFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(id: Int): SelectMusicFragment {
            var fragment = SelectMusicFragment()
            var bundle = Bundle()
            // The "_id" key must match the one read in onCreate.
            bundle.putInt("_id",id)
            fragment.arguments = bundle
            return fragment;
        }
    }
    /**
     * viewModels() scopes the request object to this fragment, so each instance made by
     * newInstance keeps its own list state.
     */
    private val selectMusicRequest: SelectMusicFragmentRequest by viewModels()
    private val backMusicFragmentDataGoodsRefresh: OnRefreshListener =
        OnRefreshListener { selectMusicRequest.requestBackMusicListData() }
    private val backMusicFragmentDataGoodsLoadMore: OnLoadMoreListener =
        OnLoadMoreListener { selectMusicRequest.requestBackMusicListData(false) }
    override fun getDataBindingConfig(): DataBindingConfig {
        val backMusicListAdapter = BackMusicAdapter(requireContext())
            .apply {
                // Only these child view ids forward clicks to the lambda built by
                // setOnClickListener.
                addChildClickViewIds(R.id.iv_use, R.id.iv_play)
                setOnItemClidListener(setOnClickListener())
            }
        return DataBindingConfig(R.layout.fragment_select_music, BR.selectMusicFragmentRequest, selectMusicRequest)
            .addBindinParam(BR.selctMusicFragmentItemAdapter, backMusicListAdapter)
            .addBindinParam(BR.backMusicFragmentDataGoodsRefresh, backMusicFragmentDataGoodsRefresh)
            .addBindinParam(
                BR.backMusicFragmentDataGoodsLoadMore,
                backMusicFragmentDataGoodsLoadMore
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // cid must be set before requestBackMusicListData runs in onCreateView.
            selectMusicRequest.cid.set(it.getInt("_id"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        lifecycleScope.launch {
            // 延迟200ms后再监听并请求数据
            delay(200)
            // The view may be gone after the delay, and viewLifecycleOwner throws when there is no
            // view, so the coroutine stops here.
            if (this@SelectMusicFragment.view == null) return@launch
            selectMusicRequest.backMusicList.observe(viewLifecycleOwner) {
                selectMusicRequest.analysisData(this@SelectMusicFragment,it.result as PageBean<ArrayList<BackMusicState>>)
            }
            // The request is made after the observer is attached, so the first response reaches
            // analysisData.
            selectMusicRequest.requestBackMusicListData()
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // submit stays null until the first list is parsed, so there are no flags to re-sync
        // before that.
        if(selectMusicRequest.submit.get() == null){
            return
        }
        BackMusicListStorageHelper.checkNowFragmentIsPlayId(this,selectMusicRequest.submit.notN)
        BackMusicListStorageHelper.checkNowFragmentIsUserId(this,selectMusicRequest.submit.notN)
        selectMusicRequest.notifyDataList.set(true)
    }

    override fun initViewModel() {

    }

    private fun setOnClickListener():(itemView: View, view: View, data: BackMusicState, postion:Int)->Unit{
        return { _, view, data, postion ->
            when(view.id){
                R.id.iv_play -> {
                    // 播放
                    var last:Int = BackMusicListStorageHelper.getLastPlayIndex(this)
                    // This keeps at most one item playing. If the last index was 2 and item 5 is
                    // tapped, item 2 stops and item 5 toggles. Tapping item 2 again only toggles
                    // item 2.
                    if(last != -1 && postion != last){
                        selectMusicRequest.submit.notN[last].play = false
                    }
                    data.play = !data.play
                    if(data.play){
                        BackMusicListStorageHelper.setFragmentToPlay(this,data,postion)
                        // The duration is passed to the host activity's bottom bar as a string.
                        if(activity is SelectBackMusicActivity)(activity as SelectBackMusicActivity).setMusicBottomData(data.id,data.cover,data.title,data.durationTime.toString(),data.url)
                    }else{
                        // Toggling off stops playback in the activity and clears the stored play
                        // record.
                        if(activity is SelectBackMusicActivity)(activity as SelectBackMusicActivity).setMusicStop()
                        BackMusicListStorageHelper.clearPlay()
                    }
                }
                R.id.iv_use -> {

                    // 使用
                    var last:Int = BackMusicListStorageHelper.getLastUseIndex(this)
                    // This uses the same single-selection rule as play, applied to the use flag.
                    if(last != -1 && postion != last){
                        selectMusicRequest.submit.notN[last].use = false
                    }
                    data.use = !data.use
                    if(data.use){
                        BackMusicListStorageHelper.setFragmentToUse(this,data,postion)
                    }else{
                        BackMusicListStorageHelper.clearUse()
                    }
                    // The activity gets this id even when use was just toggled off.
                    if(activity is SelectBackMusicActivity)(activity as SelectBackMusicActivity).setActvityMusicId(data.id)
                }
            }
            // This runs after every child click, including ids not handled above, so the list
            // redraws each time.
            selectMusicRequest.notifyDataList.set(true)
        }
    }
}
