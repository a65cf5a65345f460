/*
 * Groups the tab list, host activity and tab adapter bound as friendsAdapter.
 */
package com.bellelin.cut.ui.activity

import androidx.fragment.app.FragmentActivity
import com.bellelin.cut.adapter.UserDetailTabAdapter

data class UserDetailData(
    val list: ArrayList<Int>,
    val activity: FragmentActivity,
    val adapter: UserDetailTabAdapter
)
