/*
 * Binds DetailedStates rows and writes the amount as a two-decimal figure, prefixed with a plus
 * sign unless classification is 5.
 */
package com.bellelin.cut.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bellelin.cut.R
import com.bellelin.cut.base.DetailedStates
import com.bellelin.cut.base.SimpleDataBindingAdapter
import com.bellelin.cut.databinding.ItemMoneyDetailsBinding
import java.text.DecimalFormat

class DetailsMoneyAdapter(context: Context):SimpleDataBindingAdapter<DetailedStates, ItemMoneyDetailsBinding> (
    context, R.layout.item_money_details, AdapterDifferReform.detailsMoneyAdapter){
    override fun onBindItem(
        binding: ItemMoneyDetailsBinding,
        item: DetailedStates,
        RClayoutInflaterViewHodert: RecyclerView.ViewHolder?,
        position: Int
    ) {
        binding.detailedStates = item

        val decimalFormat = DecimalFormat("0.00")
        // The amount is divided by 100 in floating point; for example, 1234 gives "+12.34", or
        // "12.34" when classification is 5.
        binding.titleText.text =  (if (item.classification ==5) "" else "+" ) + decimalFormat.format(item.amount * 1.0/100)

    }
}
