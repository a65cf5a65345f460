package com.bellelin.cut.bind

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.JvmStatic

/**
 * @Desc RecyclerView
 */
class RecyclerViewbindingAdapter {

    companion object {

        /**
         * 插入数据时自动滑动到顶部或底部
         */
        @JvmStatic
        @BindingAdapter(value = ["autoScrollToTopWhenInsert", "autoScrollToBottomWhenInsert"], requireAll = false)
        fun autoScroll(
            recyclerView: RecyclerView,
            autoScrollToTopWhenInsert: Boolean,
            autoScrollToBottomWhenInsert: Boolean
        ) {
            // Has no effect if the adapter is not set yet, so this attribute must be bound after
            // the adapter. Each call registers one more observer.
            recyclerView.adapter?.apply {
                registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                        // If both flags are set, scrolling to the top wins.
                        if (autoScrollToTopWhenInsert) {
                            recyclerView.scrollToPosition(0)
                        } else if (autoScrollToBottomWhenInsert) {
                            // Uses the count after the insert; for 10 items this scrolls to
                            // position 9.
                            recyclerView.scrollToPosition(recyclerView.adapter!!.itemCount - 1)
                        }
                    }
                })
            }
        }

        /**
         * recyclerView submitList
         */
        @JvmStatic
        @BindingAdapter(value = ["submitList"], requireAll = false)
        fun <T, VH : RecyclerView.ViewHolder> submitList(
            recyclerView: RecyclerView,
            list: List<T>?
        ) {
            // The adapter must be a ListAdapter, or the cast throws. A null list is skipped rather
            // than clearing the current items. ListAdapter ignores the list it already holds, so a
            // list changed in place (a page appended) goes in as a copy.
            if (recyclerView.adapter != null && list != null) {
                (recyclerView.adapter as ListAdapter<T, VH>).submitList(list.toList())
            }
        }


        /**
         * recyclerViewAdapter notifyDataSetChanged
         */
        @JvmStatic
        @BindingAdapter(value = ["notifyCurrentListChanged"], requireAll = false)
        fun notifyCurrentListChanged(
            recyclerView: RecyclerView,
            notifyCurrentListChanged: Boolean
        ) {
            // Only a true value triggers a full refresh; false does nothing and does not undo
            // anything.
            if (notifyCurrentListChanged) {
                recyclerView.adapter?.notifyDataSetChanged()
            }
        }

        /**
         * 为 RecyclerView 设置适配器
         */
        @JvmStatic
        @BindingAdapter(value = ["baseAdapter"], requireAll = false)
        fun setAdapter(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
            // Replaces any previous adapter; observers added through autoScroll stay on the old
            // one.
            recyclerView.adapter = adapter
        }

    }

}
