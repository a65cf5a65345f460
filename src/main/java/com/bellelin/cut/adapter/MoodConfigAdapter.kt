/*
 * Binds DubberMoodList rows into item_config_mood. List updates are diffed by
 * AdapterDifferReform.moodConfigAdapterDifferReform, so rows with an equal id are the same item
 * and are rebound when they compare unequal.
 */
package com.bellelin.cut.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bellelin.cut.R
import com.bellelin.cut.base.DubberMoodList
import com.bellelin.cut.base.SimpleDataBindingAdapter
import com.bellelin.cut.databinding.ItemConfigMoodBinding

class MoodConfigAdapter(context: Context) :
    SimpleDataBindingAdapter<DubberMoodList, ItemConfigMoodBinding>(
        context, R.layout.item_config_mood, AdapterDifferReform.moodConfigAdapterDifferReform
    ) {

    override fun onBindItem(
        binding: ItemConfigMoodBinding,
        item: DubberMoodList,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        binding.moodList = item
    }

}
