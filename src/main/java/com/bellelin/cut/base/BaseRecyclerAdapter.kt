/*
 * A null list counts as empty, and getItem returns null for an index out of range instead of
 * throwing.
 */
package com.bellelin.cut.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over a plain list: subclasses make and fill their own view holders;
 * refreshList replaces the list and redraws.
 */
abstract class BaseRecyclerAdapter<T>(context: Context) : RecyclerView.Adapter<BaseRecyclerViewHolder>() {
    protected val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Setting this directly does not redraw the list; go through refreshList so the list and its
     * rows stay in step.
     */
    var list: List<T>? = null

    fun refreshList(list: List<T>?) {
        this.list = list
        // Every row is redrawn, because the old and new lists are never compared; no insert, move
        // or remove animations run.
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T? = list?.getOrNull(position)

    override fun getItemCount(): Int = list?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder =
        onCreateCustomerViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        onBindCustomerViewHolder(holder, position)
    }

    abstract fun onCreateCustomerViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder

    abstract fun onBindCustomerViewHolder(holder: BaseRecyclerViewHolder, position: Int)
}
