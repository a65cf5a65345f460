/*
 * Binds MoreImageData rows into item_more_image, and rows with the same url count as the same item
 * when the list is diffed.
 */
package com.bellelin.cut.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bellelin.cut.R
import com.bellelin.cut.base.BaseDataBindingAdapter
import com.bellelin.cut.base.SimpleDataBindingAdapter
import com.bellelin.cut.databinding.ItemMoreImageBinding
import com.bellelin.cut.ui.fragment.MoreImageData

class MoreImageAdapter(context: Context) :
    SimpleDataBindingAdapter<MoreImageData, ItemMoreImageBinding>(
        context, R.layout.item_more_image, AdapterDifferReform.moreImageAdapter
    ) {

    /**
     * Here holder is declared nullable, unlike in the other adapters' overrides, and the body
     * never reads it.
     */
    override fun onBindItem(
        binding: ItemMoreImageBinding,
        item: MoreImageData,
        holder: RecyclerView.ViewHolder?,
        position: Int
    ) {
        binding.imageData = item
    }

    /**
     * This override only delegates to the base class, so click handling is whatever
     * BaseDataBindingAdapter provides.
     */
    override fun setOnItemClickListener(onItemClickListener: BaseDataBindingAdapter.OnItemClickListener2<MoreImageData>?) {
        super.setOnItemClickListener(onItemClickListener)
    }


}
