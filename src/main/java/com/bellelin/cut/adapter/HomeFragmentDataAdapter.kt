/*
 * Shows HomeTaskState items in a RecyclerView, inflating item_home per row and binding each item.
 * The base adapter is also given AdapterDifferReform.homeDataAdapter.
 */
package com.bellelin.cut.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.bellelin.cut.R
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.base.SimpleDataBindingAdapter
import com.bellelin.cut.databinding.ItemHomeBinding

//首页数据的Adapter
class HomeFragmentDataAdapter(context: Context) :
    SimpleDataBindingAdapter<HomeTaskState, ItemHomeBinding>(
        context,
        R.layout.item_home,
        AdapterDifferReform.homeDataAdapter
    ) {

    override fun onBindItem(
        binding: ItemHomeBinding,
        item: HomeTaskState,
        holder: RecyclerView.ViewHolder?,
        position: Int
    ) {
        // The row's content comes only from layout expressions reading homeTaskState.
        binding.homeTaskState = item
    }


}
