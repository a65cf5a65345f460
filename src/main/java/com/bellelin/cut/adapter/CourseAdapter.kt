/*
 * Binds CourseBean rows and shows the course difficulty as a strip of icons, where the first
 * difficultyIndex icons are set red and the rest are restored to the image they were inflated
 * with.
 */
package com.bellelin.cut.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.bellelin.cut.R
import com.bellelin.cut.base.CourseBean
import com.bellelin.cut.base.SimpleDataBindingAdapter
import com.bellelin.cut.databinding.ItemCourse2Binding

class CourseAdapter(context: Context): SimpleDataBindingAdapter<CourseBean, ItemCourse2Binding>(
    context, R.layout.item_course2 ,AdapterDifferReform.courseAdapterDifferReform){
    override fun onBindItem(
        binding: ItemCourse2Binding,
        item: CourseBean,
        RClayoutInflaterViewHodert: RecyclerView.ViewHolder,
        position: Int
    ) {
        binding.course = item
        // Each child of nandu_icon is cast to ImageView below, so the container must hold only
        // ImageViews.
        val nanduIcon =  RClayoutInflaterViewHodert.itemView.findViewById<LinearLayoutCompat>(R.id.nandu_icon) as ViewGroup
        val levelCount = item.difficultyIndex;
        // Only the first difficultyIndex icons are set red; others get back the image they
        // were inflated with, including on a recycled row.
        for(index in 0 until maxOf(levelCount, nanduIcon.childCount)){
            val imageView = nanduIcon.getChildAt(index) as ImageView
            // The first time an icon is seen, its inflated drawable is stored in a one-element
            // array under the nandu_icon key; the wrapper keeps the tag non-null even when the
            // drawable is null, so the drawable is captured only once.
            if (imageView.getTag(R.id.nandu_icon) == null) {
                imageView.setTag(R.id.nandu_icon, arrayOf(imageView.drawable))
            }
            // Example: difficultyIndex 2 with 5 icons sets icons 0 and 1 red and restores icons 2
            // to 4.
            if (index < levelCount) {
                imageView.setImageResource(R.drawable.study_red_trangle)
            } else {
                imageView.setImageDrawable((imageView.getTag(R.id.nandu_icon) as Array<*>)[0] as Drawable?)
            }
        }
    }
}
