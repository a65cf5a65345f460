/*
 * Lists WxSubmitRecordState items in a RecyclerView, inflating item_record through data binding
 * and wrapping each row in BrandViewHolder. Full binds call setContent, which writes a title, a
 * time and a signed two-decimal amount straight into the views; binds that carry payloads go to
 * setPart. The constructor needs a non-null Context, since it is forced with !!.
 */
package com.bellelin.cut.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.bellelin.cut.R
import com.bellelin.cut.base.BaseRecyclerAdapter
import com.bellelin.cut.base.BaseRecyclerViewHolder
import com.bellelin.cut.base.WxSubmitRecordState
import com.bellelin.cut.databinding.ItemRecordBinding

import java.text.DecimalFormat

/**
 * 提现记录
 */
class FriendDetailsAdapter(ctx: Context?): BaseRecyclerAdapter<WxSubmitRecordState>(ctx!!) {
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int, data: WxSubmitRecordState)
    }

    override fun onCreateCustomerViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseRecyclerViewHolder {
        val binding = DataBindingUtil.inflate<ItemRecordBinding>(
            mInflater,
            R.layout.item_record,
            parent,
            false
        )
        return BrandViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: BaseRecyclerViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind, while any payload routes to setPart; getItem
        // must be non-null for the position or the !! throws.
        if (payloads.isEmpty())
            (holder as BrandViewHolder).setContent(position, getItem(position)!!)
        else
            (holder as BrandViewHolder).setPart(position, getItem(position)!!)
    }

    override fun onBindCustomerViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        (holder as BrandViewHolder).setContent(position, getItem(position)!!)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    inner class BrandViewHolder(mItemBinding: ItemRecordBinding) :
        BaseRecyclerViewHolder(mItemBinding.getRoot()) {
        private var mBinding: ItemRecordBinding

        init {
            mBinding = mItemBinding
        }

        fun setContent(position: Int, data: WxSubmitRecordState) {
            // Flushes queued binding work first, so it runs before the direct text assignments
            // below rather than after them.
            if (mBinding.hasPendingBindings()) {
                mBinding.executePendingBindings()
            }
           mBinding.titleText.setText(data.title)
            mBinding.timeText.setText(data.createTime)
            // Multiplying by 1.0 keeps the division by 100 in floating point; an amount of 12345
            // shows as +123.45, and 5 shows as +0.05.
            mBinding.statusText.setText("+${DecimalFormat("0.00").format(data.amount.times(1.0).div(100))}")

        }

        fun setPart(position: Int, data: WxSubmitRecordState) {

        }
    }
}
