/*
 * Shows DubberListState items in a RecyclerView, inflating item_dubbing_dubber_list per row and
 * binding the item to it. The base adapter is also given
 * AdapterDifferReform.dubberListDataAdapterDifferReform.
 */
package com.bellelin.cut.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.bellelin.cut.R
import com.bellelin.cut.base.DubberListState
import com.bellelin.cut.base.SimpleDataBindingAdapter
import com.bellelin.cut.databinding.ItemDubbingDubberListBinding

//配音列表页面的适配器
class DubberListAdapter(
    context: Context
) :
    SimpleDataBindingAdapter<DubberListState, ItemDubbingDubberListBinding>(
        context,
        R.layout.item_dubbing_dubber_list,
        AdapterDifferReform.dubberListDataAdapterDifferReform
    ) {
    override fun onBindItem(
        binding: ItemDubbingDubberListBinding,
        item: DubberListState,
        holder: RecyclerView.ViewHolder?,
        position: Int
    ) {
        // Nothing else is set on the row, so every visible field must come from layout expressions
        // reading dubberListState.
        binding.dubberListState = item
    }

}
