/*
 * Binds DistrDataStates rows and, when an entry's infomation contains a set phrase, recolors part
 * of that text and shows it in dateText.
 */
package com.bellelin.cut.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.recyclerview.widget.RecyclerView
import com.bellelin.cut.R
import com.bellelin.cut.base.SimpleDataBindingAdapter
import com.bellelin.cut.databinding.ItemDistrViewdataBinding
import com.bellelin.cut.ui.fragment.DistrDataStates

class DistriViewDataAdapter(context: Context): SimpleDataBindingAdapter<DistrDataStates, ItemDistrViewdataBinding> (
    context, R.layout.item_distr_viewdata,AdapterDifferReform.distriviewDataAdapterDifferReform){
    override fun onBindItem(
        binding: ItemDistrViewdataBinding,
        item: DistrDataStates,
        RClayoutInflaterViewHodert: RecyclerView.ViewHolder?,
        position: Int
    ) {
        binding.viewData = item
        // Only rows with the phrase have dateText set in this method; other rows get no dateText
        // change here.
        if(item.infomation.contains("已成功提现")){
            val infomationStr = item.infomation
            val spannableString = SpannableString(infomationStr)
            // The span covers index 5 up to but not including the last character; for a
            // 12-character string, characters 5 to 10 are colored, while the first five and the
            // last keep the default color.
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFFF1949")),5,item.infomation.length-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.dateText.text = spannableString
        }
    }
}
