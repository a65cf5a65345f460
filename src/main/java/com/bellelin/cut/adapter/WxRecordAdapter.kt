/*
 * Binds each WxSubmitRecordState in the withdrawal record list to item_record through its
 * recordState variable, with list diffing supplied by
 * AdapterDifferReform.wxRecordAdapterDifferReform.
 */
package com.bellelin.cut.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bellelin.cut.R
import com.bellelin.cut.base.SimpleDataBindingAdapter
import com.bellelin.cut.base.WxSubmitRecordState
import com.bellelin.cut.databinding.ItemRecordBinding

//微信提现记录
class WxRecordAdapter(context: Context) : SimpleDataBindingAdapter<WxSubmitRecordState, ItemRecordBinding>(
    context,
    R.layout.item_record,
    AdapterDifferReform.wxRecordAdapterDifferReform
) {

    override fun onBindItem(
        binding: ItemRecordBinding,
        item: WxSubmitRecordState,
        holder: RecyclerView.ViewHolder?,
        position: Int
    ) {
        binding.recordState = item
    }
}
