/*
 * Shows member-privilege packages as selectable RecyclerView rows built from item_vip_package. A
 * full bind (setContent) sets the binding data, selection state, colours, status label and click
 * handler, while a bind that carries payloads runs setPart, which only refreshes selection state
 * and colours. Row clicks go to the listener given to setOnItemClickListener, which must be set
 * before any row is clicked.
 */
package com.bellelin.cut.adapter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.bellelin.cut.R
import com.bellelin.cut.base.BaseRecyclerAdapter
import com.bellelin.cut.base.BaseRecyclerViewHolder
import com.bellelin.cut.base.GoodsDataState
import com.bellelin.cut.databinding.ItemVipPackageBinding

//权益会员
class MemberPrivilegeAdapter(ctx: Context?, var rankType: Int) :
    BaseRecyclerAdapter<GoodsDataState>(ctx!!) {

    /**
     * Null until setOnItemClickListener is called, and the row click handler asserts it is
     * non-null.
     */
    private var listener: OnItemClickListener? = null

    override fun onCreateCustomerViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        val mBinding = DataBindingUtil.inflate(
                mInflater,
                R.layout.item_vip_package,
                parent,
                false
            ) as ItemVipPackageBinding

        return BrandViewHolder(mBinding)
    }

    override fun onBindViewHolder(
        holder: BaseRecyclerViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Any non-empty payload list takes the partial path, whatever the payload objects are.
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


    inner class BrandViewHolder(private var mBinding: ItemVipPackageBinding) :
        BaseRecyclerViewHolder(mBinding.root) {
        fun setContent(position: Int, data: GoodsDataState) {
            if (mBinding.hasPendingBindings()) {
                mBinding.executePendingBindings()
            }
            mBinding.goodsData = data
            // Title and price share one colour pair: a selected row gets the first colour and an
            // unselected row gets the second.
            mBinding.root.isSelected = data.select
            mBinding.titleText.setTextColor(Color.parseColor(if (data.select) "#FFFF4543" else "#FF925E34"))
            mBinding.priceText.setTextColor(Color.parseColor(if (!data.select) "#FF925E34" else "#FFFF4543"))

            // The label depends on the rankType passed to the constructor. With rankType 2, a row
            // of rank 2 shows the first label and a row of rank 1 shows the second.
            mBinding.priceText.text= if (data.rank==rankType) "已开通"else"未开通"

            // The position given to the listener is the one captured when this row was last fully
            // bound.
            mBinding.root.setOnClickListener {
                listener!!.onItemClick(position, data)
            }
        }


        /**
         * Leaves goodsData, the price label and the click handler as the last full bind set them.
         */
        fun setPart(position: Int, data: GoodsDataState) {
            if (mBinding != null) {
                mBinding.root.isSelected = data.select
                mBinding.titleText.setTextColor(Color.parseColor(if (data.select) "#FFFF4543" else "#FF925E34"))
                mBinding.priceText.setTextColor(Color.parseColor(if (!data.select) "#FF925E34" else "#FFFF4543"))
            }
        }

    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, data: GoodsDataState)
    }
}
