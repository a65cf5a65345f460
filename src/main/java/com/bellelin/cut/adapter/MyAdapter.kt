package com.bellelin.cut.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bellelin.cut.R
import com.bellelin.cut.base.SimpleDataBindingAdapter
import com.bellelin.cut.databinding.ItemMyBinding
import com.bellelin.cut.ui.fragment.MyFragment
import androidx.recyclerview.widget.DiffUtil
import com.bellelin.cut.base.BackMusicState
import com.bellelin.cut.base.ChangeTextInner2State
import com.bellelin.cut.base.ClassState
import com.bellelin.cut.base.ClassificationIdList
import com.bellelin.cut.base.CourseBean
import com.bellelin.cut.base.DetailedStates
import com.bellelin.cut.base.DubberListState
import com.bellelin.cut.base.DubberMoodList
import com.bellelin.cut.base.DubbingDetailsAudiosState
import com.bellelin.cut.base.FriendsData
import com.bellelin.cut.base.GoodsVideoExamplesBean
import com.bellelin.cut.base.HomeTaskImageStates
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.base.WxMoneySelectState
import com.bellelin.cut.base.WxSubmitRecordState
import com.bellelin.cut.ui.fragment.DistrDataStates
import com.bellelin.cut.ui.fragment.MoreImageData

/**
 * Each row binds one MyViewState; diffing uses myFragmentAdapter.
 */
class MyAdapter(context: Context) :
    SimpleDataBindingAdapter<MyFragment.Companion.MyViewState, ItemMyBinding>(
        context, R.layout.item_my, AdapterDifferReform.myFragmentAdapter
    ) {
    override fun onBindItem(
        binding: ItemMyBinding,
        item: MyFragment.Companion.MyViewState,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        binding.viewState = item
    }

}

// AdapterDifferReform lives in this file until MyFragment, whose row type one of its callbacks
// names, is in the build; then it can move to its own file.

/**
 * The list adapters' diff callbacks, one per adapter: two rows are the same item when their ids
 * match (their whole value, for rows without an id), and look the same when their values are equal.
 */
