/*
 * Binds FriendsData rows into item_fiends and, per adapter instance, shows or removes the name
 * text.
 */
package com.bellelin.cut.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bellelin.cut.R
import com.bellelin.cut.base.FriendsData
import com.bellelin.cut.base.SimpleDataBindingAdapter
import com.bellelin.cut.databinding.ItemFiendsBinding

class DetailsFriendsAdapter(context: Context, val isShowDetails : Boolean = true): SimpleDataBindingAdapter<FriendsData, ItemFiendsBinding>(
    context, R.layout.item_fiends, AdapterDifferReform.detailsFriendsAdapter) {
    override fun onBindItem(
        binding: ItemFiendsBinding,
        item: FriendsData,
        RClayoutInflaterViewHodert: RecyclerView.ViewHolder?,
        position: Int
    ) {
        binding.friendsData = item
        // isShowDetails is fixed at construction and defaults to true; GONE also removes the
        // name's space from the layout.
        binding.nameText.visibility = if(isShowDetails)  View.VISIBLE else View.GONE
    }
}
