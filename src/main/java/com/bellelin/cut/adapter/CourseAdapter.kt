package com.bellelin.cut.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.bellelin.cut.R
import com.bellelin.cut.base.CourseBean
import com.bellelin.cut.base.SimpleDataBindingAdapter
import com.bellelin.cut.databinding.ItemCourse2Binding

/**
 * Course rows; besides binding, the difficulty icons are filled in code.
 */
class CourseAdapter(context: Context): SimpleDataBindingAdapter<CourseBean, ItemCourse2Binding>(
    context, R.layout.item_course2 ,AdapterDifferReform.courseAdapterDifferReform){
    override fun onBindItem(
        binding: ItemCourse2Binding,
        item: CourseBean,
        RClayoutInflaterViewHodert: RecyclerView.ViewHolder,
        position: Int
    ) {
        binding.course = item
        // nandu_icon must hold at least difficultyIndex ImageView children, otherwise getChildAt
        // returns null and the cast throws.
        val nanduIcon =  RClayoutInflaterViewHodert.itemView.findViewById<LinearLayoutCompat>(R.id.nandu_icon) as ViewGroup
        val levelCount = item.difficultyIndex;
        // Only the first difficultyIndex icons are set; others keep whatever image they already
        // had, including from a recycled row.
        for(index in 0 until levelCount){
            val imageView = nanduIcon.getChildAt(index)
            (imageView as ImageView).setImageResource(R.drawable.study_red_trangle)
        }
    }
}
