/*
 * Shows FriendsData rows from item_my_friends, each held by the inner BrandViewHolder. A full bind
 * sets the data, hides the name for friendId 0 and sends name and avatar taps to the registered
 * OnItemClickListener. Binds that carry payloads go to setPart instead, which leaves the row as it
 * is. The listener is read at tap time, so it only has to be set before the first tap.
 */
package com.bellelin.cut.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.bellelin.cut.R
import com.bellelin.cut.base.BaseRecyclerAdapter
import com.bellelin.cut.base.BaseRecyclerViewHolder
import com.bellelin.cut.base.FriendsData
import com.bellelin.cut.databinding.ItemMyFriendsBinding

class TeamFriendsAdapter(ctx: Context?):BaseRecyclerAdapter<FriendsData>(ctx!!){

    private var listener: OnItemClickListener?=null

    /**
     * An empty payload list means RecyclerView wants the whole row rebound, while
     * notifyItemChanged(position, payload) gives a non-empty list and takes the partial path.
     */
    override fun onBindViewHolder(
        holder: BaseRecyclerViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        //传递数据给item
        if (payloads.isEmpty()){
            (holder as BrandViewHolder).setContent(position,getItem(position)!!)
        }else{
            (holder as BrandViewHolder).setPart(position,getItem(position)!!)
        }
    }

    override fun onCreateCustomerViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        //加载布局
        val binding = DataBindingUtil.inflate<ItemMyFriendsBinding>(mInflater, R.layout.item_my_friends, parent, false)
        return BrandViewHolder(binding)
    }

    override fun onBindCustomerViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        //传递数据给item
        (holder as BrandViewHolder).setContent(position,getItem(position)!!)
    }



    //对应item
    inner class BrandViewHolder(mItemBinding: ItemMyFriendsBinding) : BaseRecyclerViewHolder(mItemBinding.root) {
        private var mBinding: ItemMyFriendsBinding = mItemBinding

        fun setContent(position: Int, data: FriendsData) {
            // Flushing first applies any values still queued from the previous item before the new
            // data is assigned.
            if (mBinding.hasPendingBindings()) {
                mBinding.executePendingBindings()
            }
            mBinding.friendsData = data

            // A friendId of 0 removes the name text from the layout (GONE takes no space), and any
            // other id, such as 42, shows it.
            mBinding.nameText.visibility = if (data.friendId == 0) View.GONE else View.VISIBLE
            mBinding.nameText.setOnClickListener {
                // type 0 marks a name tap and 1 an avatar tap; position is fixed at bind time, so
                // it can be stale if items move without a rebind.
                listener!!.onItemClick(position, data, 0)
            }
            mBinding.avatarImage.setOnClickListener {
                listener!!.onItemClick(position, data, 1)
            }
        }

        fun setPart(position: Int, data: FriendsData) {

        }
    }


    /**
     * item点击回调接口
     */
    interface OnItemClickListener{
        fun onItemClick(position: Int, data: FriendsData,type:Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

}
