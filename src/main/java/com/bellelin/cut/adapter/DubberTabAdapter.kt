/*
 * Shows ClassState items in a RecyclerView, inflating item_dubber per row and handing each item to
 * data binding. The base adapter is also given AdapterDifferReform.dubberListAdapterDifferReform.
 */
package com.bellelin.cut.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.bellelin.cut.R
import com.bellelin.cut.base.ClassState
import com.bellelin.cut.base.SimpleDataBindingAdapter
import com.bellelin.cut.databinding.ItemDubberBinding

//选择配音人适配器
class DubberTabAdapter(
    context: Context
) :
    SimpleDataBindingAdapter<ClassState, ItemDubberBinding>(
        context,
        R.layout.item_dubber,
        AdapterDifferReform.dubberListAdapterDifferReform
    ) {
    override fun onBindItem(
        binding: ItemDubberBinding,
        item: ClassState,
        holder: RecyclerView.ViewHolder?,
        position: Int
    ) {
        // The row is filled only by layout expressions that read classState; no view is set
        // directly.
        binding.classState = item
    }

}
