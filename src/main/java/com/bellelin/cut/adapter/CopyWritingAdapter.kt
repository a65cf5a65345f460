/*
 * Binds ChangeTextInner2State items into item_copy_wiriting rows via data binding, and compares
 * items with AdapterDifferReform.copyWritingAdapterDifferReform.
 */
package com.bellelin.cut.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bellelin.cut.R
import com.bellelin.cut.base.ChangeTextInner2State
import com.bellelin.cut.base.SimpleDataBindingAdapter
import com.bellelin.cut.databinding.ItemCopyWiritingBinding

class CopyWritingAdapter(context: Context): SimpleDataBindingAdapter<ChangeTextInner2State, ItemCopyWiritingBinding>(
    context, R.layout.item_copy_wiriting, AdapterDifferReform.copyWritingAdapterDifferReform) {
    override fun onBindItem(
        binding: ItemCopyWiritingBinding,
        item: ChangeTextInner2State,
        RClayoutInflaterViewHodert: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Setting the state variable is the whole bind; the layout's expressions read their values
        // from it.
        binding.state = item
    }
}
