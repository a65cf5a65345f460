/*
 * Shows MyVideoBean rows from item_result_videos, each with a loading animation and a play icon. A
 * full bind sets the video data, starts the animation and wires the play icon to the listener. A
 * bind with payloads only swaps in the new data and cancels the animation once downStatus is 2.
 */
package com.bellelin.cut.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.bellelin.cut.R
import com.bellelin.cut.base.BaseRecyclerAdapter
import com.bellelin.cut.base.BaseRecyclerViewHolder
import com.bellelin.cut.base.MyVideoBean
import com.bellelin.cut.databinding.ItemResultVideosBinding

/**
 * The context must be non-null, because it is asserted before it reaches the base adapter.
 */
class MyVideoAdapter(ctx: Context?) : BaseRecyclerAdapter<MyVideoBean>(ctx!!) {
    private var TAG = "MyVideoAdapter->"
    /**
     * Must be set through setOnItemClickListener before the play icon is tapped, because the click
     * handler asserts it is non-null.
     */
    private var listener: OnItemClickListener? = null

    override fun onCreateCustomerViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        val mBinding = DataBindingUtil.inflate(
                mInflater,
                R.layout.item_result_videos,
                parent,
                false
            ) as ItemResultVideosBinding

        return BrandViewHolder(mBinding)
    }

    override fun onBindViewHolder(
        holder: BaseRecyclerViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Any non-empty payload list takes the partial path, so notifyItemChanged(position,
        // payload) with any payload object triggers it.
        if (payloads.isNotEmpty()) {
            val viewHolder = holder as BrandViewHolder
            viewHolder.setPart(position, getItem(position)!!)
        } else {
            val viewHolder = holder as BrandViewHolder
            viewHolder.setContent(position, getItem(position)!!)
        }
    }

    override fun onBindCustomerViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        val viewHolder = holder as BrandViewHolder
        viewHolder.setContent(position, getItem(position)!!)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }


    inner class BrandViewHolder(private var mBinding: ItemResultVideosBinding) :
        BaseRecyclerViewHolder(mBinding.root) {
        fun setContent(position: Int, data: MyVideoBean) {
            // Flushes binding updates still queued from the row's previous data before the new
            // bean is assigned.
            if (mBinding.hasPendingBindings()) {
                mBinding.executePendingBindings()
            }
            mBinding.videoBean = data
            // The animation restarts on every full bind, including when a row is rebound without
            // payloads.
            mBinding.loadingAnimation.playAnimation()
            // Only the play icon is clickable, and it reports the position captured at this bind.
            mBinding.playIconImage.setOnClickListener {
                listener!!.onItemClick(position, data)
            }
        }


        fun setPart(position: Int, data: MyVideoBean) {
            if (mBinding != null) {
                mBinding.videoBean = data
                // Any other status leaves the animation in whatever state it was already in.
                if (data.downStatus == 2) {
                    mBinding.loadingAnimation.cancelAnimation()
                }
            }
        }

    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, data: MyVideoBean)
    }
}
