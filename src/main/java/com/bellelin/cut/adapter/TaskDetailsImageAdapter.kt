/*
 * Shows HomeTaskImageStates rows in a RecyclerView through data binding, with list diffing
 * supplied by AdapterDifferReform.taskDetailsAdapterDifferReform; binding a row just assigns the
 * item to the layout's taskImageStates variable.
 */
package com.bellelin.cut.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bellelin.cut.R
import com.bellelin.cut.base.HomeTaskImageStates
import com.bellelin.cut.base.SimpleDataBindingAdapter
import com.bellelin.cut.databinding.ItemTaskDetalsImageBinding

class TaskDetailsImageAdapter(context: Context) : SimpleDataBindingAdapter<HomeTaskImageStates, ItemTaskDetalsImageBinding>(
    context,
    R.layout.item_task_detals_image,
    AdapterDifferReform.taskDetailsAdapterDifferReform
) {

    override fun onBindItem(binding: ItemTaskDetalsImageBinding, item: HomeTaskImageStates, holder: RecyclerView.ViewHolder?, position: Int) {
        binding.taskImageStates = item
    }
}
