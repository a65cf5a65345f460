package com.bellelin.cut.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bellelin.cut.R
import com.bellelin.cut.base.SimpleDataBindingAdapter
import com.bellelin.cut.databinding.ItemMyBinding
import com.bellelin.cut.ui.fragment.MyFragment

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
