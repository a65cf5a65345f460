/*
 * Binds MyFragment's MyViewState rows into item_my. It also declares AdapterDifferReform, which
 * holds one DiffUtil.ItemCallback per list adapter, each built by sameBy from a key chosen for
 * that row type.
 */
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

class MyAdapter(context: Context) :
    SimpleDataBindingAdapter<MyFragment.Companion.MyViewState, ItemMyBinding>(
        context, R.layout.item_my, AdapterDifferReform.myFragmentAdapter
    ) {
    /**
     * The whole view state goes to the layout's viewState variable, and the layout decides which
     * of its fields are shown.
     */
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
    /**
     * The key function picks the identity field. areItemsTheSame compares keys with ==, so two
     * rows whose keys are both null count as the same item. areContentsTheSame then decides
     * whether a matched row needs rebinding.
     */
    private fun <T : Any> sameBy(key: (T) -> Any?): DiffUtil.ItemCallback<T> = object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) = key(oldItem) == key(newItem)
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    }

    val homeDataAdapter = sameBy<HomeTaskState> { it.id }

    val backMusicAdapterDifferReform = sameBy<BackMusicState> { it.id }

    /**
     * Keyed by the row itself, so the identity and contents checks agree. A row whose value
     * changes is therefore diffed as a removal plus an insertion, not as an in-place change. The
     * same holds for every other callback here keyed by it.
     */
    val myFragmentAdapter = sameBy<MyFragment.Companion.MyViewState> { it }

    /**
     * Keyed by url, so moving an image with an unchanged url shows as a move, while changing its
     * url shows as a removal plus an insertion.
     */
    val moreImageAdapter = sameBy<MoreImageData> { it.url }

    /**
     * Records are matched by tradeNo rather than by an id field.
     */
    val wxRecordAdapterDifferReform = sameBy<WxSubmitRecordState> { it.tradeNo }

    val copyWritingAdapterDifferReform = sameBy<ChangeTextInner2State> { it }

    val courseAdapterDifferReform = sameBy<CourseBean> { it.id }

    /**
     * Matched by friendId rather than by an id field.
     */
    val detailsFriendsAdapter = sameBy<FriendsData> { it.friendId }

    val detailsMoneyAdapter = sameBy<DetailedStates> { it }

    /**
     * Matched by userId rather than by an id field.
     */
    val distriviewDataAdapterDifferReform = sameBy<DistrDataStates> { it.userId }

    val dubberDetailsAdapterDifferReform = sameBy<ClassificationIdList> { it.id }

    val dubberListAdapterDifferReform = sameBy<ClassState> { it.id }

    val dubberListDataAdapterDifferReform = sameBy<DubberListState> { it.id }

    val goodsVideoDataAdapter = sameBy<GoodsVideoExamplesBean> { it.id }

    val moodAdapterDifferReform = sameBy<DubbingDetailsAudiosState> { it }

    val moodConfigAdapterDifferReform = sameBy<DubberMoodList> { it.id }

    val taskDetailsAdapterDifferReform = sameBy<HomeTaskImageStates> { it.url }

    val wxMoneySelectAdapterDifferReform = sameBy<WxMoneySelectState> { it.id }
}
