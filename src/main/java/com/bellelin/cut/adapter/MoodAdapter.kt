/*
 * Binds DubbingDetailsAudiosState rows into item_mood through data binding. List updates are
 * diffed by AdapterDifferReform.moodAdapterDifferReform, which treats two rows as the same item
 * only when their whole values are equal.
 */
package com.bellelin.cut.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bellelin.cut.R
import com.bellelin.cut.base.DubbingDetailsAudiosState
import com.bellelin.cut.base.SimpleDataBindingAdapter
import com.bellelin.cut.databinding.ItemMoodBinding

class MoodAdapter(context: Context) :
    SimpleDataBindingAdapter<DubbingDetailsAudiosState, ItemMoodBinding>(
        context, R.layout.item_mood, AdapterDifferReform.moodAdapterDifferReform
    ) {

    override fun onBindItem(
        binding: ItemMoodBinding,
        item: DubbingDetailsAudiosState,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        binding.audiosState = item
    }

}
