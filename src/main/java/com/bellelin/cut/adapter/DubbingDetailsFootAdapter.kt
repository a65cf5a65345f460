/*
 * Shows ClassificationIdList items in a RecyclerView, inflating item_dubbing_details_select per
 * row and binding each item. The base adapter is also given
 * AdapterDifferReform.dubberDetailsAdapterDifferReform.
 */
package com.bellelin.cut.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.bellelin.cut.R
import com.bellelin.cut.base.ClassificationIdList
import com.bellelin.cut.base.SimpleDataBindingAdapter
import com.bellelin.cut.databinding.ItemDubbingDetailsSelectBinding

// 配音详情 - 选择类型适配器
class DubbingDetailsFootAdapter(
    context: Context
) :
    SimpleDataBindingAdapter<ClassificationIdList, ItemDubbingDetailsSelectBinding>(
        context,
        R.layout.item_dubbing_details_select,
        AdapterDifferReform.dubberDetailsAdapterDifferReform
    ) {
    override fun onBindItem(
        binding: ItemDubbingDetailsSelectBinding,
        item: ClassificationIdList,
        holder: RecyclerView.ViewHolder?,
        position: Int
    ) {
        // Only the binding variable is set, so the layout's expressions on classificationIds must
        // draw every part of the row.
        binding.classificationIds=item
    }

}