object AdapterDifferReform {
    val homeDataAdapter = object : DiffUtil.ItemCallback<HomeTaskState>() {
        override fun areItemsTheSame(oldItem: HomeTaskState, newItem: HomeTaskState) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: HomeTaskState, newItem: HomeTaskState) = oldItem == newItem
    }

    val backMusicAdapterDifferReform = object : DiffUtil.ItemCallback<BackMusicState>() {
        override fun areItemsTheSame(oldItem: BackMusicState, newItem: BackMusicState) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: BackMusicState, newItem: BackMusicState) = oldItem == newItem
    }

    val myFragmentAdapter = object : DiffUtil.ItemCallback<MyFragment.Companion.MyViewState>() {
        override fun areItemsTheSame(oldItem: MyFragment.Companion.MyViewState, newItem: MyFragment.Companion.MyViewState) = oldItem == newItem
        override fun areContentsTheSame(oldItem: MyFragment.Companion.MyViewState, newItem: MyFragment.Companion.MyViewState) = oldItem == newItem
    }

    val moreImageAdapter = object : DiffUtil.ItemCallback<MoreImageData>() {
        override fun areItemsTheSame(oldItem: MoreImageData, newItem: MoreImageData) = oldItem.url == newItem.url
        override fun areContentsTheSame(oldItem: MoreImageData, newItem: MoreImageData) = oldItem == newItem
    }

    val wxRecordAdapterDifferReform = object : DiffUtil.ItemCallback<WxSubmitRecordState>() {
        override fun areItemsTheSame(oldItem: WxSubmitRecordState, newItem: WxSubmitRecordState) = oldItem.tradeNo == newItem.tradeNo
        override fun areContentsTheSame(oldItem: WxSubmitRecordState, newItem: WxSubmitRecordState) = oldItem == newItem
    }

    val copyWritingAdapterDifferReform = object : DiffUtil.ItemCallback<ChangeTextInner2State>() {
        override fun areItemsTheSame(oldItem: ChangeTextInner2State, newItem: ChangeTextInner2State) = oldItem == newItem
        override fun areContentsTheSame(oldItem: ChangeTextInner2State, newItem: ChangeTextInner2State) = oldItem == newItem
    }

    val courseAdapterDifferReform = object : DiffUtil.ItemCallback<CourseBean>() {
        override fun areItemsTheSame(oldItem: CourseBean, newItem: CourseBean) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: CourseBean, newItem: CourseBean) = oldItem == newItem
    }

    val detailsFriendsAdapter = object : DiffUtil.ItemCallback<FriendsData>() {
        override fun areItemsTheSame(oldItem: FriendsData, newItem: FriendsData) = oldItem.friendId == newItem.friendId
        override fun areContentsTheSame(oldItem: FriendsData, newItem: FriendsData) = oldItem == newItem
    }

    val detailsMoneyAdapter = object : DiffUtil.ItemCallback<DetailedStates>() {
        override fun areItemsTheSame(oldItem: DetailedStates, newItem: DetailedStates) = oldItem == newItem
        override fun areContentsTheSame(oldItem: DetailedStates, newItem: DetailedStates) = oldItem == newItem
    }

    val distriviewDataAdapterDifferReform = object : DiffUtil.ItemCallback<DistrDataStates>() {
        override fun areItemsTheSame(oldItem: DistrDataStates, newItem: DistrDataStates) = oldItem.userId == newItem.userId
        override fun areContentsTheSame(oldItem: DistrDataStates, newItem: DistrDataStates) = oldItem == newItem
    }

    val dubberDetailsAdapterDifferReform = object : DiffUtil.ItemCallback<ClassificationIdList>() {
        override fun areItemsTheSame(oldItem: ClassificationIdList, newItem: ClassificationIdList) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: ClassificationIdList, newItem: ClassificationIdList) = oldItem == newItem
    }

    val dubberListAdapterDifferReform = object : DiffUtil.ItemCallback<ClassState>() {
        override fun areItemsTheSame(oldItem: ClassState, newItem: ClassState) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: ClassState, newItem: ClassState) = oldItem == newItem
    }

    val dubberListDataAdapterDifferReform = object : DiffUtil.ItemCallback<DubberListState>() {
        override fun areItemsTheSame(oldItem: DubberListState, newItem: DubberListState) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: DubberListState, newItem: DubberListState) = oldItem == newItem
    }

    val goodsVideoDataAdapter = object : DiffUtil.ItemCallback<GoodsVideoExamplesBean>() {
        override fun areItemsTheSame(oldItem: GoodsVideoExamplesBean, newItem: GoodsVideoExamplesBean) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: GoodsVideoExamplesBean, newItem: GoodsVideoExamplesBean) = oldItem == newItem
    }

    val moodAdapterDifferReform = object : DiffUtil.ItemCallback<DubbingDetailsAudiosState>() {
        override fun areItemsTheSame(oldItem: DubbingDetailsAudiosState, newItem: DubbingDetailsAudiosState) = oldItem == newItem
        override fun areContentsTheSame(oldItem: DubbingDetailsAudiosState, newItem: DubbingDetailsAudiosState) = oldItem == newItem
    }

    val moodConfigAdapterDifferReform = object : DiffUtil.ItemCallback<DubberMoodList>() {
        override fun areItemsTheSame(oldItem: DubberMoodList, newItem: DubberMoodList) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: DubberMoodList, newItem: DubberMoodList) = oldItem == newItem
    }

    val taskDetailsAdapterDifferReform = object : DiffUtil.ItemCallback<HomeTaskImageStates>() {
        override fun areItemsTheSame(oldItem: HomeTaskImageStates, newItem: HomeTaskImageStates) = oldItem.url == newItem.url
        override fun areContentsTheSame(oldItem: HomeTaskImageStates, newItem: HomeTaskImageStates) = oldItem == newItem
    }

    val wxMoneySelectAdapterDifferReform = object : DiffUtil.ItemCallback<WxMoneySelectState>() {
        override fun areItemsTheSame(oldItem: WxMoneySelectState, newItem: WxMoneySelectState) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: WxMoneySelectState, newItem: WxMoneySelectState) = oldItem == newItem
    }
}
