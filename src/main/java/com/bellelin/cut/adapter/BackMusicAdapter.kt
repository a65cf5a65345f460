/*
 * Binds each BackMusicState into an item_selectback_music row through data binding, and gives
 * AdapterDifferReform.backMusicAdapterDifferReform to the base adapter for comparing items.
 */
package com.bellelin.cut.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bellelin.cut.R
import com.bellelin.cut.base.BackMusicState
import com.bellelin.cut.base.SimpleDataBindingAdapter
import com.bellelin.cut.databinding.ItemSelectbackMusicBinding

class BackMusicAdapter(context: Context): SimpleDataBindingAdapter<BackMusicState, ItemSelectbackMusicBinding>(
    context, R.layout.item_selectback_music, AdapterDifferReform.backMusicAdapterDifferReform) {
    override fun onBindItem(
        binding: ItemSelectbackMusicBinding,
        item: BackMusicState,
        RClayoutInflaterViewHodert: RecyclerView.ViewHolder?,
        position: Int
    ) {
        // No view is touched directly here; what the row shows comes from the layout's bindings to
        // this state.
        binding.backMusicState = item
    }

}
