/*
 * Binds each WxMoneySelectState in the withdrawal amount list to item_wx_money_select through its
 * moneySelectState variable, with list diffing supplied by
 * AdapterDifferReform.wxMoneySelectAdapterDifferReform.
 */
package com.bellelin.cut.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bellelin.cut.R
import com.bellelin.cut.base.SimpleDataBindingAdapter
import com.bellelin.cut.base.WxMoneySelectState
import com.bellelin.cut.databinding.ItemWxMoneySelectBinding

//微信提现金额
class WxMoneySelectAdapter(context: Context) : SimpleDataBindingAdapter<WxMoneySelectState, ItemWxMoneySelectBinding>(
    context,
    R.layout.item_wx_money_select,
    AdapterDifferReform.wxMoneySelectAdapterDifferReform
) {

    override fun onBindItem(
        binding: ItemWxMoneySelectBinding,
        item: WxMoneySelectState,
        holder: RecyclerView.ViewHolder?,
        position: Int
    ) {
        binding.moneySelectState = item
    }
}
