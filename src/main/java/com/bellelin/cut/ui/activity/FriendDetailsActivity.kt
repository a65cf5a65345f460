/*
 * Binds the view-model to the layout and wires the back button and the list. It starts observing
 * the result before requesting the friend's records, so the answer posted to the MutableResult is
 * not missed.
 */
package com.bellelin.cut.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.FriendDetailsAdapter
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.databinding.FriendDetailsActivityBinding
import com.bellelin.cut.reform.showToast

/**
 * 好友明细: the income records of one friend ("friendId", from UserDetailFriendsFragment).
 */
class FriendDetailsActivity : BaseActivity() {

    private val mVM by viewModels<FriendDetailsViewModel>()
    /**
     * Lazy, so the adapter is built when first used in onCreate.
     */
    private val mAdapter by lazy { FriendDetailsAdapter(this) }

    override fun getDataBindingConfig(): DataBindingConfig {
        // 13 is the view-model variable id the binding declares.
        return DataBindingConfig(R.layout.friend_details_activity, BR.commissionRankVM, mVM)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast holds only while getDataBindingConfig inflates friend_details_activity.
        val mBinding = binding as FriendDetailsActivityBinding
        mBinding.titleBinding.setClickBack { finish() }
        mBinding.detailsRecyclerView.adapter = mAdapter

        mVM.result.observe(this) {
            if (it.status.success) {
                // The records are handed to the adapter as they are.
                mAdapter.refreshList(it.data)
            } else {
                showToast(this, it.status.content)
            }
        }
        // A missing extra gives friend id 0, which is still requested.
        mVM.getFriendDetails(intent.getIntExtra("friendId", 0))
    }
}
