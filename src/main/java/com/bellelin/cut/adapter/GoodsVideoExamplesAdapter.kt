/*
 * Shows GoodsVideoExamplesBean items in a RecyclerView, inflating video_examples_recycler_item per
 * row and binding each item to it. The base adapter is also given
 * AdapterDifferReform.goodsVideoDataAdapter.
 */
package com.bellelin.cut.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.bellelin.cut.R
import com.bellelin.cut.base.GoodsVideoExamplesBean
import com.bellelin.cut.base.SimpleDataBindingAdapter
import com.bellelin.cut.databinding.VideoExamplesRecyclerItemBinding

//视频示例的适配器
class GoodsVideoExamplesAdapter(
    context: Context
) :
    SimpleDataBindingAdapter<GoodsVideoExamplesBean, VideoExamplesRecyclerItemBinding>(
        context,
        R.layout.video_examples_recycler_item,
        AdapterDifferReform.goodsVideoDataAdapter
    ) {
    override fun onBindItem(
        binding: VideoExamplesRecyclerItemBinding,
        item: GoodsVideoExamplesBean,
        holder: RecyclerView.ViewHolder?,
        position: Int
    ) {
        // No view is set directly; the layout's expressions on goodsVideoExamplesBean must supply
        // everything shown in the row.
        binding.goodsVideoExamplesBean = item
    }

}
